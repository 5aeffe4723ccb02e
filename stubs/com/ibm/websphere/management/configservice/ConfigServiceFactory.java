/*
 * Stand-in for the application server's configuration service factory
 * (com.ibm.websphere.management.configservice), which is not rebuilt. There is no running server,
 * so getConfigService() gives null, as outside a server. A local service reads its
 * configuration from the properties file named by the system property
 * "com.ibm.websphere.management.configservice.file":
 *   <Type>.<id>.<attribute>=<value>          e.g. DataSource.1.jndiName=jdbc/ProcessDB
 *   <Type>.<id>.resourceProperties.<name>=<value>   the data source's property set
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.exception.AdminException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigServiceFactory {

    public static final String FILE_PROPERTY = "com.ibm.websphere.management.configservice.file";

    public static ConfigService getConfigService() {
        return null;
    }

    public static ConfigService createConfigService(boolean init, Properties props) throws AdminException {
        String file = System.getProperty(FILE_PROPERTY);
        if (!"local".equals(props.getProperty("location")) || file == null) {
            throw new AdminException("No configuration repository available");
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        } catch (IOException e) {
            throw new AdminException("Cannot read configuration " + file + ": " + e);
        }
        return new LocalConfigService(settings);
    }
}
