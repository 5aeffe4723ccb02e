/*
 * Holds a list of nodes in a form that can be serialized. Both constructors go through
 * setNodeList, which keeps a null list as null, copies a non-serializable list into an ArrayList,
 * and also copies the JDOM list class named there.
 */
package com.alvilin.core;

import com.gartaro.annotation.serialization.Persisted;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Persisted
public class XMLNodeList implements Serializable
{
    static final long serialVersionUID = 5877756484728172345L;
    
    private List nodeList;
    
    public XMLNodeList()
    {
        this(null);
    }

    public XMLNodeList(List nodes)
    {
        setNodeList(nodes);
    }

    public List getNodeList()
    {
        return nodeList;
    }

    /**
     * Final because the constructor calls it; an override in a subclass would otherwise run before
     * that subclass is initialized.
     */
    public final void setNodeList(List nodeList)
    {
        if (nodeList == null)
        {
            this.nodeList = null;
        }
        else if(!(nodeList instanceof Serializable))
        {
            this.nodeList = new ArrayList(nodeList);
        }
        else if("org.jdom.PartialList".equals(nodeList.getClass().getName()))
        {
            this.nodeList = new ArrayList(nodeList);
        }
        else
        {
            this.nodeList = nodeList;
        }
    }
    
}
