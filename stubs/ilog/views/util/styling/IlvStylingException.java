/*
 * Stand-in for the chart library's styling exception (ilog.views), which is not rebuilt.
 */
package ilog.views.util.styling;

public class IlvStylingException extends Exception {

    private static final long serialVersionUID = 1L;

    public IlvStylingException(String message) {
        super(message);
    }
}
