/*
 * Milestone node type that adds no members; its geometry lives entirely in inherited properties.
 * Bound as tMilestone.
 */
package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tMilestone")
public class TMilestone
    extends TJViewNode
{


}
