/*
 * Configuration node backed by a map whose values are expected to be Strings, Lists or nested
 * nodes, forming a tree. Typed getters cast the stored value to the requested type, getList wraps
 * a single value in a list, and mergeIn overlays another node's tree onto this one recursively.
 * asString renders the tree as text, and compare reports whether this node's entries are all
 * matched in another node. The map is shared, not copied, so changes made through getMap, keySet
 * or returned lists change the node.
 */
package com.valmetro.framework.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.codec.binary.StringUtils;

public class BasicPropertyNodeImpl implements PropertyNode {

    private Map m_map;

    /**
     * Primary constructor
     * Wraps the given map; it is used directly, not copied.
     *
     * @param map initial map containing association pairs
     */
    public BasicPropertyNodeImpl(Map map) {
        m_map = map;
    }
    
    public Map getMap()
    {
    	return m_map;
    }

    /**
     * Wraps a Properties object
     *
     * @param props properties containing association pairs
     */
    public BasicPropertyNodeImpl(Properties props) {
        // Properties is a Map, so its entries are wrapped directly; values loaded from a
        // properties file are Strings.
        this((Map) props);
    }

    public Object getObject(String key) {
        return m_map.get(key);
    }

    public String getProperty(String key) {
        // Throws ClassCastException if the value is a List or node; getPropertyNode likewise needs
        // a node value.
        return (String) m_map.get(key);
    }

    public PropertyNode getPropertyNode(String key) {
        return (PropertyNode) m_map.get(key);
    }

    public List getList(String key) {
        Object obj = m_map.get(key);
        // A single non-list value becomes a fresh one-element list, so adding to it does not
        // change the node. A stored List is returned as is, and a missing key gives null. Example:
        // a value of "x" gives [x].
        if (obj != null && !(obj instanceof List)) {
            List retval = new ArrayList(1);
            retval.add(obj);
            return retval;
        }
        return (List) obj;
    }

    public Set keySet() {
        return m_map.keySet();
    }

    public boolean equals(Object other) {
        if (!(other instanceof BasicPropertyNodeImpl))
            return false;

        BasicPropertyNodeImpl otherPn = (BasicPropertyNodeImpl) other;

        // Two nodes with null maps are equal; otherwise Map.equals compares entries, and nested
        // nodes compare through this same method.
        return (m_map == null && otherPn.m_map == null)
                || (m_map != null && m_map.equals(otherPn.m_map));
    }

    public int hashCode() {
        // Consistent with equals: equal maps give equal hash codes, and a null map gives 0.
        return m_map == null ? 0 : m_map.hashCode();
    }

    /**
     * Recursive function
     * Merges in entries from other map input parameter
     *
     * @param other - BasicPropertyNodeImpl instance to merge into this one
     */
    public void mergeIn(BasicPropertyNodeImpl other) {
        // Keys present only in this node are never touched.
        Set keySet = other.m_map.keySet();
        Iterator iter = keySet.iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            Object otherValue = other.m_map.get(key);
            Object thisValue = m_map.get(key);
            // The other node's value wins when this node has no value or a String, or when a node
            // or List here faces a value of another type.
            if (thisValue == null
                || thisValue instanceof String
                || (thisValue instanceof BasicPropertyNodeImpl && !(otherValue instanceof BasicPropertyNodeImpl))
                || (thisValue instanceof List && !(otherValue instanceof List))) {
                // The value is stored by reference, so a node or List taken from other is now
                // shared by both trees.
                m_map.put(key, otherValue);
            }
            else if (thisValue instanceof List) {
                List thisListValue = (List) thisValue;
                // Lists are appended in place, keeping this node's entries first. Example: [x]
                // merged with [y] becomes [x, y] in the existing list object.
                thisListValue.addAll((List) otherValue);
            }
            else if (thisValue instanceof BasicPropertyNodeImpl) {
                BasicPropertyNodeImpl thisBpnValue = (BasicPropertyNodeImpl) thisValue;
                BasicPropertyNodeImpl otherBpnValue = (BasicPropertyNodeImpl) otherValue;
                // Recurses so that nested keys found only in this node survive. Example:
                // {a:{b:1,c:2}} merged with {a:{b:3}} gives {a:{b:3,c:2}}.
                thisBpnValue.mergeIn(otherBpnValue);

            }
            else {
                // The assert fires only when assertions are enabled; otherwise a value of any
                // other type is left unchanged.
                assert (false) : "Invalid BasicPropertyNodeImpl instance: "
                                 + this
                                 + "Contains association ("
                                 + key
                                 + ", "
                                 + thisValue
                                 + ") whose value component is not of type String, List, or BasicPropertyNodeImpl";
                ;
            }
        }
    }


    public String asString() {
        String output = "";
        Set keySet = m_map.keySet();
        Iterator iter = keySet.iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            Object thisValue = m_map.get(key);
            // Null keys are skipped, as are values that are not null, a String, a List or a node.
            if (key == null) {
            }
            else if (thisValue == null) {
                output += "key: " + key + ", value: " + "null\n";
            }
            else if (thisValue instanceof String) {
                output += "key: " + key + ", value: " + thisValue + "\n";
            }
            else if (thisValue instanceof List) {
                List l = (List) thisValue;
                output += "key: " + key + ", value: " + "[";
                for (int i = 0; i < l.size(); i++) {
                    output += l.get(i).toString() + ", ";
                }
                // drop the trailing ", " separator
                if (l.size() > 0) {
                    // Example: [a, b] is first built as "[a, b, " and cut to "[a, b" before the
                    // closing bracket is added.
                    output = output.substring(0, output.length() - 2);
                }
                output += "]\n";
            }
            else if (thisValue instanceof BasicPropertyNodeImpl) {
                output += "key: " + key + ", value: " + "{\n";
                BasicPropertyNodeImpl n = (BasicPropertyNodeImpl) thisValue;
                // Nested nodes are written between braces with no extra indentation, one entry per
                // line.
                output += n.asString();
                output += "}\n";
            }
        }

        return output;
    }


    /**
     * Returns 0 for equal nodes and -1 at the first key of this node whose value differs in type
     * or content in that node. It returns 1 when every key of this node matches but the maps still
     * differ.
     */
    public int compare(BasicPropertyNodeImpl that) {
        if (this.equals(that))
            return 0;

        // Only this node's keys are checked, so the result depends on direction. Example: this
        // {a:"1"} against that {a:"1", b:"2"} gives 1, while the reverse gives -1 because b finds
        // no String in the other node.
        Set keySet = m_map.keySet();
        Iterator iter = keySet.iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            Object thisValue = m_map.get(key);
            Object thatValue = that.m_map.get(key);
            if (key == null) {
            }
            else if (thisValue == null) {
                if (thatValue != null) {
                    return -1;
                }
            }
            else if (thisValue instanceof String) {
                if (!(thatValue instanceof String)) {
                    return -1;
                }
                else {
                    String thisString = (String) thisValue;
                    String thatString = (String) thatValue;
                    // thatValue passed the instanceof check, so both strings are non-null here.
                    if (!StringUtils.equals(thisString, thatString)) {
                        return -1;
                    }
                }
            }
            else if (thisValue instanceof List) {
                if (!(thatValue instanceof List)) {
                    return -1;
                }
                else {
                    List thisList = (List) thisValue;
                    List thatList = (List) thatValue;
                    if (thisList.size() != thatList.size()) {
                        return -1;
                    }
                    else {
                        for (int i = 0; i < thisList.size(); i++) {
                            Object thisItem = thisList.get(i);
                            Object thatItem = thatList.get(i);
                            if (!thisItem.equals(thatItem)) {
                                return -1;
                            }
                        }
                    }
                }
            }
            else if (thisValue instanceof BasicPropertyNodeImpl) {
                if (!(thatValue instanceof BasicPropertyNodeImpl)) {
                    return -1;
                }
                BasicPropertyNodeImpl thisNode = (BasicPropertyNodeImpl) thisValue;
                BasicPropertyNodeImpl thatNode = (BasicPropertyNodeImpl) thatValue;
                // Only a nested -1 counts as a mismatch; a nested 1, caused by extra keys on the
                // other side, lets the loop continue.
                if(thisNode.compare(thatNode) < 0) {
                    return -1;
                }

            }
        }
        return 1;
    }

}
