package com.sytavia.sedna.kernel.datetime;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.kernel.KernelErrorCode;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts between Date and yyyyMMdd long values. Dates are always truncated to midnight in the
 * configured zone, or in the JVM default zone when none is set.
 */
public class DateFormat extends Format {
	public static final String PATTERN = "yyyyMMdd";

	/** Singleton */
	private static final DateFormat dateFormat = new DateFormat();

	private static final int CACHE_SIZE = 20000;
	/**
	 * Bounded LRU caches in both directions, shared across threads through synchronized wrappers.
	 * They hold epoch millis of local midnight, which depend on the zone in effect when cached.
	 */
	protected static final Map<Long, Long> cacheLong2Date = Collections.synchronizedMap(new LongLongLinkedHashMap());
	protected static final Map<Long, Long> cacheDate2Long = Collections.synchronizedMap(new LongLongLinkedHashMap());

	final String getPattern() {
		return PATTERN;
	}

	/**
	 * Format a {@link Date} to a Long value with the pattern yyyyMMdd
	 */
	public static long format(Date date) {
		// Truncate first, so every instant of one day shares a single cache key.
		date = setFixedTime(date);
		Long result = cacheDate2Long.get(date.getTime());
		if (result == null) {
			result = Long.parseLong(toString(date));
			cacheDate2Long.put(date.getTime(), result);
			// Also fills the reverse cache, so a later parse of the same day skips parsing.
			cacheLong2Date.put(result, date.getTime());
		}
		return result;
	}

	public static String toString(Date date) {
		String string = dateFormat.formatDate(date);
		// The result never exceeds the eight characters of the pattern.
		if (string.length() > PATTERN.length())
			string = string.substring(0, PATTERN.length());
		return string;

	}

	public static boolean validate(String date) {
		return dateFormat.validateString(date);
	}

	public static boolean validate(long date) {
		// Restores leading zeros the long dropped. For example, 9990101 becomes 09990101.
		return validate(prependLostZeros(String.valueOf(date)));
	}

	/**
	 * Parse a Long value with the pattern yyyyMMdd to a {@link Date}
	 */
	public static Date parse(long date) throws ParseException {
		Date result;
		Long mapEntry = cacheLong2Date.get(date);
		if (mapEntry == null) {
			String dateStr = String.valueOf(date);
			dateStr = prependLostZeros(dateStr);
			result = dateFormat.parseStr(dateStr);
			// Truncate as format() does, so both caches agree on the millis value.
			result = setFixedTime(result);
			cacheLong2Date.put(date, result.getTime());
			cacheDate2Long.put(result.getTime(), date);
		} else {
			// Returns a new Date on each call. The cache holds only the millis.
			result = new Date(mapEntry);
		}
		return result;
	}

	private static Date setFixedTime(Date date) {
		// Falls back to the JVM default zone, as Format.getFastDateFormat does.
		Calendar calendar = Calendar.getInstance(dateFormat.getTimeZone() != null ? dateFormat.getTimeZone() : TimeZone.getDefault());
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	private static String prependLostZeros(String dateStr) {
		return prependLostZeros(dateStr, PATTERN);
	}

	public static Date parseString(String date){
		// Parses only the first eight characters, so a full yyyyMMddHHmmssSSS string yields its
		// day.
		return dateFormat.parseStr(StringUtils.substring(date, 0, PATTERN.length()));
	}

	/**
	 * Pads a year or a year-month to a full date on the first day: yyyy gets 0101, yyyyMM gets 01.
	 * Any other length throws.
	 */
	public static String roundup(String date) {
		switch (date.length()) {
			case 4:
				return date + "0101";
			case 6:
				return date + "01";
			case 8:
				return date;
			default:
				throw new ParseException(KernelErrorCode.DATE_INVALID_LENGTH, date);
		}
	}

	public static long roundup(long date) {
		// log10 of zero gives Integer.MIN_VALUE after the cast, and a negative value gives NaN,
		// cast to 0. Both land in the default branch and throw.
		int chars = 1 + (int) Math.log10(date); // calculate number of digits
		switch (chars) {
			case 4:
				// For example, yyyy * 10000 + 101 appends 0101.
				return date * 10000L + 101L;
			case 6:
				return date * 100L + 1L;
			case 8:
				return date;
			default:
				throw new ParseException(KernelErrorCode.DATE_INVALID_LENGTH, Long.toString(date));
		}
	}

	/**
	 * Clear the time information of a date. It rounds down the date to the nearest day.
	 *
	 * @param date
	 * 		the date to be rounded
	 * @return rounded down date, i.e. begin of the day
	 */
	public static Date removeTime(Date date) {
		try {
			// A round trip through the yyyyMMdd long drops the time of day and fills both caches.
			return parse(format(date));
		} catch (ParseException pe) {
			// should be never reached, because the format method validates/processes the date before
			throw new RuntimeException(pe);
		}
	}

}
