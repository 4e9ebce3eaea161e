/*
 * Checks CastorSerializer with Castor's introspection and with a mapping file, including byte
 * output and validation switched on afterwards on the same instance.
 */
package com.valmetro.framework.util.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.util.serializer.impl.CastorSerializer;

import org.junit.Test;

public class CastorSerializerTest {

    public static class Order {
        private String m_number;
        private int m_quantity;

        public String getNumber() {
            return m_number;
        }

        public void setNumber(String number) {
            m_number = number;
        }

        public int getQuantity() {
            return m_quantity;
        }

        public void setQuantity(int quantity) {
            m_quantity = quantity;
        }
    }

    private static Order order() {
        Order order = new Order();
        order.setNumber("PO-17");
        order.setQuantity(3);
        return order;
    }

    @Test
    public void serializesWithAndWithoutMapping() throws Exception {
        CastorSerializer introspecting = new CastorSerializer();
        String xml = introspecting.serializeObject(order());
        // Without a mapping, the int becomes an attribute and the String an element, which is
        // Castor's default.
        assertTrue(xml, xml.contains("quantity=\"3\"><number>PO-17</number>"));
        assertNull(introspecting.serializeObject(null));

        CastorSerializer mapped = new CastorSerializer();
        mapped.setMappingFiles(new String[] { "castor/order-mapping.xml" });
        String mappedXml = mapped.serializeObject(order());
        // The mapping renames the class to purchase-order, puts number in the id attribute and
        // quantity in a qty element; contains allows a leading XML declaration.
        assertTrue(mappedXml, mappedXml.contains("<purchase-order id=\"PO-17\"><qty>3</qty></purchase-order>"));
        // The bytes decode as UTF-8 and end with the mapped element.
        assertTrue(new String(mapped.serializeObjectToBytes(order()), "UTF-8").endsWith("<purchase-order id=\"PO-17\"><qty>3</qty></purchase-order>"));

        // validation set as a bean property: an order without its required number is refused
        mapped.setValidation(true);
        try {
            // A new Order has a null number.
            mapped.serializeObject(new Order());
            fail("an order without a number was serialized");
        } catch (SerializerException expected) {
        }
        // A valid order still serializes, and the exact match means no declaration comes before
        // the element.
        assertEquals("<purchase-order id=\"PO-17\"><qty>3</qty></purchase-order>", mapped.serializeObject(order()));
    }
}
