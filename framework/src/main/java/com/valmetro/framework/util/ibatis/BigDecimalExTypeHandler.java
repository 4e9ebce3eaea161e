/*
 * Maps BigDecimalEx values to and from SQL DECIMAL columns for iBATIS. Values go through their
 * decimal string form in both directions, and Java null and SQL NULL map to each other.
 */
package com.valmetro.framework.util.ibatis;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.valmetro.framework.math.BigDecimalEx;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

public class BigDecimalExTypeHandler implements TypeHandlerCallback {

	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		if (parameter == null) {
			setter.setNull(Types.DECIMAL);
		} else {
			setter.setBigDecimal(new BigDecimal(((BigDecimalEx)parameter).toString()));
		}
	}

	public Object getResult(ResultGetter getter) throws SQLException {
		BigDecimal value = getter.getBigDecimal();
		// wasNull is checked after the read, as JDBC requires, so a NULL column yields null rather
		// than a wrapped value.
		return getter.wasNull()? null : new BigDecimalEx(value.toString());
	}

	public Object valueOf(String value) {
		return new BigDecimalEx(value);
	}

}
