/*
 * Maps XMLGregorianCalendar values to and from SQL DATE columns for iBATIS, passing through
 * GregorianCalendar and java.sql.Date. Null maps to SQL NULL and back to null. A DatatypeFactory
 * failure on read is rethrown as SQLException.
 */
package com.valmetro.framework.util.ibatis;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarTypeHandler implements TypeHandlerCallback {
	


	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
		Date date = getter.getDate(); 
		XMLGregorianCalendar calendar = null;
		if (date != null) {
			// The no-argument calendar uses the JVM default time zone, so the returned value
			// carries that zone's offset.
			GregorianCalendar gregCalendar = new GregorianCalendar();
			gregCalendar.setTime(date);
			try {
				calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregCalendar);
			} catch (DatatypeConfigurationException e) {
				throw new SQLException("ERROR instantiating an XMLGregorianCalendar object", e);
			}
		}
		return calendar;
	}

	@Override
	public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {

		XMLGregorianCalendar calendar = (XMLGregorianCalendar)parameter;
		if (calendar == null) {
			setter.setNull(Types.DATE);
			return;
		}
		
		// toGregorianCalendar fills any undefined calendar fields with defaults before the epoch
		// milliseconds are taken.
		java.sql.Date date = new java.sql.Date(calendar.toGregorianCalendar().getTimeInMillis());
		
		setter.setDate(date);
	}

	@Override
	public Object valueOf (String value) {
		return value;
	}
	
	
	

}
