package com.valmetro.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The <code>DateTimeUtil</code> class contains convenience methods to extend the 
 * functionality provided by the date/time classes of the JDK. 
 * 
 */
public class DateTimeUtil {

	/**
	 * hh with a is the 12-hour clock with an AM/PM marker, and HH is the 24-hour clock.
	 */
	public static final String DATE_TIME_ZONE_FORMAT1 = "yyyy-MM-dd hh:mm a z";
	public static final String DATE_TIME_ZONE_FORMAT2 = "dd-MMM-yyyy hh:mm a z";
	public static final String DATE_TIME_ZONE_FORMAT3 = "yyyy-MM-dd HH:mm z";
	public static final String DATE_TIME_ZONE_FORMAT4 = "dd-MMM-yyyy HH:mm z";
	public static final String DATE_ONLY_FORMAT1 = "yyyy-MM-dd";
	public static final String DATE_ONLY_FORMAT2 = "dd-MMM-yyyy";
	public static final String DATE_ONLY_FORMAT3 = "yyyy/MM/dd";
	public static final String DATE_ONLY_FORMAT4 = "MMM dd, yyyy";
	/**
	 * Used by format(Date), parseDate(String) and isValidDate(String).
	 */
	public static final String DEFAULT_DATE_PATTERN = DATE_TIME_ZONE_FORMAT1;
	
	/**
	 * Zone IDs for TimeZone.getTimeZone, which falls back to GMT for an unknown ID.
	 */
	public static final String TIMEZONE_CA_PACIFIC = "Canada/Pacific";
	public static final String TIMEZONE_CA_MOUNTAIN = "Canada/Mountain";
	public static final String TIMEZONE_CA_CENTRAL = "Canada/Central";
	public static final String TIMEZONE_CA_EASTERN = "Canada/Eastern";
	public static final String TIMEZONE_CA_ATLANTIC = "Canada/Atlantic";
	public static final String TIMEZONE_UTC = "UTC";


    private DateTimeUtil() { // no instances!
        
    }
    
	/**
	 * Returns specified date as a formatted String using the default pattern. 
	 * @return formatted date/time
	 */
    public static String format(Date date) {
    	return format(date, DEFAULT_DATE_PATTERN);
    }
    
	/**
	 * Returns specified date as a formatted String of SimpleDateFormat format. 
	 * @return formatted date/time
	 */
    public static String format(Date date, String pattern) {
    	return format(date, pattern, Locale.getDefault());
    }
    
	/**
	 * Returns specified date as a formatted String of SimpleDateFormat format. 
	 * @return formatted date/time
	 */
    public static String format(Date date, String pattern, Locale locale) {
    	// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
    	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
    	return dateFormat.format(date);
    }

    /**
	 * Returns the month for specified date.
	 * @param date
	 * @return month part of date, th month is represented as 1-12.
	 */
    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return getCalendarByDate(date).get(Calendar.MONTH) + 1;
    }

    /**
	 * Returns the year for specified date.
	 * @param date
	 * @return year part of date.
	 */
    public static int getYear(Date date) {
        return getCalendarByDate(date).get(Calendar.YEAR);
    }

    /**
	 * Represents day of week as an int, where Sunday=1, Monday=2 etc.
	 * @param date
	 * @return day of week as an int
	 */
    public static int getDayOfWeek(Date date) {
        return getCalendarByDate(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
	 * Represents day of week as a String (e.g. "Sun, Mon, Tues") using system default locale.
	 * @param date
	 * @return day of week as a String
	 */
    public static String getDayOfWeekString(Date date) {
        return getDayOfWeekString(date, Locale.getDefault());
	}

    /**
	 * Represents day of week as a String
	 * @param date
	 * @param locale the local to apply
	 * @return day of week as a String
	 */
    public static String getDayOfWeekString(Date date, Locale locale) {
    	// EEE gives the short day name in the locale, for example "Mon" in English.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", locale);
    	return dateFormat.format(date);
    }

    /**
	 * Represents month as a String using the system default locale 
	 * @param date
	 * @return month as a String
	 */
    public static String getDayOfMonthString(Date date) {
    	// MMM gives the short month name, for example "Jan" in English.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    	return dateFormat.format(date);
    }

    /**
	 * Represents month as a String.:
	 * @param date
	 * @param locale the local to apply
	 * @return month as a String
	 */
    public static String getDayOfMonthString(Date date, Locale locale) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", locale);
    	return dateFormat.format(date);
    }

    /**
	 * Represents day of month as a int
	 * @param date
	 * @return day of month as an int
	 */
    public static int getDayOfMonth(Date date) {
    	return getCalendarByDate(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
	 * Parses date string using the default local and pattern "yyyy-MM-dd hh:mm a z"
	 * @param dateStr
	 * @throws ParseException
	 */
    public static Date parseDate(String dateStr) throws ParseException {
    	return parseDate(dateStr, DEFAULT_DATE_PATTERN, Locale.getDefault());
 	}
    
	/**
	 * Parses date string using the system default local.
	 * @param dateStr
	 * @throws ParseException
	 */
    public static Date parseDate(String dateStr, String pattern) throws ParseException {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    	// Parsing here is lenient, so out-of-range fields roll over: month 13 becomes January of
    	// the next year. Text after the matched pattern is ignored.
    	return dateFormat.parse(dateStr);
 	}
    
	/**
	 * Parses date string.
	 * @param dateStr
	 * @param locale the local to apply
	 * @throws ParseException
	 */
    public static Date parseDate(String dateStr, String pattern, Locale locale) throws ParseException {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
    	return dateFormat.parse(dateStr);
 	}

    /**
	 * Calculates a new date, given specified date and a number of days to add or subtract from it. 
	 * @param fromDate
	 * @param daysPlusMinus a positive or negative value for adding or subtracting days to/from the date param
	 * @return the calculated Date 
	 */
    public static Date calculateDate(Date fromDate, int daysPlusMinus) {
    	// calendar days, so that a daylight-saving change keeps the time of day
    	return calculateDate(fromDate, daysPlusMinus, 0, 0);
    }

    /**
	 * Calculates a new date, given specified date and a number of days, months, years to add or subtract from it. 
	 * @param fromDate
	 * @param daysPlusMinus a positive or negative value for adding or subtracting days to/from the date param
	 * @param monthsPlusMinus a positive or negative value for adding or subtracting months to/from the date param
	 * @param yearsPlusMinus a positive or negative value for adding or subtracting years to/from the date param
	 * @return the calculated Date 
	 */
	public static Date calculateDate(Date fromDate, int daysPlusMinus, int monthsPlusMinus, int yearsPlusMinus) {
		// Years are added first, then months, then days. Calendar clamps the day to the month's
		// length, so the order matters. In a non-leap year, Jan 30 plus 1 month and 1 day gives
		// Feb 28 and then Mar 1. Adding the day first would give Jan 31 and then Feb 28.
		Calendar calcDate = Calendar.getInstance();
		calcDate.setTime(fromDate);
		calcDate.add(Calendar.YEAR, yearsPlusMinus);
		calcDate.add(Calendar.MONTH, monthsPlusMinus);
		calcDate.add(Calendar.DAY_OF_MONTH, daysPlusMinus);
	    return calcDate.getTime();
	}


	/**
	 * Returns true if date string is valid and matches the pattern "yyyy-MM-dd hh:mm a z" and the system default local
	 * @param dateStr
	 * @return true if the String matches pattern, otherwise false.
	 */
    public static boolean isValidDate(String dateStr) {
    	return isValidDate(dateStr, DEFAULT_DATE_PATTERN);
    }

	/**
	 * Returns true if date string is valid and matches the specified pattern (ref. formats for java.text.SimpleDateFormat) and the system default local.
	 * @param dateStr
	 * @param pattern 
	 * @return true if the String matches pattern, otherwise false.
	 */
    public static boolean isValidDate(String dateStr, String pattern) {
    	return isValidDate(dateStr, pattern, Locale.getDefault());
    }

	/**
	 * Returns true if date string is valid and matches the specified pattern (ref. formats for java.text.SimpleDateFormat) and the specified locale.
	 * @param dateStr
	 * @param pattern 
	 * @param locale to apply
	 * @return true if the String matches pattern, otherwise false.
	 */
    public static boolean isValidDate(String dateStr, String pattern, Locale locale) {
    try {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
    	// Strict parsing rejects out-of-range fields such as month 13 or day 32.
    	dateFormat.setLenient(false);
    	// parse stops at the end of the pattern, so trailing text after a match still counts as
    	// valid.
    	dateFormat.parse(dateStr);
    	return true;
    } catch (Exception e) {
    	// Any failure returns false rather than being thrown. This covers a null string and an
    	// illegal pattern.
    	return false;
    	}
    }

	/**
	 * Returns the difference between two dates.
	 * @param begDate
	 * @param endDate
	 * @return difference in days between begDate and endDate based on local time
	 */
	public static int getDaysDifference(Date begDate, Date endDate) {

		// Each instant is moved to local wall-clock time with its own zone and DST offsets. Then
		// it is cut to whole days, with 86400000 = 24 * 60 * 60 * 1000 ms.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
	
		cal1.setTime(begDate);
		long ldate1 = begDate.getTime() + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET);
	
		cal2.setTime(endDate);
		long ldate2 = endDate.getTime() + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET);
	
	 // normalize to days and truncate to int
		int days1 = (int)(ldate1 / 86400000);
		int days2 = (int)(ldate2 / 86400000);

		// Counts calendar-day boundaries, not elapsed time: 23:00 to 01:00 the next day gives 1.
		// The result is negative when endDate is before begDate.
		return (days2 - days1);
	}

	/*
	 * Returns a Calendar object for the specified date.
	 */
	private static Calendar getCalendarByDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	

	/**
	 * Formats Date for specified timezone using specified date format.
	 */
	public static String formatDateForTimezone(Date date, String dateFormatStr, TimeZone timezone) {
		// A null date gives null. A null timezone is rejected.
		if (date == null) {
			return null;
		}
		if (timezone == null) {
			throw new IllegalArgumentException("formatDateForTimezone() - timezone cannot be null");
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
		dateFormat.setTimeZone(timezone);
		return dateFormat.format(date);		
	}

	/**
	 * Parses a date string for specified timezone using specified date format.
	 */
	public static Date parseDateForTimezone(String dateStr, String dateFormatStr, TimeZone timezone) throws ParseException {
		// A null string returns null before the timezone is checked.
		if (dateStr == null) {
			return null;
		}
		if (timezone == null) {
			throw new IllegalArgumentException("formatDateForTimezone() - timezone cannot be null");
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
		dateFormat.setTimeZone(timezone);
		return dateFormat.parse(dateStr);		
	}

}
