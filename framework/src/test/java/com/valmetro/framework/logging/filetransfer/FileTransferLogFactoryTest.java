/*
 * Checks that FileTransferLogFactory hands out one shared FileTransferContextLogger whose entries
 * are kept per thread. put behaves like Map.put, returning the value it replaced or null.
 * getContext renders the current thread's entries.
 */
package com.valmetro.framework.logging.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valmetro.framework.logging.filetransfer.impl.FileTransferContextLoggerImpl;

import org.junit.Test;

public class FileTransferLogFactoryTest {

    @Test
    public void contextLoggerKeepsTheTransfersEntries() throws Exception {
        final FileTransferContextLogger logger = FileTransferLogFactory.getContextLogger();
        assertEquals(FileTransferContextLoggerImpl.class, logger.getClass());
        assertSame(logger, FileTransferLogFactory.getContextLogger());

        assertNull(logger.put("file", "orders.csv"));
        assertNull(logger.put("size", "2048"));
        // Replacing "file" returns the old value, and the rendering then shows the new value
        // beside the untouched "size".
        assertEquals("orders.csv", logger.put("file", "orders-2.csv"));
        assertEquals("{file=orders-2.csv, size=2048}", logger.getContext());

        final String[] otherThread = new String[1];
        // The other thread starts with no entries, and its put never reaches the main thread, so
        // each thread has its own context despite the shared logger. Joining before reading makes
        // the array write visible here.
        Thread transfer = new Thread() {
            public void run() {
                logger.put("file", "invoices.csv");
                otherThread[0] = logger.getContext();
            }
        };
        transfer.start();
        transfer.join();
        assertEquals("{file=invoices.csv}", otherThread[0]);
        assertEquals("{file=orders-2.csv, size=2048}", logger.getContext());
    }
}
