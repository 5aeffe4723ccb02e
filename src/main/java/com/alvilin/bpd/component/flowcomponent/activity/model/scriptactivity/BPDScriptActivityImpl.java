/*
 * An activity implementation that holds one script string and writes and reads it as a script
 * child element.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An activity implemented by a script.
 */
public class BPDScriptActivityImpl extends BPDAbstractActivityImplementation implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * BPDActivityImpl matches child elements against this name to build or reuse a script
     * implementation.
     */
    public static final String ELEMENT_NAME = "ScriptActivity";

    private String script;

    public BPDScriptActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity)
    {
        super(id, activity);
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        String oldValue = this.script;
        this.script = script;
        firePropertyChange("script", oldValue, script);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // A null script writes no element, so reading that element onto a fresh object leaves the
        // script null.
        if (script != null)
            element.addContent(new Element("script").setText(script));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // When the element has no script child, the current script stays. The field is set without
        // firing a property change.
        if (element.getChild("script") != null)
            script = XMLHelper.stringFromXML(element.getChild("script"));
    }
}
