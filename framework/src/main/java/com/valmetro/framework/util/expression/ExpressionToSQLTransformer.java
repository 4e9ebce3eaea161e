package com.valmetro.framework.util.expression;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to generate SQLs based on the expression given
 * 
 */
public class ExpressionToSQLTransformer {
	private static String[][] OPERATOR_MAPPING = new String[][] {
		{"==", "="},
		{"!=", "<>"},
		{">=", ">="},
		{"<=", "<="},
		{">", ">"},
		{"<", "<"},
		{"&&", "AND"},
		{"||", "OR"},
		{"!", "NOT"},
		{"~", "LIKE"}
	};

	private ExpressionToSQLTransformer() {}
	
	/**
	 * Generates SQL based on the expression & other parameters given
	 * 
	 * @param expression
	 * @param repeatableProps
	 * @param singleTableName
	 * @param repeatableTableName
	 * @param joinOnColumnName
	 * @return
	 * @throws ParseException
	 */
	public static String generateSQL(String expression,
			List repeatableProps,
			String singleTableName,
			String repeatableTableName,
			String joinOnColumnName) throws ParseException {
		Expression e = new Expression (expression);
		List allVariables = e.findVariablesAsList();

		Collections.sort(repeatableProps);	// sorted so that binarySearch works right

		StringBuffer sqlWHERE = new StringBuffer(" WHERE "+toSQL(e));
		StringBuffer sqlFROM = new StringBuffer(" FROM "+singleTableName+" S");
		int repeatableTblIdx = 1;
		for (int i = 0; i < allVariables.size(); i++) {
			String variable = (String)allVariables.get(i);
			// any repeatable property we find should be added to the join
			if (Collections.binarySearch(repeatableProps, variable) >= 0) {
				sqlFROM.append(" JOIN "+repeatableTableName+" R"+repeatableTblIdx+" ON S."+joinOnColumnName+" = R"+repeatableTblIdx+"."+joinOnColumnName);
				swapVariable(sqlWHERE, variable, "R"+repeatableTblIdx+"."+variable);
				repeatableTblIdx++;
			} else
				swapVariable(sqlWHERE, variable, "S."+variable);
		}

		return sqlFROM + " " + sqlWHERE;
	}

	/**
	 * Based on the expression generates corresponding SQL
	 * 
	 * @param obj
	 * @return
	 */
	private static String toSQL(Object obj) {
		if (obj instanceof Expression) {
			Expression e = (Expression) obj;
			if (e.op == null) {
				return toSQL(e.a);
			} else if (e.a == null) {
				return "("+convertToSqlOperator(e.op)+" "+toSQL(e.b)+")";
			} else {
				return "("+toSQL(e.a)+" "+convertToSqlOperator(e.op)+" "+toSQL(e.b)+")";
			}
		} else if (OperandTest.isString(obj)) {
			String strValue = ((String)obj).substring(1,((String)obj).length()-1);
			return "'"+strValue.replace("'", "''")+"'";
		} else {
			return obj.toString();
		}
	}

	/**
	 * Based on the given operator returns a corresponding SQL operator
	 * 
	 * @param operator
	 * @return
	 */
	private static String convertToSqlOperator(Object operator) {
		if (!OperatorTest.isOperator(operator)) {
			return null;
		}

		String op = operator.toString();

		for (int i = 0; i < OPERATOR_MAPPING.length; i++) {
			if (op.equalsIgnoreCase(OPERATOR_MAPPING[i][0])) {
				return OPERATOR_MAPPING[i][1];
			}
		}

		return op;
	}
	
	/**
	 * Utility method to replace a particular string within a Stringbuffer with the new one
	 * 
	 * @param source
	 * @param strToBeReplaced
	 * @param replaceWith
	 */
	private static void swapVariable (StringBuffer source, String strToBeReplaced, String replaceWith) {
		int foundIdx = -1;
		int fromIdx = 0;
		do {
			foundIdx = source.indexOf(strToBeReplaced, fromIdx);
			if (foundIdx < 0) {
				break;
			}
			
			// it could be that the found string might be preceded by a table prefix,
			// be part of a longer name or stand in a quoted string ('' counts twice)
			// if that is so, let's search again beyond this
			int endIdx = foundIdx + strToBeReplaced.length();
			if ((foundIdx > 0 && isNamePart(source.charAt(foundIdx-1)))
					|| (endIdx < source.length() && isNamePart(source.charAt(endIdx)))
					|| (foundIdx - source.substring(0, foundIdx).replace("'", "").length()) % 2 == 1) {
				fromIdx = foundIdx+1;
				foundIdx = -1;
			}
		} while (foundIdx < 0);
		
		if (foundIdx >= 0) {
			source.replace(foundIdx, foundIdx+strToBeReplaced.length(), replaceWith);
		}
	}

	private static boolean isNamePart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '.';
	}
}
