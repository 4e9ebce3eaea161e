/*
 * Runs the same insert, query, update and delete sequence against two GenericDao implementations
 * and checks that both report outcomes through the framework's exceptions. The implementations are
 * the context's genericDao bean and LegacyItemDao, which inherits everything from
 * AbstractSqlMapDao and is given the context's SqlMapClient. A second test checks that the type
 * handlers read back Money, BigDecimalEx and XMLGregorianCalendar values as written. One context
 * is shared by all tests, so rows stay between them; each pass uses its own ids, 10 and 11, 20 and
 * 21, or 30 and 31, to avoid duplicate keys.
 */
package com.valmetro.framework.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.BaseRuntimeException;
import com.valmetro.framework.exception.ConcurrencyConflictException;
import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.InternalErrorException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.exception.RuntimeEnvironmentException;
import com.valmetro.framework.math.BigDecimalEx;
import com.valmetro.framework.math.Money;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ibatis.sqlmap.client.SqlMapClient;

public class GenericDaoTest {

    /** an application's DAO on the deprecated base class */
    public static class LegacyItemDao extends AbstractSqlMapDao implements GenericDao {
    }

    private static ClassPathXmlApplicationContext s_context;

    @BeforeClass
    public static void startContext() {
        s_context = new ClassPathXmlApplicationContext("data/data-context.xml");
    }

    @AfterClass
    public static void closeContext() {
        s_context.close();
    }

    /**
     * Builds the parameter map for Item.insert; DatatypeFactory.newInstance can throw, hence the
     * throws clause.
     */
    private static Map<String, Object> item(int id, String name) throws Exception {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", id);
        item.put("name", name);
        item.put("price", new Money("12.34"));
        item.put("weight", new BigDecimalEx("1.2500"));
        item.put("shipped", DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-01T00:00:00"));
        return item;
    }

    @Test
    public void bothDaosQueryAndWriteWithTheFrameworksOutcomes() throws Exception {
        LegacyItemDao legacy = new LegacyItemDao();
        legacy.setSqlMapClient(s_context.getBean(SqlMapClient.class));
        for (GenericDao dao : Arrays.asList(s_context.getBean("genericDao", GenericDao.class), legacy)) {
            // Gives each pass its own id pair, so rows from the first pass do not clash with the
            // second.
            int id = dao == legacy ? 20 : 10;
            dao.insert("Item.insert", item(id, "widget-" + id));
            dao.insert("Item.insert", item(id + 1, "gadget-" + id));
            try {
                // Reinserting an existing id must surface as DuplicateKeyException rather than a
                // raw SQL error.
                dao.insert("Item.insert", item(id, "other-" + id));
                fail("duplicate key inserted");
            } catch (DuplicateKeyException expected) {
            }

            assertEquals("widget-" + id, ((Map<?, ?>) dao.queryForObject("Item.get", id)).get("name"));
            Map<String, Object> into = new HashMap<String, Object>();
            // The three-argument form fills the supplied object and returns that same instance;
            // this statement exposes the column under the upper-case key NAME.
            assertTrue(into == dao.queryForObject("Item.getIntoResult", id, into));
            assertEquals("widget-" + id, into.get("NAME"));
            try {
                // A query that finds no row raises ObjectNotFoundException instead of returning
                // null.
                dao.queryForObject("Item.get", 99);
                fail("missing row found");
            } catch (ObjectNotFoundException expected) {
            }

            List<?> all = dao.queryForList("Item.getAll", null);
            // Skips all but the last row and takes at most 5. In the legacy pass, for example, all
            // holds ids 11, 20 and 21, so skipping 2 leaves row 21, which assumes Item.getAll
            // orders rows by id.
            List<?> page = dao.queryForList("Item.getAll", null, all.size() - 1, 5);
            assertEquals(1, page.size());
            assertEquals("gadget-" + id, ((Map<?, ?>) page.get(0)).get("name"));
            // Keys each whole row by its id column; the four-argument form at the next assertion
            // keeps only the name column as the value.
            Map<?, ?> byId = dao.queryForMap("Item.getAll", null, "id");
            assertEquals("widget-" + id, ((Map<?, ?>) byId.get(id)).get("name"));
            assertEquals("gadget-" + id, dao.queryForMap("Item.getAll", null, "id", "name").get(id + 1));

            Map<String, Object> rename = new HashMap<String, Object>();
            rename.put("id", id);
            rename.put("name", "renamed-" + id);
            // update returns the affected row count; when no row matches, as with id 99 below, it
            // throws ConcurrencyConflictException.
            assertEquals(1, dao.update("Item.rename", rename));
            rename.put("id", 99);
            try {
                dao.update("Item.rename", rename);
                fail("update of a missing row");
            } catch (ConcurrencyConflictException expected) {
            }
            assertEquals(1, dao.delete("Item.delete", id));
            try {
                // The row was just deleted, so a second delete affects zero rows and is treated
                // like the update of a missing row.
                dao.delete("Item.delete", id);
                fail("delete of a missing row");
            } catch (ConcurrencyConflictException expected) {
            }
            try {
                dao.queryForObject("Item.broken", null);
                fail("bad SQL ran");
            } catch (BaseRuntimeException expected) {
                // The failing statement may be classified either way; both are accepted.
                assertTrue(expected instanceof InternalErrorException || expected instanceof RuntimeEnvironmentException);
            }
        }
    }

    @Test
    public void typeHandlersRoundTripMoneyDecimalsAndDates() throws Exception {
        GenericDao dao = s_context.getBean("genericDao", GenericDao.class);
        dao.insert("Item.insert", item(30, "typed"));
        Map<?, ?> read = (Map<?, ?>) dao.queryForObject("Item.get", 30);

        assertTrue(read.get("price") instanceof Money);
        assertEquals(new Money("12.34"), read.get("price"));
        assertTrue(read.get("weight") instanceof BigDecimalEx);
        // The value is written as 1.2500 and must read back equal to BigDecimalEx 1.25.
        assertEquals(new BigDecimalEx("1.25"), read.get("weight"));
        // Only the date fields are compared, not the time or time zone.
        XMLGregorianCalendar shipped = (XMLGregorianCalendar) read.get("shipped");
        assertEquals(2026, shipped.getYear());
        assertEquals(12, shipped.getMonth());
        assertEquals(1, shipped.getDay());

        Map<String, Object> unshipped = item(31, "unshipped");
        // A null date must be stored and read back as null rather than failing in the handler.
        unshipped.put("shipped", null);
        dao.insert("Item.insert", unshipped);
        assertNull(((Map<?, ?>) dao.queryForObject("Item.get", 31)).get("shipped"));
    }
}
