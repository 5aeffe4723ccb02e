/*
 * Checks how DatabasePropertyResolver finds the process data source in a properties file and
 * derives its URL, type, driver and credentials. resolve writes each text to a temporary file and
 * points a system property at that file before invoke; the After method clears the property and
 * deletes the last file written.
 */
package com.alvilin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.After;
import org.junit.Test;

public class DatabasePropertyResolverTest {

    /**
     * The system property through which the resolver is given the path of the configuration file.
     */
    private static final String FILE_PROPERTY = "com.ibm.websphere.management.configservice.file";

    private File settings;

    private DatabasePropertyResolver resolve(String text) throws Exception {
        settings = File.createTempFile("was-config", ".properties");
        Writer w = new FileWriter(settings);
        w.write(text);
        w.close();
        // The property must name the file before invoke, since that is the only way this test
        // hands the file to the resolver.
        System.setProperty(FILE_PROPERTY, settings.getPath());
        return new DatabasePropertyResolver().invoke();
    }

    @After
    public void clear() {
        System.clearProperty(FILE_PROPERTY);
        // Runs after each test, so a property set by one test does not reach the next.
        settings.delete();
    }

    @Test
    public void processDatabaseIsFoundWithItsAlias() throws Exception {
        // Only DataSource.2 has the JNDI name jdbc/ProcessDB, so it is the one resolved; its
        // authDataAlias matches JAASAuthData.2, which supplies user and password, and its server
        // name, port number and database name are joined into host:port/database in the URL.
        DatabasePropertyResolver r = resolve(
            "DataSource.1.jndiName=jdbc/PerformanceDB\n"
            + "DataSource.1.datasourceHelperClassname=com.ibm.websphere.rsadapter.OracleDataStoreHelper\n"
            + "DataSource.1.authDataAlias=perf\n"
            + "DataSource.2.jndiName=jdbc/ProcessDB\n"
            + "DataSource.2.datasourceHelperClassname=com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper\n"
            + "DataSource.2.authDataAlias=cell/BPM_DB_ALIAS\n"
            + "DataSource.2.resourceProperties.serverName=dbhost\n"
            + "DataSource.2.resourceProperties.portNumber=50000\n"
            + "DataSource.2.resourceProperties.databaseName=BPMDB\n"
            + "JAASAuthData.1.alias=perf\n"
            + "JAASAuthData.1.userId=perfuser\n"
            + "JAASAuthData.1.password=x\n"
            + "JAASAuthData.2.alias=cell/BPM_DB_ALIAS\n"
            + "JAASAuthData.2.userId=db2admin\n"
            + "JAASAuthData.2.password=secret\n");
        assertEquals("jdbc:db2://dbhost:50000/BPMDB", r.getDbUrl());
        assertEquals("DB2", r.getDbType());
        assertEquals("com.ibm.db2.jcc.DB2Driver", r.getDriver());
        assertEquals("db2admin", r.getUsername());
        assertEquals("secret", r.getPassword());
    }

    @Test
    public void oracleKeepsItsStoredUrl() throws Exception {
        // The JNDI name differs from jdbc/ProcessDB only in letter case and still matches; the
        // stored URL property is returned unchanged, and an alias without a JAASAuthData entry
        // leaves the user null.
        DatabasePropertyResolver r = resolve(
            "DataSource.1.jndiName=JDBC/processdb\n"
            + "DataSource.1.datasourceHelperClassname=com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper\n"
            + "DataSource.1.authDataAlias=none\n"
            + "DataSource.1.resourceProperties.URL=jdbc:oracle:thin:@//ora:1521/BPM\n");
        assertEquals("jdbc:oracle:thin:@//ora:1521/BPM", r.getDbUrl());
        assertNull(r.getUsername());
    }

    @Test
    public void missingDataSourceOrAttributeGivesNull() throws Exception {
        // A file with no data source named jdbc/ProcessDB gives null, and so does the process data
        // source when its helper class and alias are missing.
        assertNull(resolve("DataSource.1.jndiName=jdbc/Other\nDataSource.1.datasourceHelperClassname=x\nDataSource.1.authDataAlias=a\n"));
        assertNull(resolve("DataSource.1.jndiName=jdbc/ProcessDB\n"));
    }
}
