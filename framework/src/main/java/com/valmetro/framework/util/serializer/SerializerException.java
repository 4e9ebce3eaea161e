package com.valmetro.framework.util.serializer;

import com.valmetro.framework.exception.BaseException;

/**
 * Serializer exception. If an exception occurs during marshalling, it will be wrapped and
 * re-thrown as a SerializerException.
 *
 */
public class SerializerException extends BaseException {
    /**
     * <code>serialVersionUID</code> field.
     */
    static final long serialVersionUID = 519899169024946611L;

    public SerializerException() {
        super();
    }

    public SerializerException(String message) {
        super(message);
    }

    public SerializerException(Throwable cause) {
        super(cause);
    }

    /**
     * The two-message forms keep a system message apart from a user message, and both are handed
     * unchanged to BaseException.
     */
    public SerializerException(String systemMessage, String userMessage) {
        super(systemMessage, userMessage);
    }

    /**
     * Use a cause-taking form when wrapping a marshalling failure so the original stack trace
     * stays attached.
     */
    public SerializerException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializerException(String systemMessage, String userMessage, Throwable cause) {
        super(systemMessage, userMessage, cause);
    }

}
