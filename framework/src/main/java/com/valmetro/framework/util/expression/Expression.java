package com.valmetro.framework.util.expression;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses an infix expression into a tree.
 * <p/>
 * The expression is made of variables, numbers, quoted strings, parentheses and the operators
 * known to <code>OperatorTest</code>, by precedence from the lowest: <code>||</code>, <code>&&</code>,
 * <code>== != &gt;= &lt;= &gt; &lt; ~</code>, <code>+ -</code>, <code>* / %</code> and the unary
 * <code>!</code>. Each node holds in <code>a</code>, <code>op</code> and <code>b</code> its
 * sub-expressions or operand tokens: <code>op</code> is null for a lone operand held in
 * <code>a</code>, and <code>a</code> is null for the unary <code>!</code>.
 */
class Expression {

    private static final String[][] PRECEDENCE = new String[][] {
        {"||"},
        {"&&"},
        {"==", "!=", ">=", "<=", ">", "<", "~"},
        {"+", "-"},
        {"*", "/", "%"}
    };

    private static final List<String> TWO_CHAR_OPERATORS = Arrays.asList(new String[] {"==", "!=", ">=", "<=", "&&", "||"});
    private static final String ONE_CHAR_OPERATORS = "!*/%+-><~()";

    /** left sub-expression or operand token */
    Object a;
    /** operator, null for a lone operand */
    Object op;
    /** right sub-expression or operand token */
    Object b;

    private List<String> m_tokens;
    private List<Integer> m_positions;
    private int m_next;
    private int m_length;

    /**
     * Parses the expression.
     * 
     * @param expression the infix expression
     * @throws ParseException when the expression is malformed
     */
    public Expression(String expression) throws ParseException {
        tokenize(expression == null ? "" : expression);
        Object root = parse(0);
        if (m_next < m_tokens.size()) {
            throw new ParseException("Unexpected token: " + m_tokens.get(m_next), m_positions.get(m_next));
        }
        if (root instanceof Expression) {
            Expression e = (Expression) root;
            a = e.a;
            op = e.op;
            b = e.b;
        } else {
            a = root;
        }
        m_tokens = null;
        m_positions = null;
    }

    private Expression(Object a, Object op, Object b) {
        this.a = a;
        this.op = op;
        this.b = b;
    }

    /**
     * Lists every occurrence of a variable, in the order they appear in the expression.
     * 
     * @return the variable names
     */
    public List findVariablesAsList() {
        List<String> variables = new ArrayList<String>();
        collectVariables(this, variables);
        return variables;
    }

    private static void collectVariables(Object node, List<String> variables) {
        if (node instanceof Expression) {
            Expression e = (Expression) node;
            collectVariables(e.a, variables);
            collectVariables(e.b, variables);
        } else if (OperandTest.isVariable(node)) {
            variables.add((String) node);
        }
    }

    private Object parse(int level) throws ParseException {
        if (level == PRECEDENCE.length) {
            return parseUnary();
        }
        Object left = parse(level + 1);
        while (isOneOf(peek(), PRECEDENCE[level])) {
            String operator = m_tokens.get(m_next++);
            left = new Expression(left, operator, parse(level + 1));
        }
        return left;
    }

    private Object parseUnary() throws ParseException {
        String token = peek();
        if ("!".equals(token)) {
            m_next++;
            return new Expression(null, token, parseUnary());
        }
        if (OperatorTest.isSign(token) && m_next + 1 < m_tokens.size() && isNumber(m_tokens.get(m_next + 1))) {
            m_next += 2;
            return token + m_tokens.get(m_next - 1);
        }
        if ("(".equals(token)) {
            m_next++;
            Object inner = parse(0);
            if (!")".equals(peek())) {
                throw new ParseException("Missing closing parenthesis", position());
            }
            m_next++;
            return inner;
        }
        if (token == null || OperatorTest.isOperator(token) || ")".equals(token)) {
            throw new ParseException("Operand expected" + (token == null ? " at end of expression" : ": " + token), position());
        }
        m_next++;
        return token;
    }

    private void tokenize(String text) throws ParseException {
        m_tokens = new ArrayList<String>();
        m_positions = new ArrayList<Integer>();
        m_length = text.length();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '\'' || c == '"') {
                i = text.indexOf(c, i + 1);
                if (i < 0) {
                    throw new ParseException("Unterminated string", start);
                }
                i++;
            } else if (Character.isDigit(c) || c == '.') {
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
            } else if (Character.isLetter(c) || c == '_') {
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.')) {
                    i++;
                }
            } else if (i + 1 < text.length() && TWO_CHAR_OPERATORS.contains(text.substring(i, i + 2))) {
                i += 2;
            } else if (ONE_CHAR_OPERATORS.indexOf(c) >= 0) {
                i++;
            } else {
                throw new ParseException("Unexpected character: " + c, i);
            }
            m_tokens.add(text.substring(start, i));
            m_positions.add(start);
        }
    }

    private String peek() {
        return m_next < m_tokens.size() ? m_tokens.get(m_next) : null;
    }

    private int position() {
        return m_next < m_positions.size() ? m_positions.get(m_next) : m_length;
    }

    private static boolean isNumber(String token) {
        return token.length() > 0 && (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.');
    }

    private static boolean isOneOf(String token, String[] operators) {
        for (int i = 0; token != null && i < operators.length; i++) {
            if (operators[i].equals(token)) {
                return true;
            }
        }
        return false;
    }
}
