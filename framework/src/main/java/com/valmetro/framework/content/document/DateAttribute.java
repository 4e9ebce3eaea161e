package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The DateAttribute class allows for a field to be accessed as a <code>java.util.Date</code> object 
 * or as a <code>String</code> using a specific <code>java.text.DateFormat</code> instance.
 * <p/>
 * Use <code>getDateAsObject</code> or <code>getDateAsString</code> 
 * to return the date field as the proper data type.
 * 
 */

public class DateAttribute implements Serializable {

  /*---------------------------------------------------------------------
   * Static Class Members
   *-------------------------------------------------------------------*/

  /** default serialVersionUID */
  private static final long serialVersionUID = 393682364941803800L;
  
  /** default date pattern */ 
  public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd"; 
  
  /** default time pattern */
  public static final String DEFAULT_TIME_PATTERN = "HH:mm:ss";    
  
  /** default date and time pattern */ 
  public static final String DEFAULT_DATETIME_PATTERN = DEFAULT_DATE_PATTERN + " " + DEFAULT_TIME_PATTERN;
  
  /** default date and time date format */
  public static final SimpleDateFormat DEFAULT_DATETIME_FORMAT = new SimpleDateFormat(DEFAULT_DATETIME_PATTERN);
  
  /*---------------------------------------------------------------------
   * Member Data
   *-------------------------------------------------------------------*/
    
  private Date m_date;
  /**
   * Exactly one source is active at a time: either m_date with its m_formattedDateString, or
   * m_dateString with its m_parsedDate, and the other pair stays null. m_format is null only when
   * both sources are null.
   */
  private Date m_parsedDate;
  private String m_dateString;
  private String m_formattedDateString;
  private DateFormat m_format;
  
  /*---------------------------------------------------------------------
   * Constructors
   *-------------------------------------------------------------------*/

  // empty constructor should not allow instances
  private DateAttribute() {}

  /**
   * Returns DateAttribute instance initialized with specified date.
   * 
   * The date is an object of type <code>java.util.Date</code>. 
   * 
   * @param date The date, may be null.
   */
  public DateAttribute(Date date) {
    // m_format is still null at this point, so setDate(Date) falls back to a fresh default-pattern
    // format.
    setDate(date);
  }

  /**
   * Returns DateAttribute instance initialized with date and specified <code>java.text.DateFormat</code>.
   * <p/>
   * Note that the date is an object of type <code>java.util.Date</code>. 
   * If the date is not null, the date format must be non-null and will be used 
   * by <code>getDateAsString</code> to generate a string representation of the date. 
   * 
   * @param date The date, may be null.
   * @param format The date format, must != null when date != null.
   * @throws IllegalArgumentException If date and date format are inconsistent.
   */
  public DateAttribute(Date date, DateFormat format) throws IllegalArgumentException {
    setDate(date, format);
  }
  
  /**
   * Returns DateAttribute instance initialized with specified date string by assuming the default date format 
   * <code>yyyy-MM-dd HH:mm:ss</code>. 
   * 
   * @param dateString The date string, must not be null and must match the default date format.
   * @throws ParseException when dateString does not match date format. 
   */
  public DateAttribute(String dateString) throws ParseException {
    // The format passed here is never null, so a null dateString fails with
    // IllegalArgumentException rather than producing an empty attribute.
    setDate(dateString, new SimpleDateFormat(DEFAULT_DATETIME_PATTERN));
  }

  /**
   * Returns DateAttribute instance initialized with specified date string and specified date format.
   * <p/>
   * Note that the date is a <code>String</code> type. 
   * If the date string is not null, the date format is used to parse the date string; 
   * when the date format is null, the default date format is used. 
   * 
   * @param dateString The date string, may be null and must match the date format.
   * @param format The date format, must be <code>null</code> when <code>dateString == null</code>.
   * @throws ParseException when dateString does not match date format. 
   */
  public DateAttribute(String dateString, DateFormat format) throws ParseException {
    setDate(dateString, format);
  }
  
  /*---------------------------------------------------------------------
   * Methods
   *-------------------------------------------------------------------*/

  /**
   * Returns date as java.util.Date when the date is initialized using java.util.Date. 
   *  
   * Note, if the date was initialized using a date string, then getDate will 
   * return null. Use getDateAsObject to return date as a java.util.Date that was 
   * initially parsed from the date string into a java.util.Date.
   *    
   * @return java.util.Date, may be null.
   */
  public Date getDate() {
    return m_date;
  }
  
  /**
   * Sets DateAttribute date using java.util.Date. 
   * <p/>
   * The following Date formats are used for generating date string:
   * <ul>
   * <li> Date format <code>yyyy-MM-dd HH:mm:ss</code> by default. 
   * <li> The previously set date format, when setDate(Date) is called with previous date format set.
   * </ul>
   * 
   * @param date The date, may be null.
   */
  public void setDate(Date date) {
    if (date == null) { 
      setDate((Date)null, (DateFormat)null);
    } else {
      // A non-null date keeps the format already held, if any. Otherwise a new SimpleDateFormat is
      // built rather than sharing DEFAULT_DATETIME_FORMAT, because SimpleDateFormat holds mutable
      // state and is not thread-safe.
      setDate(date, (m_format == null ? new SimpleDateFormat(DEFAULT_DATETIME_PATTERN) : m_format));
    }
  }
  
  /**
   * Sets DateAttribute date using java.util.Date and Date format to generate date string. 
   * <p/>
   * Note that the date is an object of type <code>java.util.Date</code>. 
   * If the date is not null, the date format must be non-null and will be used 
   * by <code>getDateAsString</code> to generate a string representation of the date. 
   * 
   * @param date The date, may be null.
   * @param format The date format, must <code>!= null</code> when <code>date != null</code>.
   *               Must be <code>== null</code> when date is <code>== null</code>.
   * @throws IllegalArgumentException If date and date format are inconsistent.
   */
  public void setDate(Date date, DateFormat format) {
    
    // check consistency between date and format
    if (date == null) {
      // A null date requires a null format, which keeps the rule that m_format is null only on an
      // empty attribute.
      if (format != null) {
        throw new IllegalArgumentException("DateFormat must be null for a null date.");
      }
    } else if (format == null) {
      throw new IllegalArgumentException("DateFormat cannot be null when date is not null.");
    }
    
    // date and format always set at once
    m_date = date;
    // Clearing the string pair switches to date mode, so isString() becomes false.
    m_parsedDate = null;
    m_dateString = null;
    m_format = format;
    
    // generate new date string representation
    m_formattedDateString = formatDate(date, m_format);
  }

  /**
   * Returns date string when DateAttribute is initialized using date string.
   * 
   * Note, if DateAttribute is initialized using a java.util.Date, then getDateString 
   * will return null. In this case, use getDateAsString to return the date as a 
   * date string generated using the java.util.Date.
   * 
   * @return date string, may be null.
   * @see #isString()
   * @see #getDateAsString()
   */
  public String getDateString() {
    return m_dateString;
  }

  /**
   * Sets DateAttribute using date string and specified date format.
   * <p/>
   * The following date formats are used to parse the date string:
   * <ul>
   * <li> Date format <code>yyyy-MM-dd HH:mm:ss</code> by default. 
   * <li> The previously set date format, when setDate(dateString, null) is called with previous date format set.
   * <li> Specific date format, when setDate(dateString, format) is called.
   * </ul>
   * 
   * @param dateString The date string, may be null and must match the date format.
   * @param format The date format.
   *               May be null when dateString is not null, then a fallback format is used.
   *               Must be null when dateString is null.
   * @throws ParseException When dateString does not match date format. 
   * @throws IllegalArgumentException If date format is inconsistent.
   */
  public void setDate(String dateString, DateFormat format) throws ParseException, IllegalArgumentException {
    
    // A null string with a null format empties the attribute completely, including any previously
    // held format.
    if (dateString == null) {
      if (format != null) {
        throw new IllegalArgumentException("Date Format must be null for a null dateString.");
      }
      // date string and format always set at once
      m_dateString = null;
      m_date = null;
      m_formattedDateString = null;
      m_parsedDate = null;
      m_format = null;
    } else {
      // Parsing runs before any field is written, so a ParseException leaves the attribute exactly
      // as it was.
      DateFormat parseFormat = format;
      if (format == null) {
        // A null format reuses the format already held, so a new string is parsed the same way as
        // the previous value. An empty attribute falls back to the default pattern yyyy-MM-dd
        // HH:mm:ss.
        parseFormat = (m_format == null ? new SimpleDateFormat(DEFAULT_DATETIME_PATTERN) : m_format);      
      }
      // use specified format for parsing
      m_parsedDate = parseDate(dateString, parseFormat);
      
      // date string and format always set at once
      m_dateString = dateString;
      // Clearing the date pair switches to string mode, so isString() becomes true and
      // isDateObject() false.
      m_formattedDateString = null;
      m_date = null;
      m_format = parseFormat;
    }    
  }

  public DateFormat getFormat() {
    return m_format;
  }

  /**
   * Replaces the format of a non-empty attribute and revalidates the held value: a string is
   * reparsed, a date is reformatted. A null format is accepted only on an empty attribute, which
   * stays empty. A non-null format on an empty attribute is rejected.
   */
  public void setFormat(DateFormat format) throws ParseException {
    
    if (format == null) {
      if (m_date != null || m_dateString != null) {
        throw new IllegalArgumentException("DateFormat cannot be null when date or dateString is not null.");
      }
      // date and format always set at once
      m_format = null;
      m_date = null;
      m_dateString = null;
      m_parsedDate = null;
      m_formattedDateString = null;
    } else if (m_date == null && m_dateString == null) {
      throw new IllegalArgumentException("DateFormat must be null when date and dateString is null.");
    }
    
    // check that existing date can still be parsed or formatted using new format
    if (m_dateString != null) {
      // In string mode the original string is kept and only m_parsedDate is refreshed. A
      // ParseException here therefore leaves the old parsed date and the old format in place.
      m_parsedDate = parseDate(m_dateString, format);
    } else if (m_date != null) {
      m_formattedDateString = formatDate(m_date, format);
    }
    
    m_format = format; // set new m_format after parsing or formatting has been called
  }
  
  /**
   * Format java.util.Date to string representation.
   * 
   * @param date The date.
   * @param format The date format.
   * @return String representation of date.
   */
  private static String formatDate(Date date, DateFormat format) {
    // A null date gives null without touching format, so format may be null only together with a
    // null date.
    String dateString = null; 
    if (date == null) {
      dateString = null;
    } else {
      dateString = format.format(date);
    }
    return dateString;
  }

  /**
   * Parse string representation to java.util.Date.
   * 
   * @param dateString The date string, may be null and must match format.
   * @param format The date format, must <code> != null</code> when dateString != null.
   * @return java.util.Date object.
   * @throws ParseException when dateString does not match format.
   */
  private static Date parseDate(String dateString, DateFormat format) throws ParseException {
    // A null string gives null without touching format, so format may be null only together with a
    // null string.
    Date date = null;
    if (dateString == null) {
      date = null;
    } else {
      date = format.parse(dateString);
    }
    return date;
  }
  
  /**
   * Returns date as a date string.
   * When <b>isString()</b>, then date has been initialized by a date string.
   * Otherwise date has been formatted to a string representation.
   * 
   * @return date string using the specified format, or null if no date is set.
   * @see #isString()
   */
  public String getDateAsString() {
    // In string mode the caller's text is returned exactly as given, even where the format would
    // render the same date differently.
    return (m_dateString == null ? m_formattedDateString : m_dateString); 
  } 
  
  /**
   * Returns date as a date string that is formatted using the specified date format.
   * The date object, or the date parsed from the date string when <b>isString()</b>,
   * is formatted to a date string.
   * 
   * @param format The date format.
   * @return The date string using the specified date format.
   * @throws ParseException
   * @throws IllegalArgumentException When date format is null.
   * @see #getDate()
   * @see #getDateAsObject()
   * @see #isString()
   * @see #isDateObject()
   */
  public String getDateAsString(DateFormat format) throws ParseException, IllegalArgumentException {
    if (format == null) {
      throw new IllegalArgumentException("DateFormat cannot be null.");
    }
    // Returns null when the attribute is empty. In string mode the parsed date is reformatted and
    // the original string is ignored.
    return formatDate((m_date == null ? m_parsedDate : m_date), format); 
  } 

  /**
   * Returns date as java.util.Date. 
   * When <b>isString()</b>, the date parsed from the date string is returned,
   * otherwise the date object is returned.
   * 
   * @return java.util.Date when <b>isDateObject()</b> or data is a string type. 
   *           Returns null otherwise.
   * @see #isString()
   * @see #isDateObject()
   */
  public Date getDateAsObject() {          
    return (m_date == null ? m_parsedDate : m_date);
  }

  /**
   * Returns true when the date is initialized using a date string parsed using a DateFormat.
   * @return true when the date is initialized using a date string, otherwise returns false.
   */
  public boolean isString() {
    return m_dateString != null;
  }

  /**
   * Returns true when the date is initialized using a date object.
   * @return true when the date is initialized using a date object, otherwise returns false.
   */
  public boolean isDateObject() {
    return m_date != null;
  }
  
  /*---------------------------------------------------------------------
   * Overriding Methods
   *-------------------------------------------------------------------*/
  
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("DateAttribute:\n");
    buf.append("date="+(m_date == null ? "null" : m_date.toString())+"\n");
    buf.append("dateString="+(m_dateString == null ? "null" : m_dateString)+"\n");
    if (m_format == null) {
      buf.append("format=null\n");
    } else if (m_format instanceof SimpleDateFormat) {
      // toPattern() shows the pattern text, for the default yyyy-MM-dd HH:mm:ss.
      buf.append("format="+((SimpleDateFormat)m_format).toPattern()+"\n");  
    } else {
      buf.append("format="+m_format.toString()+"\n");
    }
    Date date = getDateAsObject();
    buf.append("getDateAsObject()="+(date == null ? "null" : date.toString())+"\n");
    buf.append("getDateAsString()="+getDateAsString()+"\n");
    return buf.toString();
  }
}
