/*
 * Records, for each access type, the set of keys granted that type, so one key can hold several
 * types at once. The constructor seeds an empty set for every type in ACCESS_CONTROL_TYPE_VALUES
 * order. add grows a key's types, and put replaces them by calling remove and then add.
 * containsKey, get and hasAccess all scan that same map and treat a key as listed once any set
 * holds it.
 */
package com.valmetro.framework.content.document.control;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AccessControlTable implements Serializable {

    /** Non-Configurable Serial Version UID */
    private static final long serialVersionUID = -7381536890670493885L;

    private String              m_key              = null;
    /**
     * Maps each AccessControlType to the HashSet of keys holding it; iteration follows insertion
     * order, so get lists a key's types in declaration order, RESTRICTED first.
     */
    private LinkedHashMap       m_types            = new LinkedHashMap();

    public AccessControlTable(String key)
        throws IllegalArgumentException {
        if (key == null) {
            throw new IllegalArgumentException("Access Control Table key cannot be null.");
        }
        m_key = key;
        for (int i = 0; i < AccessControlType.ACCESS_CONTROL_TYPE_VALUES.length; i++) {
            String value = AccessControlType.ACCESS_CONTROL_TYPE_VALUES[i];
            AccessControlType type = AccessControlType.getInstance(value);
            m_types.put(type, new HashSet());
        }
    }

    public String getKey() {
        return m_key;
    }

    public void setKey(String key) {
        m_key = key;
    }

    public void add(String key, AccessControlType type) {
        if (type == null) {
            throw new IllegalArgumentException("Access Control Type cannot be null.");
        }
        // The set is normally present from the constructor; the null branch only covers a type
        // that was not seeded, and a repeated key is absorbed by the set.
        HashSet set = (HashSet)m_types.get(type);
        if (set == null) {
            set = new HashSet();
            set.add(key);
            m_types.put(type, set);
        } else {
            set.add(key);
        }
    }

    public void add(String key, AccessControlType[] types) {
        if (types == null) {
            throw new IllegalArgumentException("Access Control Types cannot be null.");
        }
        // Adds one type at a time, so a null element makes add throw after the earlier elements
        // were already stored.
        for (int i = 0; types != null && i < types.length; i++) {
            add(key, types[i]);
        }
    }

    public void put(String key, AccessControlType type) {
        if (type == null) {
            throw new IllegalArgumentException("Access Control Type cannot be null.");
        }
        // Removing first makes put a replacement: put("title", READ) on a key that held READ and
        // UPDATE leaves it with READ only.
        remove(key);
        add(key, type);
    }

    public void put(String key, AccessControlType[] types) {
        if (types == null) {
            throw new IllegalArgumentException("Access Control Types cannot be null.");
        }
        // With an empty array the key ends up in no set, so containsKey turns false and hasAccess
        // falls back to its default.
        remove(key);
        add(key, types);
    }

    public void remove(String key) {
        HashSet set = null;
        Set types = m_types.keySet();
        // Every set is scanned because a key may sit under several types; an absent key leaves the
        // table unchanged.
        for (Iterator it = types.iterator(); it!= null && it.hasNext(); ) {
            AccessControlType type = (AccessControlType)it.next();
            set = (HashSet)m_types.get(type);
            if (set != null) {
                if (set.contains(key)) {
                    set.remove(key);
                }
            }
        }
    }

    public boolean containsKey(String key) {
        HashSet set = null;
        boolean found = false;
        Set types = m_types.keySet();
        for (Iterator it = types.iterator(); found == false && it!= null && it.hasNext(); ) {
            AccessControlType type = (AccessControlType)it.next();
            set = (HashSet)m_types.get(type);
            found = (set != null ? set.contains(key) : false);
        }
        return found;
    }

    public AccessControlType[] get(String key)
        throws ObjectNotFoundException {
        ArrayList list = null;
        HashSet set = null;
        Set types = m_types.keySet();
        // Collects matching types in map order; the list is created lazily, so a null list
        // afterwards means no set held the key.
        for (Iterator it = types.iterator(); it!= null && it.hasNext(); ) {
            AccessControlType type = (AccessControlType)it.next();
            set = (HashSet)m_types.get(type);
            if (set != null) {
                if (set.contains(key)) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(type);                    
                }
            }
        }
        // An unlisted key throws rather than returning an empty array.
        if (list == null) {
            throw new ObjectNotFoundException("Access Control Types not found for key=" + key);
        }
        return (AccessControlType[])list.toArray(new AccessControlType[] {});
    }

    /**
     * Gives true when the key is listed under this type, false when it is listed only under other
     * types, and defaultAccess otherwise. With "title" holding READ only, hasAccess("title",
     * UPDATE, true) is false, while an unlisted "author" gives true.
     */
    public boolean hasAccess(String key, AccessControlType type, boolean defaultAccess)
        throws IllegalArgumentException {
        boolean access = false;
        if (type == null) {
            throw new IllegalArgumentException("Access Control Type cannot be null.");
        }
        HashSet set = (HashSet)m_types.get(type);
        if (set != null && set.contains(key)) {
            access = true;
        }
        else if (containsKey(key)) {
            access = false;
        }
        else {
            access = defaultAccess;
        }
        return access;
    }

    public List getkeys(AccessControlType type)
        throws IllegalArgumentException {
        if (type == null) {
            throw new IllegalArgumentException("Access Control Type is null.");
        }
        HashSet set = (HashSet)m_types.get(type);
        // Returns a fresh list, so callers can change it without touching the table; its order
        // follows the HashSet and is not fixed.
        return (set == null ? new ArrayList() : toList(set));
    }

    private ArrayList toList(Set set) {
        ArrayList list = new ArrayList();
        if (set != null) {
            for (Iterator it = set.iterator(); it!= null && it.hasNext(); ) {
                list.add((String)it.next());
            }
        }
        return list;
    }
}
