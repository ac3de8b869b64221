package com.sytavia.sedna.fulltext.base.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Functions to transform from/to the different dates and times.<br>
 * Longs can represent this in different ways:<br>
 * yyyymmdd == {@link #fromCSBDateToLocalDate(long)} / {@link #fromLocalDateTimeToCSBDate(LocalDateTime)}<br>
 * yyyymmddhhMMssSSS == {@link #fromCSBDateTimeToLocalDateTime(long)} / {@link #fromLocalDateTimeToCSBDateTime(LocalDateTime)}<br>
 * Date/Datetime are meant with an timezone and converts then into an {@link Instant}, remember that it might be undefined<br>
 * by using the {@link #fromLocalDate(java.time.LocalDate)} or {@link #fromLocalDate(java.time.LocalDate, java.util.TimeZone)}<br>
 * The other way around functions like {@link #fromInstantToLocalDate(Instant)} are available<br>
 * The initial / default timezone can be given per system property under the key {@link #TIMEZONE_SYSTEM_PROPERTY}
 *
 */
public class TimeZoneUtils {
    private final static Log LOG = LogFactory.getLog(TimeZoneUtils.class);

    /**
     * This system property can set the timezone for the application.
     */
    public static final String TIMEZONE_SYSTEM_PROPERTY = "de." + "ser" + "."
            + "doxis4" + "." // = de.sytavia.doxis4.
            + "timeZoneId";

    //TODO not any invalid timezones are detected
    private final static TimeZone INITIAL_TIME_ZONE;
    static {
        // Read as a raw property so a non-String value is ignored; a missing or blank value falls
        // back to the default zone.
        final Object propTimeZone = System.getProperties().get(TIMEZONE_SYSTEM_PROPERTY);
        TimeZone tz = null;
        if (propTimeZone instanceof String) {
            String timeZoneId = (String) propTimeZone;
            if (StringUtils.isNotBlank(timeZoneId)) {
                // An unknown id yields GMT rather than null, so the fallback below applies only to
                // a missing or blank property.
                tz = TimeZone.getTimeZone(timeZoneId);
                LOG.info("The initial timezone is determined by system property to " + tz);
            }
        }
        if (null == tz) {
            tz = TimeZone.getDefault();
            LOG.info("The initial time zone is the default time zone " + tz);
        }
        // Fixed once at class load; later property changes or TimeZone.setDefault calls do not
        // affect it.
        INITIAL_TIME_ZONE = tz;
    }

    public static TimeZone getInitialTimeZone() {
        return INITIAL_TIME_ZONE;
    }

    /**
     * Converts a date into a timestamp/datetime - you loose the information of the timezone<br>
     * and transform it into an instance (= an absolute time)
     *
     * @param localDate
     * @param timeZone
     * @return
     */
    public static Instant fromLocalDate(LocalDate localDate, final TimeZone timeZone) {
        // If midnight falls into a daylight saving gap in that zone, the time is shifted forward
        // by the gap length.
        return localDate.atStartOfDay().atZone(timeZone.toZoneId()).toInstant();
    }

    public static Instant fromLocalDate(LocalDate localDate) {
        return fromLocalDate(localDate, INITIAL_TIME_ZONE);
    }

    public static Instant fromLocalDateTime(LocalDateTime localDateTime, final TimeZone timeZone) {
        // A local time inside a daylight saving overlap resolves to the earlier offset.
        return localDateTime.atZone(timeZone.toZoneId()).toInstant();
    }

    public static Instant fromLocalDateTime(LocalDateTime localDateTime) {
        return fromLocalDateTime(localDateTime, INITIAL_TIME_ZONE);
    }

    public static LocalDateTime fromInstantToLocalDateTime(Instant instant, final TimeZone timeZone) {
        return instant.atZone(timeZone.toZoneId()).toLocalDateTime();
    }

    public static LocalDateTime fromInstantToLocalDateTime(Instant instant) {
        return fromInstantToLocalDateTime(instant, INITIAL_TIME_ZONE);
    }

    public static LocalDate fromInstantToLocalDate(Instant instant, final TimeZone timeZone) {
        return instant.atZone(timeZone.toZoneId()).toLocalDate();
    }

    public static LocalDate fromInstantToLocalDate(Instant instant) {
        return fromInstantToLocalDate(instant, INITIAL_TIME_ZONE);
    }

    /**
     * Reduced date to the yyyymmdd
     *
     * @param timestamp
     * @return
     */
    public static long fromLocalDateTimeToCSBDate(LocalDateTime timestamp) {
        // The time of day is dropped, e.g. 2017-06-16T18:05 gives 20170616.
        return ((((((long) timestamp.getYear()) * 100) + timestamp.getMonthValue()) * 100) + timestamp.getDayOfMonth());
    }

    public static long fromLocalDateTimeToCSBDateTime(LocalDateTime timestamp) {
        // Nanos are truncated to millis, e.g. 2017-06-16T18:05:09.123456789 gives
        // 20170616180509123; a four digit year stays within long range.
        return ((((((((((((((long) timestamp.getYear()) * 100) + timestamp.getMonthValue()) * 100) + timestamp.getDayOfMonth()) * 100) + timestamp.getHour()) * 100) + timestamp.getMinute())* 100) + timestamp.getSecond()) * 1000) + (timestamp.getNano()/1000000));
    }

    /**
     * Splits the long into parts by the given divisors, least significant part first
     *
     * @param longDate
     * @param splitter
     * @return
     */
    private static int[] dateSplitter(long longDate, int... splitter) {
        int res[] = new int[splitter.length];
        int i = 0;
        for (int accuracy : splitter) {
            // Remainder then division, so index 0 holds the least significant part.
            res[i++] = (int)(longDate % (long) accuracy);
            longDate /= accuracy;
        }
        return res;
    }

    private static int[] splitDate(long longDate) {
        // E.g. 20170616 gives [16, 6, 2017]; the last divisor keeps only four year digits.
        return dateSplitter(longDate, 100, 100, 10000);
    }

    private static int[] splitDateTime(long longDate) {
        // E.g. 20170616180509123 gives [123, 9, 5, 18, 16, 6, 2017].
        return dateSplitter(longDate, 1000, 100, 100, 100, 100, 100, 10000);
    }

    /**
     * Extracts the date from the CSB long format yyyymmdd as {@link LocalDate}
     *
     * @param csbDate
     * @return
     */
    public static LocalDate fromCSBDateToLocalDate(final long csbDate) {
        int parts[] = splitDate(csbDate);
        // LocalDate.of throws DateTimeException for invalid parts, e.g. an input of 0 gives month
        // 0.
        return LocalDate.of(parts[2], parts[1], parts[0]);
    }

    /**
     * Extracts the datetime from the CSB long format:<br>
     * yyyymmddhhMMssSSS
     *
     * @param csbDateTime
     * @return
     */
    public static LocalDateTime fromCSBDateTimeToLocalDateTime(final long csbDateTime) {
        int parts[] = splitDateTime(csbDateTime);
        // Millis are scaled back to nanos; precision below a millisecond does not survive the
        // round trip.
        return LocalDateTime.of(parts[6], parts[5], parts[4], parts[3], parts[2], parts[1], parts[0] * 1000 * 1000);
    }

    /**
     * Creates a iso date with time and timezone (in UTC format)<br>
     * Example:<br>
     * 2015-06-16T00:00:00Z<br>
     * 2017-01-01T18:00:00Z<br>
     *
     * @param instant
     * @return A non-empty string
     */
    public static String formatInstantAsISODateTime(final Instant instant) {
        // Always UTC with a trailing Z; fraction digits appear only when non-zero.
        return DateTimeFormatter.ISO_INSTANT.format(instant);
    }

    /**
     * Parses a iso date into an instance
     *
     * @param isoDateTime
     * @return
     */
    public static Instant parseISODateTime(final String isoDateTime) {
        // Throws DateTimeParseException on text that does not match ISO_INSTANT.
        return Instant.from(DateTimeFormatter.ISO_INSTANT.parse(isoDateTime));
    }

}
