/*
 * Builds AccessControlTable instances either from a list of keys sharing one default type or from
 * properties files on the class path. Each property name is a table key, and its value is a
 * comma-separated list of type names such as "read, update". These names are trimmed, upper-cased
 * and resolved through AccessControlType.getInstance, and an unknown name stops the load with a
 * DocumentException. The three-argument overload seeds the keys first and lets the file override
 * only those keys, while the filename-only path accepts any property name.
 */
package com.valmetro.framework.content.document.control;

import com.valmetro.framework.content.document.DocumentException;
import com.valmetro.framework.foundation.ClassPathResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class AccessControlUtil {
    /**
     * Separator between type names within one property value.
     */
    public static final String PROPERTIES_DELIM = ",";

    private AccessControlUtil() {
    }

    /**
     * Starts with every key holding defaultType, then replaces the types of each key named in the
     * file. With keys {"title","body"}, default READ and a file line "body=read,update", title
     * keeps READ and body gets READ plus UPDATE. A line "author=read" throws because author was
     * never seeded.
     */
    public static AccessControlTable createTable(String name, 
                                                 String[] keys,
                                                 String propertyFilename, 
                                                 AccessControlType defaultType)
        throws IllegalArgumentException, DocumentException {
        AccessControlTable table = createTable(name, keys, defaultType);
        try {
            Properties properties = load(propertyFilename);
            for (Enumeration props = properties.propertyNames(); props!= null && props.hasMoreElements(); ) {
                String key = (String)props.nextElement();
                String value = properties.getProperty(key);
                ArrayList tokens = tokenize(value, PROPERTIES_DELIM);
                // An empty or delimiter-only value gives no tokens and a zero-length array, so the
                // later put clears that key from every type.
                AccessControlType[] types = new AccessControlType[(tokens == null ? 0 : tokens.size())];
                for (int i = 0; tokens != null && i < tokens.size(); i++) {
                    String token = (String)tokens.get(i);
                    // getInstance is case-sensitive, so trimming and upper-casing lets " Update"
                    // match UPDATE.
                    AccessControlType type = AccessControlType.getInstance(token == null ? token : token.trim().toUpperCase());
                    if (type == null) {
                        throw new DocumentException("Invalid property value for Access Control Table, " + 
                                                    "property=" + (key == null ? "null" : key) +
                                                    ", value=" + (value == null ? "null" : value));
                    }
                    types[i] = type;
                }
                // This check runs after the value is parsed, so a bad value is reported before an
                // unknown name.
                if (table.containsKey(key) == false) {
                    throw new DocumentException("Invalid property name for Access Control Table, " + 
                                                "property=" + (key == null ? "null" : key) +
                                                ", value=" + (value == null ? "null" : value));
                }
                table.put(key, types);
            }
        }
        catch(IOException ioe) {
            throw new DocumentException("Unable to read properties file for Access Control Table, " +
                                        "filename=" + (propertyFilename == null ? "null" : propertyFilename), ioe);
        }
        catch(DocumentException de) {
            throw de;
        }
        return table;
    }

    /**
     * name becomes the table's key. A null keys array yields a table with every type empty, and a
     * repeated key still ends with just defaultType because put replaces.
     */
    public static AccessControlTable createTable(String name, String[] keys, AccessControlType defaultType)
        throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("Access Control Table name is null.");
        }
        if (defaultType == null) {
            throw new IllegalArgumentException("Default Access Control Type for Access Control Table name is null.");
        }
        AccessControlTable table = new AccessControlTable(name);
        for (int i = 0; keys != null && i < keys.length; i++) {
            table.put(keys[i], defaultType);
        }
        return table;
    }

    /**
     * Loads without the base-table check, so every property name in the file becomes a key.
     */
    public static AccessControlTable createTable(String name, String propertyFilename)
        throws IllegalArgumentException, DocumentException {
        if (name == null) {
            throw new IllegalArgumentException("Access Control Table name is null.");
        }
        if (propertyFilename == null) {
            throw new IllegalArgumentException("Filename of Properties for Access Control Table name is null.");
        }
        AccessControlTable table = new AccessControlTable(name);
        load(table, propertyFilename, false);
        return table;
    }

    /**
     * When isBaseTable is true, each property name must already be present in the table; when
     * false, the file may add new keys.
     */
    private static void load(AccessControlTable table, String propertyFilename, boolean isBaseTable)
        throws IllegalArgumentException, DocumentException {
        try {
            Properties properties = load(propertyFilename);
            for (Enumeration props = properties.propertyNames(); props!= null && props.hasMoreElements(); ) {
                String key = (String)props.nextElement();
                String value = properties.getProperty(key);
                ArrayList tokens = tokenize(value, PROPERTIES_DELIM);
                AccessControlType[] types = new AccessControlType[(tokens == null ? 0 : tokens.size())];
                for (int i = 0; tokens != null && i < tokens.size(); i++) {
                    String token = (String)tokens.get(i);
                    AccessControlType type = AccessControlType.getInstance(token == null ? token : token.trim().toUpperCase());
                    if (type == null) {
                        throw new DocumentException("Invalid property value for Access Control Table, " + 
                                                    "property=" + (key == null ? "null" : key) +
                                                    ", value=" + (value == null ? "null" : value));
                    }
                    types[i] = type;
                }
                if (isBaseTable) {
                    if (table.containsKey(key) == false) {
                        throw new DocumentException("Invalid property name for Base Access Control Table, " + 
                                                    "property=" + (key == null ? "null" : key) +
                                                    ", value=" + (value == null ? "null" : value));
                    }
                }
                table.put(key, types);
            }
        }
        catch(IOException ioe) {
            throw new DocumentException("Unable to read properties file for Access Control Table, " +
                                        "filename=" + (propertyFilename == null ? "null" : propertyFilename), ioe);
        }
        catch(DocumentException de) {
            throw de;
        }
    }

    /**
     * Reads the file through ClassPathResourceUtil and closes the stream in finally even when
     * parsing fails.
     */
    private static Properties load(String propertyFilename)
        throws IOException, IllegalArgumentException {
        if (propertyFilename == null) {
            throw new IllegalArgumentException("Filename of Properties for Access Control Table name is null.");
        }
        Properties props = new Properties();
        InputStream is = ClassPathResourceUtil.getInputStream(propertyFilename);
        try {
            props.load(is);
        }
        finally {
            if (is != null) {
                is.close();
            }
        }
        return props;
    }

    /**
     * StringTokenizer skips empty fields, so "read,,update" yields two tokens. When there are no
     * tokens at all, null is returned instead of an empty list.
     */
    private static ArrayList tokenize(String values, String delim) {
        ArrayList tokens = null;
        StringTokenizer st = new StringTokenizer(values, delim);
        for ( ; st!= null && st.hasMoreTokens(); ) {
            if (tokens == null) {
                tokens = new ArrayList();
            }
            tokens.add(st.nextToken());
        }
        return tokens;
    }
}
