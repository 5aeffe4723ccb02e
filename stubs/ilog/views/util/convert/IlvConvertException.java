/*
 * Stand-in for the chart library's conversion exception (ilog.views), which is not rebuilt.
 */
package ilog.views.util.convert;

public class IlvConvertException extends Exception {

    private static final long serialVersionUID = 1L;

    public IlvConvertException(String message) {
        super(message);
    }
}
