package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry for this package. The element factory below lets TDiagram be marshalled as the
 * root element.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Must match the namespace in package-info, or the root element will not match the schema
     * types.
     */
    private final static QName _Diagram_QNAME = new QName("http://bpm.ibm.com/diagram/jview/model", "diagram");

    public ObjectFactory() {
    }

    /**
     * Create a new TEndEvent instance.
     */
    public TEndEvent createTEndEvent() {
        return new TEndEvent();
    }

    /**
     * Create a new TAttachedEvent instance.
     */
    public TAttachedEvent createTAttachedEvent() {
        return new TAttachedEvent();
    }

    /**
     * Create a new TJViewNode instance.
     */
    public TJViewNode createTJViewNode() {
        return new TJViewNode();
    }

    /**
     * Create a new TGateway instance.
     */
    public TGateway createTGateway() {
        return new TGateway();
    }

    /**
     * Create a new TLink instance.
     */
    public TLink createTLink() {
        return new TLink();
    }

    /**
     * Create a new TMilestone instance.
     */
    public TMilestone createTMilestone() {
		// Returns a new, empty milestone. Its id is unset, though the schema requires it.
		return new TMilestone();
	}

	/**
     * Create a new TNote instance.
     */
    public TNote createTNote() {
        return new TNote();
    }

    /**
     * Create a new TDiagram instance.
     */
    public TDiagram createTDiagram() {
        return new TDiagram();
    }

    /**
     * Create a new TLane instance.
     */
    public TLane createTLane() {
        return new TLane();
    }

    /**
     * Create a new TLaneHeader instance.
     */
    public TLaneHeader createTLaneHeader() {
        return new TLaneHeader();
    }

    /**
     * Create a new TAttachedEventHalo instance.
     */
    public TAttachedEventHalo createTAttachedEventHalo() {
        return new TAttachedEventHalo();
    }

    /**
     * Create a new TActivity instance.
     */
    public TActivity createTActivity() {
        return new TActivity();
    }

    /**
     * Create a new TStartEvent instance.
     */
    public TStartEvent createTStartEvent() {
        return new TStartEvent();
    }

    /**
     * Create a new TGroup instance.
     */
    public TGroup createTGroup() {
        return new TGroup();
    }

    /**
     * Create a new TLabelNode instance.
     */
    public TLabelNode createTLabelNode() {
        return new TLabelNode();
    }

    /**
     * Create a new TIntermediateEvent instance.
     */
    public TIntermediateEvent createTIntermediateEvent() {
        return new TIntermediateEvent();
    }

    /**
     * Create a new TPool instance.
     */
    public TPool createTPool() {
        return new TPool();
    }

    /**
     * Create a new TProperty instance.
     */
    public TProperty createTProperty() {
        return new TProperty();
    }

    /**
     * Create an instance of {@link JAXBElement}{@code <}{@link TDiagram}{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://bpm.ibm.com/diagram/jview/model", name = "diagram")
    public JAXBElement<TDiagram> createDiagram(TDiagram value) {
        // A null scope declares "diagram" as a global element rather than one local to another
        // type.
        return new JAXBElement<TDiagram>(_Diagram_QNAME, TDiagram.class, null, value);
    }

}
