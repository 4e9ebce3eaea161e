package com.valmetro.framework.util;

import java.io.Serializable;

/**
 * Base class of the framework's type-safe enumerations: each constant is built from its value,
 * which <code>getObjectValue</code> returns and <code>toString</code> renders.
 * <p/>
 * Subclasses keep one instance per value and implement <code>readResolve</code> so that a
 * deserialized constant is the same instance.
 */
public abstract class TypeSafeEnum implements Serializable {

    /**
     * A fixed id keeps serialized constants readable across recompiles while the fields stay the
     * same.
     */
    private static final long serialVersionUID = -3064214309811424270L;

    private final Object m_value;

    /**
     * <p>
     * Constructor of <code>TypeSafeEnum</code>
     * </p>
     * 
     * @param value
     *            the value of this constant
     */
    protected TypeSafeEnum(Object value) {
        m_value = value;
    }

    /**
     * Returns the value this constant was built from.
     * 
     * @return the value, may be null
     */
    public Object getObjectValue() {
        return m_value;
    }

    /**
     * Returns the value of this constant as a string.
     * 
     * @return the value as a string
     */
    public String toString() {
        // A null value renders as "null" rather than throwing.
        return String.valueOf(m_value);
    }
}
