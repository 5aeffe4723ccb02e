/*
 * Property value whose content is a reference given as an XML qualified name.
 */
package com.ibm.bpmn.model.bwlextensions;

import javax.xml.namespace.QName;

public interface TReferenceValue extends TPropertyValue {
    QName getValueRef();

    void setValueRef(QName value);
}
