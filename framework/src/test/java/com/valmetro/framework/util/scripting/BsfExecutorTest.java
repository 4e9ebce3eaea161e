/*
 * Checks BeanShell evaluation through BsfExecutor with a parameter map whose entries become script
 * variables.
 */
package com.valmetro.framework.util.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.apache.bsf.BSFException;
import org.junit.Test;

public class BsfExecutorTest {

    @Test
    public void evaluatesBeanShellWithParameters() throws Exception {
        BsfExecutor.initBsfManagerPool(2, 1);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("price", Integer.valueOf(40));
        params.put("customer", "Kim");
        // Integer division: 40 / 10 = 4, and 40 + 4 = 44.
        assertEquals(Integer.valueOf(44), BsfExecutor.eval("beanshell", "price + price / 10", params));
        assertEquals("Dear Kim", BsfExecutor.eval("beanshell", "\"Dear \" + customer", params));

        params.remove("customer");
        try {
            // customer was declared by the previous call; failing here shows it is not left on the
            // pooled manager.
            BsfExecutor.eval("beanshell", "customer.length()", params);
            fail("a parameter of an earlier call was still declared");
        } catch (BSFException expected) {
        }
    }
}
