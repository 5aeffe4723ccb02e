/*
 * Stand-in for the chart library's converter interface (ilog.views), which is not rebuilt: turns
 * values of the "from" types into one of the "to" types.
 */
package ilog.views.util.convert;

public interface IlvConverter {

    Class[] STRING_TYPE = {String.class};

    Class[] fromTypes();

    Class[] toTypes();

    Object convert(Object value, Class toType) throws IlvConvertException;
}
