package ilog.rules.xml;

/**
 * Small working replacement for the rules SDK's exception that carries the XML errors met.
 */
public class IlrXmlErrorException extends Exception {
    private static final long serialVersionUID = 1L;
    private final IlrXmlError[] errors;

    public IlrXmlErrorException(IlrXmlError[] errors) {
        super(errors.length == 0 ? "XML error" : errors[0].toString());
        this.errors = errors;
    }

    public IlrXmlError[] getErrors() {
        return errors;
    }
}
