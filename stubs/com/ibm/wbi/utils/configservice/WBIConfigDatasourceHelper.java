/*
 * Stand-in for the application server's datasource helper (com.ibm.wbi.utils.configservice), which
 * is not rebuilt: builds URLs and names drivers from the provider table of WBIDBKeysHelper.
 */
package com.ibm.wbi.utils.configservice;

import com.ibm.wbi.utils.db.WBIDBKeysHelper;

import java.text.MessageFormat;

public class WBIConfigDatasourceHelper {

    private static String[] provider(String providerName) throws WBIConfigException {
        for (String[] type : WBIDBKeysHelper.TYPES) {
            if (type[3].equals(providerName)) {
                return type;
            }
        }
        throw new WBIConfigException("Unknown JDBC provider " + providerName);
    }

    public static String getDatabaseURL(String dbName, String host, String port, String dbType, String providerName)
            throws WBIConfigException {
        return MessageFormat.format(provider(providerName)[5], dbName, host, port);
    }

    public static String getDriverClass(String providerName) throws WBIConfigException {
        return provider(providerName)[4];
    }
}
