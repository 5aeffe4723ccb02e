/*
 * Stand-in for the application server's configuration service interface
 * (com.ibm.websphere.management.configservice), which is not rebuilt: the members its callers use.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Only three query methods are declared here; the application server's ConfigService also creates,
 * changes, deletes and saves configuration data.
 */
public interface ConfigService {

    ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query)
            throws ConfigServiceException, ConnectorException;

    Object getAttribute(Session session, ObjectName object, String name)
            throws ConfigServiceException, ConnectorException, AttributeNotFoundException;

    AttributeList getAttributes(Session session, ObjectName object, String[] names, boolean all)
            throws ConfigServiceException, ConnectorException;
}
