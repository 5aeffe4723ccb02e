/*
 * Holds one validation finding in final fields. The three static helpers append a new instance
 * with a fixed severity to the caller's collection.
 */
package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.Collection;

/**
 * One problem found by validation: its severity (2 warning, 3 error, 4 fatal), the object and
 * property it is about, a message id and the localized message.
 */
public class ValidationError implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int SEVERITY_WARNING = 2;
    public static final int SEVERITY_ERROR = 3;
    public static final int SEVERITY_FATAL = 4;

    private final int severity;
    /**
     * Being transient, the model object is not serialized and reads as null after deserialization,
     * while the other fields survive.
     */
    private final transient Object modelObject;
    private final String propertyName;
    private final String messageId;
    private final String message;

    public ValidationError(int severity, Object modelObject, String propertyName, String messageId, String message) {
        this.severity = severity;
        this.modelObject = modelObject;
        this.propertyName = propertyName;
        this.messageId = messageId;
        this.message = message;
    }

    /**
     * errors must not be null here; the validator base class checks for null before calling these
     * helpers.
     */
    public static void addWarning(Collection<ValidationError> errors, Object obj, String prop, String msgId, String msg) {
        errors.add(new ValidationError(SEVERITY_WARNING, obj, prop, msgId, msg));
    }

    public static void addStandardError(Collection<ValidationError> errors, Object obj, String prop, String msgId, String msg) {
        errors.add(new ValidationError(SEVERITY_ERROR, obj, prop, msgId, msg));
    }

    public static void addFatalError(Collection<ValidationError> errors, Object obj, String prop, String msgId, String msg) {
        errors.add(new ValidationError(SEVERITY_FATAL, obj, prop, msgId, msg));
    }

    public int getSeverity() { return severity; }

    public Object getModelObject() { return modelObject; }

    public String getPropertyName() { return propertyName; }

    public String getMessageId() { return messageId; }

    public String getMessage() { return message; }

    public String toString() {
        // Severity prints as its number, so an error reads like "3 name id: text".
        return severity + " " + propertyName + " " + messageId + ": " + message;
    }
}
