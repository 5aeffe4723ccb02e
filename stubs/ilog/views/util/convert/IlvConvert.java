/*
 * Stand-in for the chart library's converter registry (ilog.views), which is not rebuilt: the
 * converters that callers register, asked by the style sheet stand-in for the values it sets.
 */
package ilog.views.util.convert;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IlvConvert {

    private static final List<IlvConverter> converters = new CopyOnWriteArrayList<IlvConverter>();

    public static void addConverter(IlvConverter converter) {
        converters.add(converter);
    }

    /** The last registered converter from the value's type to the given type, or null. */
    public static IlvConverter getConverter(Class from, Class to) {
        IlvConverter found = null;
        for (IlvConverter c : converters) {
            if (contains(c.fromTypes(), from) && contains(c.toTypes(), to)) {
                found = c;
            }
        }
        return found;
    }

    private static boolean contains(Class[] types, Class type) {
        for (Class t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
