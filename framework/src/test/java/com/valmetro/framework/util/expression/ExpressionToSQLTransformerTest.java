/*
 * Checks that generateSQL turns a filter expression into a FROM and WHERE clause over a main table
 * and, for listed names, a related table, and that malformed text is refused with ParseException.
 */
package com.valmetro.framework.util.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ExpressionToSQLTransformerTest {

    @Test
    public void generatesJoinAndWhereFromExpression() throws Exception {
        String sql = ExpressionToSQLTransformer.generateSQL(
                "title ~ \"O'Neil%\" && !(status == \"X\") || author == 'a' && pages * 2 > -10",
                new ArrayList<String>(Arrays.asList("keyword", "author")), "DOC_S", "DOC_R", "DOC_ID");

        // && binds tighter than ||, each operation is parenthesised, == becomes =, ~ becomes LIKE,
        // and the quote in O'Neil is doubled.
        assertEquals(" FROM DOC_S S JOIN DOC_R R1 ON S.DOC_ID = R1.DOC_ID "
                + " WHERE (((S.title LIKE 'O''Neil%') AND (NOT (S.status = 'X'))) OR ((R1.author = 'a') AND ((S.pages * 2) > -10)))", sql);
    }

    @Test
    public void prefixesWholeNamesOutsideStringsOnly() throws Exception {
        // total inside subtotal and inside 'total' is left alone; no related name is used, so
        // there is no join.
        assertEquals(" FROM DOC_S S  WHERE (((S.subtotal > 1) AND (S.total < 5)) AND (S.state = 'total'))",
                ExpressionToSQLTransformer.generateSQL("subtotal > 1 && total < 5 && state == 'total'",
                        new ArrayList<String>(), "DOC_S", "DOC_R", "DOC_ID"));
    }

    @Test
    public void malformedExpressionsAreRefused() {
        // The cases are a missing operand, an unclosed parenthesis, a single =, an unterminated
        // string, and two operands without an operator.
        for (String text : new String[] { "a ==", "(a == 1", "a = 1", "a == 'open", "a b" }) {
            try {
                ExpressionToSQLTransformer.generateSQL(text, new ArrayList<String>(), "S", "R", "ID");
                fail("parsed: " + text);
            } catch (ParseException expected) {
            }
        }
    }
}
