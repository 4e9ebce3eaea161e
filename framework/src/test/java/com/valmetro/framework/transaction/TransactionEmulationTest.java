/*
 * Exercises the transaction emulator advice around the payments bean of
 * spring/transaction-context.xml, using PaymentsImpl's run counter to tell which calls reached the
 * target. The assertions expect a finished key to replay its stored result, a failure the advice
 * may roll back to leave its key free for a retry, and any other failure to leave the key started
 * so that a repeat throws HeuristicTxException without running.
 */
package com.valmetro.framework.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TransactionEmulationTest {

    public interface Payments {
        List<String> pay(String paymentId);

        String refund(String paymentId);

        int runs();
    }

    public static class PaymentsImpl implements Payments {
        /**
         * Counts the calls that reach the implementation; calls answered by the advice leave it
         * unchanged.
         */
        private int m_runs;

        public List<String> pay(String paymentId) {
            m_runs++;
            if (paymentId.startsWith("DECLINED")) {
                throw new IllegalArgumentException("card declined");
            }
            if (paymentId.startsWith("CRASH")) {
                throw new IllegalStateException("connection lost");
            }
            return new ArrayList<String>(Arrays.asList(paymentId, "run " + m_runs));
        }

        public String refund(String paymentId) {
            m_runs++;
            return null;
        }

        public int runs() {
            return m_runs;
        }
    }

    /** the application's advice: a transaction per method and payment */
    public static class PaymentAdvice extends TransactionEmulatorAdvice {
        public String getTransactionKey(String methodName, Object[] arguments) {
            // pay("P1") gives pay:P1 and refund("P1") gives refund:P1, so one payment id is a
            // separate transaction for each method.
            return methodName + ":" + arguments[0];
        }

        protected boolean okayToRollback(Throwable t) {
            return t instanceof IllegalArgumentException;
        }
    }

    @Test
    public void finishedKeysReturnTheirStoredResultAndStartedOnesAreHeuristic() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/transaction-context.xml");
        Payments payments = context.getBean("payments", Payments.class);

        assertEquals(Arrays.asList("P1", "run 1"), payments.pay("P1"));
        assertEquals(Arrays.asList("P1", "run 1"), payments.pay("P1"));
        assertEquals(null, payments.refund("P1"));
        assertEquals(null, payments.refund("P1"));
        // pay and refund on P1 each ran once; their repeats got the stored list and the stored
        // null.
        assertEquals(2, payments.runs());

        for (int i = 0; i < 2; i++) {
            try {
                payments.pay("DECLINED-1");
                fail("the decline was lost");
            } catch (IllegalArgumentException expected) {
            }
        }
        // Both declined attempts ran, 2 + 2 = 4, so a rolled-back key is not kept.
        assertEquals(4, payments.runs());

        try {
            payments.pay("CRASH-1");
            fail("the crash was lost");
        } catch (IllegalStateException expected) {
        }
        try {
            payments.pay("CRASH-1");
            fail("a started transaction ran again");
        } catch (HeuristicTxException expected) {
            assertTrue(expected.getMessage().contains("(pay:CRASH-1)"));
        }
        // Only the first CRASH-1 call ran: 4 + 1 = 5.
        assertEquals(5, payments.runs());
        context.close();
    }
}
