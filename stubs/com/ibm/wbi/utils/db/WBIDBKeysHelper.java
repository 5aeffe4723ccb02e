/*
 * Stand-in for the application server's database key tables (com.ibm.wbi.utils.db), which are not
 * rebuilt: the database types it knows, named by data store helper class, type key and provider.
 */
package com.ibm.wbi.utils.db;

public class WBIDBKeysHelper {

    /** Helper class fragment, database type, type key, provider name, driver class, URL pattern. */
    public static final String[][] TYPES = {
        {"DB2", "DB2", "DB2_Universal", "DB2 Universal JDBC Driver Provider", "com.ibm.db2.jcc.DB2Driver", "jdbc:db2://{1}:{2}/{0}"},
        {"Oracle", "Oracle", "Oracle", "Oracle JDBC Driver", "oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@{1}:{2}:{0}"},
        {"SQLServer", "SQLServer", "SQLServer", "Microsoft SQL Server JDBC Driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://{1}:{2};databaseName={0}"},
        {"Derby", "Derby", "Derby_NetworkServer", "Derby Network Server Using Derby Client", "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://{1}:{2}/{0}"},
    };

    static String lookup(int from, String value, int to) {
        for (String[] type : TYPES) {
            if (value != null && (from == 0 ? value.contains(type[0]) : type[from].equalsIgnoreCase(value))) {
                return type[to];
            }
        }
        return null;
    }

    public static String getWASDBTypeFromHelper(String helperClassName) {
        return lookup(0, helperClassName, 1);
    }

    public static String getDbTypeKey(String dbType) {
        return lookup(1, dbType, 2);
    }

    public static String getProviderName(String dbTypeKey) {
        return lookup(2, dbTypeKey, 3);
    }
}
