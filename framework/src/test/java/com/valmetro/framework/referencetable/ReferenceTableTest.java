/*
 * Builds the data context and fetches the "country" reference table by kind. It checks
 * single-value lookup and list lookup with numeric, string, map and Object-typed keys. It then
 * checks that an unregistered kind, and the no-argument default kind, each raise a
 * ConfigurationException naming the kind.
 */
package com.valmetro.framework.referencetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.exception.ObjectNotFoundException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ReferenceTableTest {

    @Test
    public void configuredTablesAreLookedUpByKind() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("data/data-context.xml");
        // getInstance is static but finds the table only once the context above has been created.
        ReferenceTable countries = ReferenceTableSource.getInstance("country");

        assertEquals("France", countries.lookup(250));
        assertEquals("Germany", countries.lookup("DE"));
        Map<String, Object> key = new HashMap<String, Object>();
        key.put("continent", "America");
        key.put("num", 124);
        assertEquals("Canada", countries.lookup(key));
        // The Object cast selects the Object overload, which must resolve a numeric key like the
        // int form does.
        assertEquals("Germany", countries.lookup((Object) Integer.valueOf(276)));

        assertEquals(Arrays.asList("DE", "FR"), countries.getList(200));
        assertEquals(Arrays.asList("DE", "FR"), countries.getList("Europe"));
        key.put("continent", "Europe");
        key.put("below", 260);
        // Adding "below" 260 to a Europe key narrows the list from DE and FR to FR only.
        assertEquals(Arrays.asList("FR"), countries.getList(key));
        assertEquals(Arrays.asList("DE", "FR"), countries.getList((Object) Integer.valueOf(250)));
        try {
            countries.lookup("XX");
            fail("unknown code found");
        } catch (ObjectNotFoundException expected) {
        }

        try {
            ReferenceTableSource.getInstance("currency");
            fail("unknown table found");
        } catch (ConfigurationException expected) {
            assertTrue(expected.getMessage().contains("'currency'"));
        }
        try {
            // The no-argument form looks up the kind 'default', which this context does not
            // register.
            ReferenceTableSource.getInstance();
            fail("no default table was registered");
        } catch (ConfigurationException expected) {
            assertTrue(expected.getMessage().contains("'default'"));
        }
        context.close();
    }
}
