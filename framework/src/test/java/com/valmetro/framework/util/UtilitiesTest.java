/*
 * Checks the framework's date, number, phone-number, decimal, XML-adapter and entity-resolver
 * helpers against worked values, including strict date validation, calendar-day arithmetic across
 * a daylight-saving change, scale-insensitive equality of Money and BigDecimalEx, and null
 * handling.
 */
package com.valmetro.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.foundation.ClassPathDtdResolver;
import com.valmetro.framework.math.BigDecimalEx;
import com.valmetro.framework.math.Money;
import com.valmetro.framework.xml.bind.LongAdapter;
import com.valmetro.framework.xml.castor.CastorClasspathResolver;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void datesAreFormattedParsedAndCounted() throws Exception {
        TimeZone utc = TimeZone.getTimeZone(DateTimeUtil.TIMEZONE_UTC);
        Date date = DateTimeUtil.parseDateForTimezone("2026-12-11 14:30 UTC", DateTimeUtil.DATE_TIME_ZONE_FORMAT3, utc);
        // 14:30 UTC is 09:30 in the expected zone, which in December runs five hours behind UTC.
        assertEquals("2026-12-11 09:30", DateTimeUtil.formatDateForTimezone(date, "yyyy-MM-dd HH:mm",
                TimeZone.getTimeZone(DateTimeUtil.TIMEZONE_CA_EASTERN)));
        assertEquals("11-Dec-2026", DateTimeUtil.format(DateTimeUtil.parseDate("2026/12/11", DateTimeUtil.DATE_ONLY_FORMAT3),
                DateTimeUtil.DATE_ONLY_FORMAT2, Locale.US));
        // 2026-12-11 falls on a Friday; the US locale gives the short name.
        assertEquals("Fri", DateTimeUtil.getDayOfWeekString(DateTimeUtil.parseDate("2026-12-11", DateTimeUtil.DATE_ONLY_FORMAT1), Locale.US));

        Date start = DateTimeUtil.parseDate("2026-01-31", DateTimeUtil.DATE_ONLY_FORMAT1);
        Date end = DateTimeUtil.calculateDate(start, 1, 1, 1);
        assertEquals("2027-03-01", DateTimeUtil.format(end, DateTimeUtil.DATE_ONLY_FORMAT1));
        // The span is 365 days to 2027-01-31, 28 more to February 28 and one to March 1, giving
        // 394; the difference is the second date minus the first, so the next line gives -10.
        assertEquals(394, DateTimeUtil.getDaysDifference(start, end));
        assertEquals(-10, DateTimeUtil.getDaysDifference(start, DateTimeUtil.calculateDate(start, -10)));
        assertEquals(2027, DateTimeUtil.getYear(end));
        // Months count from 1, so March is 3, not the 2 of java.util.Calendar.
        assertEquals(3, DateTimeUtil.getMonth(end));

        assertTrue(DateTimeUtil.isValidDate("Dec 11, 2026", DateTimeUtil.DATE_ONLY_FORMAT4, Locale.US));
        assertFalse(DateTimeUtil.isValidDate("11/12/2026", DateTimeUtil.DATE_ONLY_FORMAT1, Locale.US));
        // A lenient parse would roll February 30 over into March; the test expects the date to be
        // refused.
        assertFalse(DateTimeUtil.isValidDate("2026-02-30", DateTimeUtil.DATE_ONLY_FORMAT1, Locale.US));

        // a day across the change to daylight-saving time keeps the time of day
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is restored in the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone(DateTimeUtil.TIMEZONE_CA_EASTERN));
        try {
            Date saturday = DateTimeUtil.parseDate("2026-03-07 12:00", "yyyy-MM-dd HH:mm");
            // Eastern time moves to daylight time on 2026-03-08, a 23-hour day, so adding 24 hours
            // would give 13:00; the expected 12:00 shows that a calendar day is added.
            assertEquals("2026-03-08 12:00", DateTimeUtil.format(DateTimeUtil.calculateDate(saturday, 1), "yyyy-MM-dd HH:mm", Locale.US));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertNull(DateTimeUtil.formatDateForTimezone(null, DateTimeUtil.DATE_ONLY_FORMAT1, utc));
        try {
            DateTimeUtil.formatDateForTimezone(date, DateTimeUtil.DATE_ONLY_FORMAT1, null);
            fail("formatted without a time zone");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void numbersAndPhoneNumbersAreFormatted() {
        Locale.setDefault(Locale.US);
        assertEquals("1,234,567.89", NumberFormatUtil.formatNumber(1234567.891));
        assertEquals("1,234", NumberFormatUtil.formatNumber(1234));
        assertEquals("9,876,543,210", NumberFormatUtil.formatNumber(9876543210L));
        assertEquals("12.50", NumberFormatUtil.formatNumber(12.5, NumberFormatUtil.CURRENCY_FORMAT));
        assertEquals("12.5%", NumberFormatUtil.formatNumber(0.125, NumberFormatUtil.PERCENT_FORMAT));

        assertEquals(6045551234L, NaPhoneNumberUtil.getPhoneNumber("(604) 555-1234"));
        assertEquals("(604)555-1234", NaPhoneNumberUtil.formatPhoneNumber("604.555.1234"));
        assertEquals("+1(604)555 1234", NaPhoneNumberUtil.formatPhoneNumber(6045551234L, NaPhoneNumberUtil.INTERNATIONAL_FORMAT));
        assertEquals("604", NaPhoneNumberUtil.getNPA(6045551234L));
        assertTrue(NaPhoneNumberUtil.isValidPhoneNumber("(604) 555-1234"));
        // (604) 555-1234 has ten digits and passes; the eleven digits here and the seven on the
        // next line are refused.
        assertFalse(NaPhoneNumberUtil.isValidPhoneNumber("1-604-555-1234"));
        assertFalse(NaPhoneNumberUtil.isValidPhoneNumber("555-1234"));
        // Text without digits gives 0 rather than an exception.
        assertEquals(0, NaPhoneNumberUtil.getPhoneNumber("none"));
    }

    @Test
    public void decimalsCompareByValueAndClone() throws Exception {
        // The double nearest 2.345 lies just below it, yet 2.35 is expected, so rounding goes half
        // up from the decimal as written; 1.005 below behaves the same way.
        assertEquals(new BigDecimal("2.35"), BigDecimalUtil.valueOfDouble(2.345, 2));
        assertEquals(new BigDecimal("2.34"), BigDecimalUtil.valueOfDouble(2.345, 2, BigDecimal.ROUND_DOWN));
        assertEquals(new BigDecimal("1.01"), BigDecimalUtil.valueOfDouble(1.005, 2));
        BigDecimal source = new BigDecimal("10.500");
        BigDecimal copy = BigDecimalUtil.clone(source);
        assertEquals(source, copy);
        assertFalse(source == copy);
        assertNull(BigDecimalUtil.clone(null));

        Money price = new Money("10.50");
        // BigDecimal.equals would fail on scales 2 and 1; Money compares by value.
        assertTrue(price.equals(new BigDecimal("10.5")));
        assertTrue(new BigDecimalEx("10.500").equals(price));
        assertFalse(price.equals("10.50"));
        // assertEquals calls the expected BigDecimal's equals, which checks scale, so the clone
        // keeps scale 2.
        assertEquals(new BigDecimal("10.50"), price.clone());
        assertEquals(price, (Money) price.clone());
        // Money("10.5") finds Money("10.50") in the set, so hash codes must also agree across
        // scales.
        assertTrue(new HashSet<BigDecimalEx>(Arrays.asList(price)).contains(new Money("10.5")));

        LongAdapter adapter = new LongAdapter();
        // A value above the int range comes through whole.
        assertEquals("9000000000", adapter.marshal(9000000000L));
        assertEquals(Long.valueOf(-42), adapter.unmarshal("-42"));
        assertNull(adapter.unmarshal(null));
    }

    @Test
    public void resolversFindDtdsOnTheClasspath() throws Exception {
        assertNotNull(new ClassPathDtdResolver().resolveEntity(null, "http://example.com/dtd/valmetro-config.dtd").getByteStream());
        // Without a system id the resolver returns null, which leaves the parser to its default
        // resolution.
        assertNull(new ClassPathDtdResolver().resolveEntity("-//public", null));
        assertNotNull(new CastorClasspathResolver().resolveEntity(null, "castor/order-mapping.xml").getByteStream());
        // A mapping that is not on the classpath gives null rather than an exception.
        assertNull(new CastorClasspathResolver().resolveEntity(null, "castor/no-such-mapping.xml"));
        assertNotNull(new CastorClasspathResolver().resolveEntity("-//EXOLAB/Castor Mapping DTD Version 1.0//EN", "http://castor.org/mapping.dtd"));
    }
}
