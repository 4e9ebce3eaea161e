/*
 * Keeps named attribute values, each wrapped in an AttributeValue, in a map that preserves the
 * order in which names were first added. put replaces a name's entry with a new value of the given
 * kind, while append either extends the existing AttributeValue in place through its appendValue
 * or, for a new name, stores a one-element array. get, getAttributeValue and remove throw
 * ObjectNotFoundException for an absent name; contains lets callers test first.
 */
package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Attributes implements AttributeConstants, Serializable {

    private static final long serialVersionUID = 6308860045405446245L;

    /**
     * Raw map from name to AttributeValue; every stored value is a non-null AttributeValue created
     * by put, so a null lookup result means the name is absent. Re-putting an existing name keeps
     * its original position, and a null name is accepted as a key.
     */
    private LinkedHashMap m_attributes = new LinkedHashMap();
    
    /**
     * Replaces any earlier entry for the name whatever its kind, e.g. a name holding String[]
     * switches to Boolean, while keeping its place in the order.
     */
    public void put(String name, Boolean value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, Boolean[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, Double value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, Double[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, Integer value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, Integer[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, String value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, String[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, DateAttribute value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, DateAttribute[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, IdAttribute value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    public void put(String name, IdAttribute[] value) throws IllegalArgumentException {
        AttributeValue attr = new AttributeValue(value);
        m_attributes.put(name, attr);
    }

    /**
     * For an existing name the kinds must match: appending a Boolean to a name holding Integer or
     * Integer[] throws IllegalArgumentException from AttributeValue and leaves the entry
     * unchanged. A new name always gets an array, so appending TRUE to an unused name a makes
     * get(a) return Boolean[]{TRUE}, whereas put would store a plain Boolean.
     */
    public void append(String name, Boolean value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            // The AttributeValue is changed in place, so the map needs no new put and the name
            // keeps its position.
            attr.appendValue(value);
        } else {
            put(name, new Boolean[]{value});
        }
    }

    public void append(String name, Double value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            attr.appendValue(value);
        } else {
            put(name, new Double[]{value});
        }
    }

    public void append(String name, Integer value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            attr.appendValue(value);
        } else {
            put(name, new Integer[]{value});
        }
    }

    public void append(String name, String value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            attr.appendValue(value);
        } else {
            put(name, new String[]{value});
        }
    }

    public void append(String name, DateAttribute value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            attr.appendValue(value);
        } else {
            put(name, new DateAttribute[]{value});
        }
    }

    public void append(String name, IdAttribute value) throws IllegalArgumentException {
        if (m_attributes.containsKey(name)) {
            AttributeValue attr = (AttributeValue)m_attributes.get(name);
            attr.appendValue(value);
        } else {
            put(name, new IdAttribute[]{value});
        }
    }

    /**
     * Returns the raw stored object, which is an array for appended names and may be null for a
     * present name set to null, so a null result does not mean absence; getAttributeValue exposes
     * the kind needed to cast it.
     */
    public Object get(String name) throws ObjectNotFoundException {
        Object value = null;
        AttributeValue attr = (AttributeValue)m_attributes.get(name);
        
        if (attr == null) {
            throw new ObjectNotFoundException("Attribute not found for name=" + name);
        }
        
        value = attr.getValue();
        return value;
    }
    
    /**
     * Returns the live AttributeValue, so setValue or appendValue on it changes this collection
     * directly.
     */
    public AttributeValue getAttributeValue(String name) throws ObjectNotFoundException {
        AttributeValue attr = (AttributeValue)m_attributes.get(name);
        
        if (attr == null) {
            throw new ObjectNotFoundException("Attribute not found for name=" + name);
        }
        
        return attr;
    }
    
    /**
     * An absent name is reported by exception rather than ignored; callers wanting a silent remove
     * check contains first.
     */
    public void remove(String name) throws ObjectNotFoundException {
        if (m_attributes.containsKey(name)) {
            m_attributes.remove(name);
        } else {
            throw new ObjectNotFoundException("Attribute cannot be removed because it cannot be found:" + (name == null ? "null" : name));
        }
    }
    
    /**
     * Builds a new array of the entries in insertion order; an empty collection yields a
     * zero-length array, never null.
     */
    public Map.Entry[] getEntries() {
        Map.Entry[] map = new Map.Entry[]{};
        Set entries = m_attributes.entrySet();
        
        if (entries != null) {
            map = (Map.Entry[])entries.toArray(new Map.Entry[]{});
        }
        
        return map;
    }
    
    public boolean contains(String name) {
        return m_attributes == null ? false : m_attributes.containsKey(name);
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        // The map's own toString lists name=value pairs, and each value prints through
        // AttributeValue.toString, which spans several lines.
        buf.append("Attributes:" + (m_attributes == null ? " null\n" : "\n" + m_attributes.toString() + "\n"));
        
        return buf.toString();
    }
}
