/*
 * Defines a closed set of five access types as shared constants, each with an id that indexes
 * ACCESS_CONTROL_TYPE_VALUES for its name. getInstance(String) maps a name to its constant, and
 * readResolve maps a deserialized copy back to the constant with the same id. equals and the isX
 * checks compare ids only.
 */
package com.valmetro.framework.content.document.control;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class AccessControlType implements Serializable {

    /** Non-Configurable Serial Version UID */
    private static final long serialVersionUID = -8479931044293999739L;

    public static final AccessControlType  ACCESS_CONTROL_TYPE_RESTRICTED = new AccessControlType(0);
    public static final AccessControlType  ACCESS_CONTROL_TYPE_READ       = new AccessControlType(1);
    public static final AccessControlType  ACCESS_CONTROL_TYPE_UPDATE     = new AccessControlType(2);
    public static final AccessControlType  ACCESS_CONTROL_TYPE_INSERT     = new AccessControlType(3);
    public static final AccessControlType  ACCESS_CONTROL_TYPE_DELETE     = new AccessControlType(4);

    // Names of the types, indexed by id.
    public static final String[] ACCESS_CONTROL_TYPE_VALUES               = new String[] { "RESTRICTED",
                                                                                           "READ",
                                                                                           "UPDATE",
                                                                                           "INSERT",
                                                                                           "DELETE" };

    /**
     * Position of this type's name in ACCESS_CONTROL_TYPE_VALUES, 0 to 4 for the five constants.
     */
    private int m_id;

    /**
     * Private, so the five constants are the only instances this class creates.
     */
    private AccessControlType(int id) {
        m_id = id;
    }

    private int getId() {
        return m_id;
    }

    @Override
    public boolean equals(Object other) {
        return (other == null ? false : (m_id == ((AccessControlType)other).m_id));
    }

    @Override
    public String toString() {
        return ACCESS_CONTROL_TYPE_VALUES[getId()];
    }

    /**
     * Deserialization hands back the shared constant for the stored id instead of a new object, so
     * identity checks and map lookups keyed by the constants keep matching.
     */
    Object readResolve() throws ObjectStreamException {
        return getInstance(getId());
    }

    /**
     * Matching is exact and case-sensitive: "READ" gives ACCESS_CONTROL_TYPE_READ, while "read",
     * an unknown name or null gives null. AccessControlUtil trims and upper-cases its tokens
     * before calling.
     */
    public static AccessControlType getInstance(String value) {
        AccessControlType code = null;
        for (int i = 0; value != null && code == null && i < ACCESS_CONTROL_TYPE_VALUES.length; i++) {
            if ((ACCESS_CONTROL_TYPE_VALUES[i]).equals(value)) {
                code = getInstance(i);
            }
        }
        return code;
    }

    /**
     * An id outside 0 to 4 falls back to RESTRICTED rather than failing.
     */
    private static AccessControlType getInstance(int id) {
        switch(id) {
            case 0:
                return ACCESS_CONTROL_TYPE_RESTRICTED;
            case 1:
                return ACCESS_CONTROL_TYPE_READ;
            case 2:
                return ACCESS_CONTROL_TYPE_UPDATE;
            case 3:
                return ACCESS_CONTROL_TYPE_INSERT;
            case 4:
                return ACCESS_CONTROL_TYPE_DELETE;
            default:
                return ACCESS_CONTROL_TYPE_RESTRICTED;
        }
    }

    public boolean isRestricted() {
        return m_id == ACCESS_CONTROL_TYPE_RESTRICTED.m_id;
    }

    public boolean isRead() {
        return m_id == ACCESS_CONTROL_TYPE_READ.m_id;
    }

    public boolean isUpdate() {
        return m_id == ACCESS_CONTROL_TYPE_UPDATE.m_id;
    }

    public boolean isInsert() {
        return m_id == ACCESS_CONTROL_TYPE_INSERT.m_id;
    }

    public boolean isDelete() {
        return m_id == ACCESS_CONTROL_TYPE_DELETE.m_id;
    }
}
