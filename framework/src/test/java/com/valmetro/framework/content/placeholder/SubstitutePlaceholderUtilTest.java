/*
 * Tests placeholder substitution. Markers holding key=value pairs are parsed into a map and handed
 * to a SubstitutePlaceholderService, whose answer replaces the marker. The stub here records each
 * map it receives and answers "type(id)", or null for type unknown, which leaves that marker as
 * plain text. init stores the service and delimiters in static state, so each test calls it before
 * resolving.
 */
package com.valmetro.framework.content.placeholder;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SubstitutePlaceholderUtilTest {

    /**
     * Collects every map passed to the stub service, so the test can count service calls.
     */
    private final List<Map<?, ?>> m_asked = new ArrayList<Map<?, ?>>();

    private final SubstitutePlaceholderService m_service = new SubstitutePlaceholderService() {
        public String getValueAsString(Map placeholder) {
            m_asked.add(placeholder);
            return "unknown".equals(placeholder.get("type")) ? null : placeholder.get("type") + "(" + placeholder.get("id") + ")";
        }
    };

    @Test
    public void placeholdersAreResolvedThroughTheService() {
        SubstitutePlaceholderUtil.init(m_service);
        assertEquals("no placeholder", SubstitutePlaceholderUtil.resolvePlaceholders("no placeholder"));
        // Spaces around keys and values are trimmed, so " id = 7" gives id 7. The repeated name 42
        // marker reaches the service only once, so it sees three maps: name 42, link 7 and
        // unknown.
        assertEquals("Dear name(42), see link(7) and name(42) [#type=unknown#]", SubstitutePlaceholderUtil.resolvePlaceholders(
                "Dear [#type=name;id=42#], see [#type=link; id = 7#] and [#type=name;id=42#] [#type=unknown#]"));
        assertEquals(3, m_asked.size());

        // Custom delimiters replace the defaults, so a "[#...#]" marker stays as plain text.
        SubstitutePlaceholderUtil.init(m_service, "{{", "}}");
        assertEquals("Dear name(42) [#type=name#]", SubstitutePlaceholderUtil.resolvePlaceholders("Dear {{type=name;id=42}} [#type=name#]"));
        // An empty start delimiter and a null end delimiter fall back to the defaults.
        SubstitutePlaceholderUtil.init(m_service, "", null);
        assertEquals("name(1)", SubstitutePlaceholderUtil.resolvePlaceholders("[#type=name;id=1#]"));
    }

    @Test
    public void requestAndSessionValuesAreTakenFromTheRequest() {
        SubstitutePlaceholderUtil.init(m_service);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("customer", "Kim");
        request.setAttribute("order", "PO-17");
        request.getSession().setAttribute("branch", "Lyon");
        assertEquals("name(Kim) order(PO-17) branch(Lyon) name(req.nobody)", SubstitutePlaceholderUtil.resolvePlaceholders(
                "[#type=name;id=req.customer#] [#type=order;id=req.order#] [#type=branch;id=sess.branch#] [#type=name;id=req.nobody#]",
                request));
    }
}
