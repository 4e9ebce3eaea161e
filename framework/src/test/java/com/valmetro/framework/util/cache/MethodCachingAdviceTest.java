/*
 * Runs one caching scenario against the ehcache and the coherence beans of spring/caching.xml. The
 * call number in each quote tells whether the call reached QuoteServiceImpl or was answered from
 * the cache, and the adapter beans let the test read and clear entries directly.
 */
package com.valmetro.framework.util.cache;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class MethodCachingAdviceTest {

    public static class QuoteRequest {
        private final String m_symbol;

        public QuoteRequest(String symbol) {
            m_symbol = symbol;
        }

        public String getSymbol() {
            return m_symbol;
        }
    }

    /** a request whose key method, mapped for it, is inherited */
    public static class ExpressQuoteRequest extends QuoteRequest {
        public ExpressQuoteRequest(String symbol) {
            super(symbol);
        }
    }

    public interface QuoteService {
        String quote(QuoteRequest request);
    }

    public static class QuoteServiceImpl implements QuoteService {
        final AtomicInteger m_calls = new AtomicInteger();

        public String quote(QuoteRequest request) {
            return request.getSymbol() + " #" + m_calls.incrementAndGet();
        }
    }

    @Test
    public void repeatedKeysAreServedFromEhcacheAndCoherence() {
        // Set before the context starts so that Coherence builds its caches from the local
        // configuration.
        System.setProperty("coherence.cacheconfig", "coherence/local-cache-config.xml");
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/caching.xml");
        // Each adapter's quotes start again at #1, so each bean has its own implementation and
        // counter.
        for (String adapter : new String[] { "ehcache", "coherence" }) {
            QuoteService quotes = context.getBean(adapter + "Quotes", QuoteService.class);
            assertEquals("ACME #1", quotes.quote(new QuoteRequest("ACME")));
            assertEquals("ACME #1", quotes.quote(new QuoteRequest("ACME")));
            assertEquals("INIT #2", quotes.quote(new QuoteRequest("INIT")));

            GenericCache cache = context.getBean(adapter + "Adapter", GenericCache.class);
            // Entries are keyed by the request's symbol, not by the request object.
            assertEquals("ACME #1", cache.get("ACME"));
            cache.removeByKey("ACME");
            assertEquals("ACME #3", quotes.quote(new QuoteRequest("ACME")));
            cache.removeAll();
            assertEquals("INIT #4", quotes.quote(new QuoteRequest("INIT")));
            // ExpressQuoteRequest only inherits getSymbol, yet its key is found, and the repeat
            // below is served from the cache as #5.
            assertEquals("FAST #5", quotes.quote(new ExpressQuoteRequest("FAST")));
            assertEquals("FAST #5", quotes.quote(new ExpressQuoteRequest("FAST")));
        }
        context.close();
    }
}
