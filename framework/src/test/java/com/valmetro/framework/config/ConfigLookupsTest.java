package com.valmetro.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmetro.framework.config.io.ConfigByteArrayInputStream;
import com.valmetro.framework.config.spring.ConfigLookupHelper;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class ConfigLookupsTest {

    @Test
    public void lookupsOverTheLoadedTree() throws Exception {
        ConfigResourceBundle bundle = new ConfigResourceBundle("user");
        assertEquals("Kim", bundle.getString("name"));
        // Sorted because the key enumeration has no fixed order.
        assertEquals(Arrays.asList("home", "name"), sorted(Collections.list(bundle.getKeys())));

        Properties props = new Properties();
        ConfigByteArrayInputStream stream = new ConfigByteArrayInputStream("user");
        props.load(stream);
        // The stream carries resolved values, not the ${user.home} placeholder.
        assertEquals(System.getProperty("user.home") + "/app", props.getProperty("home"));
        // reset rereads the same bytes, so a second load gives equal properties.
        stream.reset();
        Properties again = new Properties();
        again.load(stream);
        assertEquals(props, again);

        assertEquals("TestApp", ConfigUtil.getApplicationId());
        assertEquals("org.apache.commons.logging.impl.SimpleLog", ConfigUtil.getLogProvider());
        assertEquals("INFO, stdout", ConfigUtil.getLog4JProperties().getProperty("log4j.rootLogger"));

        assertEquals("43", ConfigLookupHelper.getProperty("limits/max"));
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), ConfigLookupHelper.getList("hosts"));
        assertEquals("Kim", ConfigLookupHelper.getPropertyNode("user").getProperty("name"));
        assertTrue(ConfigLookupHelper.getObject("limits") instanceof PropertyNode);
    }

    @Test
    public void jsonParserReadsGroupsListsAndValues() throws Exception {
        String json = "{\"name\": \"Kim\", \"age\": 42, \"active\": true,"
                + " \"address\": {\"city\": \"Lyon\", \"zip\": {\"code\": \"69001\"}},"
                + " \"tags\": [\"a\", \"b\"], \"nested\": [[\"x\"]], \"people\": [{\"name\": \"Lee\"}]}";
        BasicPropertyNodeImpl node = PropertyNodeTypedJsonParser.parse(json);
        // Parsing from a string and from a UTF-8 stream must give equal trees.
        BasicPropertyNodeImpl fromStream = PropertyNodeTypedJsonParser.parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
        assertEquals(node, fromStream);

        assertEquals("Kim", node.getProperty("name"));
        // Numbers and booleans come back as strings.
        assertEquals("42", node.getProperty("age"));
        assertEquals("true", node.getProperty("active"));
        assertEquals("Lyon", node.getPropertyNode("address").getProperty("city"));
        assertEquals("69001", PropertyNodeHelper.getProperty(node, new String[] { "address", "zip", "code" }));
        assertEquals(Arrays.asList("a", "b"), node.getList("tags"));
        // Nested arrays stay lists of lists; objects inside arrays become PropertyNodes.
        assertEquals(Arrays.asList(Arrays.asList("x")), node.getList("nested"));
        assertEquals("Lee", ((PropertyNode) node.getList("people").get(0)).getProperty("name"));
    }

    private static <T extends Comparable<T>> java.util.List<T> sorted(java.util.List<T> list) {
        Collections.sort(list);
        return list;
    }
}
