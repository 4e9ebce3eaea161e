/*
 * Holds one attribute value whose kind is Boolean, Double, Integer, String, DateAttribute or
 * IdAttribute, either as a single object or as an array of that class, and records that kind in
 * m_type. Every setValue overload writes m_value and m_type together, and the is* predicates test
 * m_type alone, so the recorded kind survives a null value. appendValue grows a single value or
 * array of the same kind into a longer array and rejects any other kind. valueToStringArray and
 * valueToString render the stored value as strings or as multi-line text, which toString uses.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttributeValue implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes Java
     * serialization reject streams written with the old value.
     */
    private static final long serialVersionUID = -1032757674662619940L;

    /**
     * Store the wrapper type, such as Java.lang.Integer, if a primitive wrapper. Else, store the type,
     * such as String[], Boolean[], etc.
     */
    protected Object m_value;
    /**
     * Kind chosen by the setValue overload last called, not read from m_value, so
     * setValue((String) null) leaves isString() true while getValue() returns null; it stays null
     * only for an instance built through the protected constructor.
     */
    protected Class m_type;
    
    /**
     * Leaves both fields null, so every is* predicate returns false, appendValue throws and
     * valueToStringArray returns null until a setValue call.
     */
    protected AttributeValue() {
        // Disallow default constructor.
    }
    
    /**
     * Each constructor hands its argument to the setValue overload of the same static type; a bare
     * new AttributeValue(null) does not compile because every overload accepts null, so callers
     * must cast it.
     */
    public AttributeValue(Boolean value) {
        setValue(value);
    }

    public AttributeValue(Boolean[] value) {
        setValue(value);
    }

    public AttributeValue(Double value) {
        setValue(value);
    }

    public AttributeValue(Double[] value) {
        setValue(value);
    }

    public AttributeValue(Integer value) {
        setValue(value);
    }

    public AttributeValue(Integer[] value) {
        setValue(value);
    }

    public AttributeValue(String value) {
        setValue(value);
    }

    public AttributeValue(String[] value) {
        setValue(value);
    }

    public AttributeValue(DateAttribute value) {
        setValue(value);
    }

    public AttributeValue(DateAttribute[] value) {
        setValue(value);
    }

    public AttributeValue(IdAttribute value) {
        setValue(value);
    }

    public AttributeValue(IdAttribute[] value) {
        setValue(value);
    }
    
    public void setValue(Boolean value) {
        m_value = value;
        m_type = Boolean.class;
    }
    
    public boolean isBoolean() {
        // The null check keeps a typeless instance from throwing a NullPointerException here;
        // every predicate uses the same pattern.
        return m_type == null ? false : m_type.equals(Boolean.class);
    }
    
    public void setValue(Boolean[] value) {
        m_value = value;
        m_type = Boolean[].class;
    }
    
    /**
     * A single Boolean becomes a two-element array, e.g. TRUE followed by an appended FALSE gives
     * Boolean[]{TRUE, FALSE} and switches the kind to Boolean[]; an existing array grows by one at
     * the end; any other recorded kind, or none, throws and leaves the value unchanged.
     */
    public void appendValue(Boolean value) throws IllegalArgumentException {
        if (isBoolean()) {
            // If the single value was null, the new array starts with a null element.
            setValue(new Boolean[]{(Boolean)getValue(), value});
        }
        else if (isBooleanArray()) {
            // A Boolean[] kind whose array reference is null is treated as empty, giving a
            // one-element array.
            if (m_value == null) {
                setValue(new Boolean[]{value});
            } else {
                // Arrays.asList is fixed-size, so it is copied into an ArrayList before adding;
                // every append therefore copies the whole array, costing time in proportion to its
                // length.
                List list = new ArrayList(Arrays.asList((Boolean[])m_value));
                list.add(value);
                // The typed empty array makes toArray return a Boolean[] so the cast holds; m_type
                // is already Boolean[], so only m_value is replaced, and the earlier array object
                // is left as it was.
                m_value = (Boolean[])list.toArray(new Boolean[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append Boolean value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isBooleanArray() {
        return m_type == null ? false : m_type.equals(Boolean[].class);
    }
    
    public void setValue(Double value) {
        m_value = value;
        m_type = Double.class;
    }
    
    public boolean isDouble() {
        return m_type == null ? false : m_type.equals(Double.class);
    }
    
    public void setValue(Double[] value) {
        m_value = value;
        m_type = Double[].class;
    }
    
    /**
     * Follows the same three cases as the Boolean overload with Double and Double[]; a Double is
     * never appended to an Integer value, even though both are numbers.
     */
    public void appendValue(Double value) throws IllegalArgumentException {
        if (isDouble()) {
            setValue(new Double[]{(Double)getValue(), value});
        }
        else if (isDoubleArray()) {
            if (m_value == null) {
                setValue(new Double[]{value});
            } else {
                List list = new ArrayList(Arrays.asList((Double[])m_value));
                list.add(value);
                m_value = (Double[])list.toArray(new Double[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append Double value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isDoubleArray() {
        return m_type == null ? false : m_type.equals(Double[].class);
    }
    
    public void setValue(Integer value) {
        m_value = value;
        m_type = Integer.class;
    }
    
    /**
     * Same rules for Integer: e.g. Integer[]{1, 2} with 3 appended becomes a new Integer[]{1, 2,
     * 3}.
     */
    public void appendValue(Integer value) throws IllegalArgumentException {
        if (isInteger()) {
            setValue(new Integer[]{(Integer)getValue(), value});
        }
        else if (isIntegerArray()) {
            if (m_value == null) {
                setValue(new Integer[]{value});
            } else {
                List list = new ArrayList(Arrays.asList((Integer[])m_value));
                list.add(value);
                m_value = (Integer[])list.toArray(new Integer[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append Integer value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isInteger() {
        return m_type == null ? false : m_type.equals(Integer.class);
    }
    
    public void setValue(Integer[] value) {
        m_value = value;
        m_type = Integer[].class;
    }
    
    public boolean isIntegerArray() {
        return m_type == null ? false : m_type.equals(Integer[].class);
    }

    public void setValue(String value) {
        m_value = value;
        m_type = String.class;
    }
    
    public boolean isString() {
        return m_type == null ? false : m_type.equals(String.class);
    }
    
    public void setValue(String[] value) {
        m_value = value;
        m_type = String[].class;
    }
    
    public void appendValue(String value) throws IllegalArgumentException {
        if (isString()) {
            setValue(new String[]{(String)getValue(), value});
        }
        else if (isStringArray()) {
            if (m_value == null) {
                setValue(new String[]{value});
            } else {
                List list = new ArrayList(Arrays.asList((String[])m_value));
                list.add(value);
                m_value = (String[])list.toArray(new String[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append String value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isStringArray() {
        return m_type == null ? false : m_type.equals(String[].class);
    }

    public void setValue(DateAttribute value) {
        m_value = value;
        m_type = DateAttribute.class;
    }
    
    public boolean isDate() {
        return m_type == null ? false : m_type.equals(DateAttribute.class);
    }
    
    public void setValue(DateAttribute[] value) {
        m_value = value;
        m_type = DateAttribute[].class;
    }
    
    public void appendValue(DateAttribute value) throws IllegalArgumentException {
        if (isDate()) {
            setValue(new DateAttribute[]{(DateAttribute)getValue(), value});
        }
        else if (isDateArray()) {
            if (m_value == null) {
                setValue(new DateAttribute[]{value});
            } else {
                List list = new ArrayList(Arrays.asList((DateAttribute[])m_value));
                list.add(value);
                m_value = (DateAttribute[])list.toArray(new DateAttribute[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append DateAttribute value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isDateArray() {
        return m_type == null ? false : m_type.equals(DateAttribute[].class);
    }

    public void setValue(IdAttribute value) {
        m_value = value;
        m_type = IdAttribute.class;
    }
    
    public boolean isId() {
        return m_type == null ? false : m_type.equals(IdAttribute.class);
    }
    
    public void setValue(IdAttribute[] value) {
        m_value = value;
        m_type = IdAttribute[].class;
    }
    
    /**
     * Same rules for IdAttribute; a null element is stored as given.
     */
    public void appendValue(IdAttribute value) throws IllegalArgumentException {
        if (isId()) {
            setValue(new IdAttribute[]{(IdAttribute)getValue(), value});
        }
        else if (isIdArray()) {
            if (m_value == null) {
                setValue(new IdAttribute[]{value});
            } else {
                List list = new ArrayList(Arrays.asList((IdAttribute[])m_value));
                list.add(value);
                m_value = (IdAttribute[])list.toArray(new IdAttribute[]{});
            }
        }
        else {
            throw new IllegalArgumentException("Value type mismatch, cannot append IdAttribute value to value of type=" + (m_type == null ? "null" : m_type.toString()));
        }
    }
    
    public boolean isIdArray() {
        return m_type == null ? false : m_type.equals(IdAttribute[].class);
    }

    /**
     * Returns the stored reference itself; arrays passed to setValue or returned here are shared,
     * not copied, so writing into them changes this value.
     */
    public Object getValue() {
        return m_value;
    }
    
    public Class getType() {
        return m_type;
    }
    
    /**
     * True for any of the six array kinds even when m_value is null, since it asks the recorded
     * Class rather than the value.
     */
    public boolean isArray() {
        return m_type == null ? false : m_type.isArray();
    }
    
    /**
     * Returns null when the value is null or its kind matches no predicate; a single value yields
     * a one-element array and an array yields one string per element, in order. Elements of
     * Boolean, Double or Integer arrays pass through String.valueOf(Object), so a null element
     * becomes the text null, while null String, IdAttribute or DateAttribute elements stay null
     * references: Integer[]{1, null} gives {1, null-as-text} but String[]{a, null} keeps a real
     * null.
     */
    public String[] valueToStringArray() {
        ArrayList list = new ArrayList();
        
        // A null value gives null even when a kind is recorded, so a null String and a null array
        // look alike to callers here.
        if (m_value == null) {
        	list = null;
        }
        else if (isArray()) {
        	if (isStringArray()) {
        		String[] array = (String[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    list.add(array[i]);
                }
            }
        	else if (isBooleanArray()) {
                Boolean[] array = (Boolean[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    list.add(String.valueOf(array[i]));
                }
            }
        	else if (isDoubleArray()) {
                Double[] array = (Double[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    list.add(String.valueOf(array[i]));
                }
            }
        	else if (isIntegerArray()) {
                Integer[] array = (Integer[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    list.add(String.valueOf(array[i]));
                }
            }
        	else if (isIdArray()) {
                IdAttribute[] array = (IdAttribute[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    IdAttribute id = array[i];
                    
                    // Ids are rendered with getId() and dates with getDateAsString(), unlike
                    // valueToString, which uses toString() for both.
                    list.add(id == null ? null : id.getId());
                }
            }
        	else if (isDateArray()) {
                DateAttribute[] array = (DateAttribute[])m_value;
                
                for (int i = 0; array != null && i < array.length; i++) {
                    DateAttribute date = array[i];
                    
                    list.add(date == null ? null : date.getDateAsString());
                }
            }
        }
        else if (isString()) {
            list.add((String)m_value);
        }
        else if (isBoolean()
        		|| isDouble()
        		|| isInteger()) {
        	// String.valueOf on the boxed object yields its toString text, e.g. Double 2.5 gives
        	// 2.5 and Boolean.TRUE gives true.
        	list.add(String.valueOf(m_value));
        }
        else if (isId()) {
            IdAttribute id = (IdAttribute)m_value;
            
            list.add(id == null ? null : id.getId());
        }
        else if (isDate()) {
            DateAttribute date = (DateAttribute)m_value;
            
            list.add(date == null ? null : date.getDateAsString());
        }
        else {
        	// Reached for a non-null value whose recorded kind is none of the twelve handled ones,
        	// such as a null m_type.
        	list = null;
        }
        
        return list == null ? null : (String[])list.toArray(new String[]{});
    }
    
    /**
     * Builds text in which each value ends with a newline: a null value gives null, a single value
     * its text, and a non-empty array a leading newline followed by one [index]=text line per
     * element, e.g. Integer[]{3, null} gives lines [0]=3 and [1]=null. An array kind outside the
     * six handled ones appends nothing and yields an empty string.
     */
    public String valueToString() {
        StringBuffer buf = new StringBuffer();
        
        if (m_value == null) {
            buf.append("null\n");
        }
        else if (isArray()) {
            if (isStringArray()) {
                String[] array = (String[])m_value;
                
                // An empty array prints [empty] instead of the leading newline, so in toString it
                // stays on the value= line.
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : array[i]) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
            else if (isBooleanArray()) {
                Boolean[] array = (Boolean[])m_value;
                
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : String.valueOf(array[i])) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
            else if (isDoubleArray()) {
                Double[] array = (Double[])m_value;
                
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : String.valueOf(array[i])) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
            else if (isIntegerArray()) {
                Integer[] array = (Integer[])m_value;
                
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : String.valueOf(array[i])) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
            else if (isIdArray()) {
                IdAttribute[] array = (IdAttribute[])m_value;
                
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : array[i].toString()) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
            else if (isDateArray()) {
                DateAttribute[] array = (DateAttribute[])m_value;
                
                if (array.length > 0) {
                    buf.append("\n");
                            
                    for (int i = 0; i < array.length; i++) {
                        buf.append("[" + String.valueOf(i) + "]=" + (array[i] == null ? "null" : array[i].toString()) + "\n");
                    }
                } else {
                    buf.append("[empty]\n");
                }
            }
        }
        else if (isString()) {
            buf.append((String)m_value + "\n");
        }
        else if (isBoolean()
        		|| isDouble()
        		|| isInteger()) {
            buf.append(String.valueOf(m_value) + "\n");
        }
        else if (isId() || isDate()) {
            buf.append(m_value.toString() + "\n");
        }
        else {
            buf.append("unknown\n");
        }
        
        return buf.toString();
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        buf.append("\nAttributeValue:\n");
        buf.append("value=" + valueToString());
        buf.append("type=" + (m_type == null ? "null\n" : m_type.toString())  + "\n");
        
        return buf.toString();
    }
}
