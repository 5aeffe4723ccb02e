/*
 * Label node type that inherits id and properties unchanged and is bound as schema type
 * tLabelNode.
 */
package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLabelNode")
public class TLabelNode
    extends TJViewNode
{


}
