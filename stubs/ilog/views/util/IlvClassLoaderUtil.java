/*
 * Stand-in for the chart library's class loader utility (ilog.views), which is not rebuilt.
 */
package ilog.views.util;

public class IlvClassLoaderUtil {

    /** The class loader that finds the beans named in style sheets. */
    public static ClassLoader getDelegate() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : IlvClassLoaderUtil.class.getClassLoader();
    }
}
