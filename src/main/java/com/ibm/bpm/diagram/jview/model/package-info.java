/**
 * Gives this package's JAXB schema types and the diagram element their XML namespace.
 */
@XmlSchema(namespace = "http://bpm.ibm.com/diagram/jview/model")
package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlSchema;
