package ilog.rules.xml;

/**
 * Small working replacement for the rules SDK's XML error: one problem met while reading a schema.
 */
public class IlrXmlError {
    private final String message;
    private final Exception exception;

    public IlrXmlError(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public String toString() {
        return message;
    }
}
