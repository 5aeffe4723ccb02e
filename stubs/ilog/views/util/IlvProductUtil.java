/*
 * Stand-in for the chart library's product licensing (ilog.views), which is not rebuilt. A
 * licence check always refuses: no deployment licence exists here, and none can be installed.
 */
package ilog.views.util;

public class IlvProductUtil {

    public static void DeploymentLicenseRequired(String product) {
        throw new IllegalStateException(product + ": no deployment licence is installed");
    }
}
