/*
 * Extends the generated metric with a map from integer item types to per-type configurations, and
 * persists that map as XML. saveXML writes one element per map entry, and loadXML rebuilds the map
 * from those elements. export and overlay wrap this XML in an xmlData child during export and
 * import, and clonePO deep-copies each configuration so the copy can be edited separately.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.MetricAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class Metric extends MetricAutoGen {

    public static final String TAG_ITEM_TYPE_CONFIGURATION = "itemTypeConfig";
    public static final String TAG_ITEM_TYPE = "itemType";
    public static final String TAG_XML_DATA = "xmlData";

    /**
     * Configurations per item type, serialized to XML.
     */
    private Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations = CollectionsFactory.newHashMap();

    public Metric() {
        super();
        // Sets the inherited unit field right after the generated constructor, so every new metric
        // starts with this unit until setUnit changes it.
        this.unit = 4;
    }

    /**
     * Get the settings that will be used for the given item type (activity, task, etc...)
     *
     * @param itemType one of the types in {@link com.alvilin.data.metric.MetricItemTypeConfiguration}
     * @return the configurations for the given metric for the given item type
     */
    public MetricItemTypeConfiguration getItemTypeConfiguration(int itemType) {
        // Returns null when no configuration has been set for that item type; the factory's
        // getItemTypeConfig relies on this to decide when to create one.
        return itemTypeConfigurations.get(itemType);
    }

    public void setItemTypeConfiguration(int itemType, MetricItemTypeConfiguration settings) {
        // Replaces any configuration already stored for the same item type.
        itemTypeConfigurations.put(itemType, settings);
    }

    public void saveXML(Element parent) {
        // Order follows HashMap iteration, so element order in the output is not stable, and an
        // empty map writes no children.
        for (Map.Entry<Integer, MetricItemTypeConfiguration> entry : itemTypeConfigurations.entrySet()) {
            Element configElement = new Element(TAG_ITEM_TYPE_CONFIGURATION);
            // The key is written as a decimal string, for example item type 2 becomes
            // itemType="2", which loadXML parses back with Integer.parseInt.
            configElement.setAttribute(TAG_ITEM_TYPE, entry.getKey().toString());
            entry.getValue().toXML(configElement);
            parent.addContent(configElement);
        }
    }

    public void loadXML(Element element) {
        // The existing map is thrown away and rebuilt from the children, so item types missing
        // from the XML do not survive a load.
        List configElements = element.getChildren(TAG_ITEM_TYPE_CONFIGURATION);
        // create the Map with enough space so it won't grow
        itemTypeConfigurations = CollectionsFactory.newHashMapToFit(configElements.size());
        Iterator it = configElements.iterator();
        while (it.hasNext()) {
            Element configElement = (Element) it.next();
            // Integer.parseInt throws NumberFormatException if the attribute is missing or not a
            // decimal integer, and that aborts the load partway.
            int itemType = Integer.parseInt(configElement.getAttributeValue(TAG_ITEM_TYPE));
            setItemTypeConfiguration(itemType, MetricItemTypeConfiguration.fromXML(configElement));
        }
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The generated fields are overlaid first; the item type map is handled after that, from
        // the xmlData child.
        super.overlay(element, exportImportContext);
        Element xmlData = element.getChild(TAG_XML_DATA);
        // Without an xmlData child the map is reset to empty, so configurations from the previous
        // state are not kept after an import.
        if (xmlData != null) {
            loadXML(xmlData);
        }
        else {
            // Initialize
            itemTypeConfigurations = CollectionsFactory.newHashMap();
        }
    }

    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.export(element, exportImportContext);

        // The xmlData element is always added, even when the map is empty, which overlay then
        // reads back as an empty map.
        Element xmlData = new Element(TAG_XML_DATA);
        saveXML(xmlData);
        element.addContent(xmlData);

    }

    @Override
    public Metric clonePO() throws AlraNoException {
        // Each configuration is cloned into the copy under the same key, so changing a
        // configuration on one metric does not change the other.
        Metric metric = (Metric) super.clonePO();
        try {
            for (Map.Entry<Integer, MetricItemTypeConfiguration> entry : itemTypeConfigurations.entrySet()) {
                metric.itemTypeConfigurations.put(entry.getKey(), entry.getValue().clone());
            }
        } catch (CloneNotSupportedException e) {
            // A configuration that refuses to clone is reported as the application's own checked
            // exception.
            throw AlraNoException.asAlraNoException(e);
        }
        return metric;
    }
}
