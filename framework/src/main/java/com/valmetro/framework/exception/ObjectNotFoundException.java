package com.valmetro.framework.exception;

/**
 * The exception to indicate that the requested object could not be found in the
 * data store or in the collection it was looked up in.
 */

public class ObjectNotFoundException extends PersistenceException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = -6457251806613409820L;

    /**
     * <p>
     * Constructor of <code>ObjectNotFoundException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public ObjectNotFoundException(final String message) {
        // UserAliasSvc3Impl catches this to fall back from a failed alias lookup to inserting a
        // new alias.
        super(message);
    }

}
