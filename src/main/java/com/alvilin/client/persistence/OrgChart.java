/*
 * Keeps an organization chart as XMI text in the inherited xmlData and caches the parsed EMF
 * resource in a transient field. Reads go through getResource, which parses the XML once and
 * reuses the result until setXmlData clears the cache. Writes through setResource or updateXML
 * serialize the resource back into xmlData, so the text and the cache stay the same. The
 * dependency methods walk the chart's nodes to report their participant references and to swap
 * them for new ones.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.OrgChartAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.utility.WLELoggerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;

public class OrgChart extends OrgChartAutoGen {
	private static final long serialVersionUID = -6775625050136247981L;

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = OrgChart.class.getName();
	/**
	 * Transient, so the parsed form is not serialized with the object and is rebuilt lazily after
	 * deserialization.
	 */
	private transient Resource resource;

	@Override
	public void setXmlData(String xmlData) {
		// The cache is cleared after new XML is stored, so the next getResource parses the new
		// text rather than returning the old chart.
		super.setXmlData(xmlData);
		// need to flush out the cache
		this.resource = null;
	}

	public Resource getResource() throws AlraNoException {
		if (resource == null) {
			// Parsed only on first use; later calls return this same object, and changes to it are
			// kept until updateXML writes them back.
			resource = getResource(new XMIResourceImpl());
		}
		return resource;
	}

	public Resource getResource(Resource resource) throws AlraNoException {
		try {

			// ensure the EMF packages are initialized
			OrganizationPackage organizationPackage = OrganizationPackage.eINSTANCE;
			// Reading each package's eINSTANCE registers the package, so the loader can resolve
			// the chart and notation model types in the XML.
			NotationPackage notationPackage = NotationPackage.eINSTANCE;

			// String.getBytes() uses the platform default charset, which matches the default
			// charset that updateXML's toString uses to write.
			resource.load(new ByteArrayInputStream(getXmlData().getBytes()), null);
		} catch (IOException e) {
			// Parse failures reach the caller as the application's checked exception, and the
			// cache stays empty.
			throw AlraNoException.asAlraNoException(e);
		}

		return resource;

	}

	public void setResource(Resource resource) throws IOException {
		// The given resource becomes the cache and is also serialized into xmlData, so a later
		// getResource returns this exact object.
		this.resource = resource;
		updateXML(resource);
	}

	protected void updateXML(Resource resource) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, Collections.EMPTY_MAP);
		// Assigns the field directly rather than calling setXmlData, so the cached resource stays
		// in place and matches the new text.
		xmlData = out.toString();
	}

	@Override
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
		super.internalFindDependencies(sourceId, location, dependencies);
		try {
			// The chart is taken to be the first root object of the resource.
			OrganizationChart chart = (OrganizationChart) getResource().getContents().get(0);
			Iterator iterator = chart.getNodes().iterator();
			int count = 0;
			while (iterator.hasNext()) {
				OrganizationUnitNode node = (OrganizationUnitNode) iterator.next();
				if (node.getOrganizationUnitRef() != null) {
					// Only nodes with a reference advance the index, so numbering has no gaps; for
					// nodes [ref, none, ref] the locations end in organizationUnit:0/ and
					// organizationUnit:1/.
					PODependency dependency = new PODependency(sourceId, location + "organizationUnit:" + count + "/",
							node.getOrganizationUnitRef());
					dependencies.add(dependency);
					count++;
				}
			}
		} catch (AlraNoException e) {
			// If the chart cannot be loaded, the dependencies already added by the base class are
			// kept and none are added for the nodes.
			WLELoggerUtils.logError(logger, "process_server.src_clnt.faild.find.dep.orgchart", new Object[] { e }, e);
		}
	}

	/**
	 * Replaces references to Participants (only).
	 *
	 * @param dependencyUpdates
	 *            dependencies to update. (old, new)
	 */
	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// The base class result is combined with any node changes, so true is returned if either
		// level changed something.
		boolean changed = super.updateExternalDependencies(dependencyUpdates);
		try {
			Resource resource = getResource();
			OrganizationChart chart = (OrganizationChart) resource.getContents().get(0);
			Iterator iterator = chart.getNodes().iterator();
			boolean needUpdate = false;
			while (iterator.hasNext()) {
				OrganizationUnitNode node = (OrganizationUnitNode) iterator.next();
				if (node.getOrganizationUnitRef() != null) {
					Reference<POType.Participant> key = node.getOrganizationUnitRef();
					// Only node references that appear as keys in the map are replaced; all others
					// are left as they are.
					if (dependencyUpdates.containsKey(key)) {
						node.setOrganizationUnitRef(dependencyUpdates.get(key));
						changed = true;
						needUpdate = true;
					}
				}
			}
			// The XML is only re-serialized when a node actually changed; the changes are made on
			// the cached resource, so it already matches.
			if (needUpdate) {
				updateXML(resource);
			}
		} catch (Exception e) {
			// Every exception is logged and not rethrown, so the caller still gets the changed
			// flag as far as it was set.
			WLELoggerUtils.logError(logger, "process_server.src_clnt.faild.update.dep.orgchart", new Object[] { e }, e);
		}

		return changed;
	}

	public OrganizationChart getOrganizationChart() throws AlraNoException {
		// Returns the first root object of the cached resource, parsing the XML first if needed.
		return (OrganizationChart) getResource().getContents().get(0);
	}
}
