/*
 * Looks up connection settings for the process database in the server's configuration service.
 * invoke scans data sources for the one named jdbc/ProcessDB, reads host, port, database name and
 * URL from its resource properties, and derives database type, JDBC URL and driver class from its
 * helper class name. It then finds the JAAS authentication entry whose alias matches the data
 * source's alias to get the user and password. invoke returns this when the data source is found
 * and null otherwise or on a configuration error; the getters only hold values after a call that
 * returned this.
 */
package com.alvilin.tools;

import com.ibm.ejs.models.base.resources.jdbc.JdbcPackage;
import com.ibm.wbi.utils.configservice.WBIConfigDatasourceHelper;
import com.ibm.wbi.utils.configservice.WBIConfigException;
import com.ibm.wbi.utils.db.WBIDBKeysHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.models.config.security.SecurityPackage;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

public class DatabasePropertyResolver   {
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Set only by invoke and null until then; username and password stay null if no matching
     * authentication alias exists.
     */
    private String m_driver;
    private String m_dbUrl;
    private String m_username;
    private String m_password;
    private String m_dbType;

    public String getDbType() {
        return m_dbType;
    }

    public String getDriver() {
        return m_driver;
    }

    public String getDbUrl() {
        return m_dbUrl;
    }

    public String getUsername() {
        return m_username;
    }

    public String getPassword() {
        return m_password;
    }

    public DatabasePropertyResolver invoke() {
        // Accessing each package instance forces the security and JDBC model classes to be
        // initialized before configuration objects of those kinds are read.
        SecurityPackage.eINSTANCE.eClass();
        JdbcPackage.eINSTANCE.eClass();

        ConfigService configService = ConfigServiceFactory.getConfigService();
        Session session = new Session();
        // With no service from the factory, a local one is created; if that fails the stack trace
        // is printed and null returned.
        if (configService == null) {
            Properties prop = new Properties();
            prop.setProperty("location", "local");
            try {
                configService = ConfigServiceFactory.createConfigService(true, prop);
            } catch (AdminException e) {
                e.printStackTrace();
                return null;
            }
        }

        ObjectName dsPattern = ConfigServiceHelper.createObjectName(null, "DataSource");
        ObjectName[] dataSources = new ObjectName[0];
        try {
            // Every DataSource object in the configuration is listed, with no scope limit.
            dataSources = configService.queryConfigObjects(session, null, dsPattern, null);
            for (ObjectName dataSource : dataSources) {
                String jndiName = (String) configService.getAttribute(session, dataSource, "jndiName");
                String datasourceHelperClassname = (String) configService.getAttribute(session, dataSource, "datasourceHelperClassname");
                String authDataAlias = (String) configService.getAttribute(session, dataSource, "authDataAlias");

                // The JNDI name match ignores case, and only the first matching data source is
                // used because every path below returns.
                if (jndiName.equalsIgnoreCase("jdbc/ProcessDB")) {

                    AttributeList propertySet = configService.getAttributes(session, dataSource, new String[]{"propertySet"}, false);
                    ObjectName propertySetValue = (ObjectName) ConfigServiceHelper.getAttributeValue(propertySet, "propertySet");
                    ArrayList properties = (ArrayList) configService.getAttribute(session, propertySetValue, "resourceProperties");
                    // Properties that are absent stay as empty strings and are passed on that way
                    // to the URL builder.
                    String dbHost = "";
                    String dbPort = "";
                    String dbName = "";
                    String url = "";
                    for (Object property : properties) {
                        AttributeList attrList = (AttributeList) property;
                        String name = (String) ConfigServiceHelper.getAttributeValue(attrList, "name");

                        if (name.equals("serverName")) {
                            dbHost = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                        } else if (name.equals("portNumber")) {
                            dbPort = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                        } else if (name.equals("databaseName")) {
                            dbName = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                        } else if (name.equals("URL")) {
                            url = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                        }
                    }

                    // The database type comes from the data source helper class name, and the
                    // provider from the type's key; the driver class follows from the provider.
                    String dbType = WBIDBKeysHelper.getWASDBTypeFromHelper(datasourceHelperClassname);
                    String dbTypeKey = WBIDBKeysHelper.getDbTypeKey(dbType);
                    String providerType = WBIDBKeysHelper.getProviderName(dbTypeKey);

                    // For Oracle the URL property is used as it stands; other types get a URL
                    // built from database name, host and port.
                    String dbUrl = url;
                    if (!"oracle".equalsIgnoreCase(dbType)) {
                        dbUrl = WBIConfigDatasourceHelper.getDatabaseURL(dbName, dbHost, dbPort, dbType, providerType);
                    }

                    String dbDriver = WBIConfigDatasourceHelper.getDriverClass(providerType);

                    // These are set before the alias search, so they are kept even when no
                    // credentials are found.
                    m_dbUrl = dbUrl;
                    m_driver = dbDriver;
                    m_dbType = dbType;

                    ObjectName aaPattern = ConfigServiceHelper.createObjectName(null, "JAASAuthData");
                    ObjectName[] authAliases = configService.queryConfigObjects(session, null, aaPattern, null);
                    // The first authentication entry whose alias exactly matches the data source's
                    // alias supplies the user ID and password.
                    for (ObjectName authAlias : authAliases) {
                        String alias = (String) configService.getAttribute(session, authAlias, "alias");
                        if (alias.equals(authDataAlias)) {
                            m_username = (String) configService.getAttribute(session, authAlias, "userId");
                            m_password = (String) configService.getAttribute(session, authAlias, "password");
                            return this;
                        }
                    }
                    // No matching alias still counts as success: the URL, driver and type are set
                    // and the credentials stay as they were.
                    return this;
                }
            }
        } catch (ConfigServiceException cse) {
            logger.log(Level.SEVERE, cse.getMessage());
            return null;
        } catch (ConnectorException e) {
            logger.log(Level.SEVERE, e.getMessage());
            return null;
        } catch (AttributeNotFoundException e) {
            logger.log(Level.SEVERE, e.getMessage());
            return null;
        } catch (WBIConfigException e) {
            logger.log(Level.SEVERE, e.getMessage());
            return null;
        }

        // Reached when no data source has the JNDI name jdbc/ProcessDB.
        return null;

    }


}
