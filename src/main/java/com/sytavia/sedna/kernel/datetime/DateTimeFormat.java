package com.sytavia.sedna.kernel.datetime;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.kernel.KernelErrorCode;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Converts between Date and 17-digit yyyyMMddHHmmssSSS long values, keeping the time of day, with
 * bounded LRU caches in both directions.
 */
public class DateTimeFormat extends Format {
	public static final long MAX_MILLISECONDS_VALUE = 253402297199999L;
	public static final long MAX_VALUE = 99991231235959999L;
	public static final String PATTERN = "yyyyMMddHHmmssSSS";
	/**
	 * The year group takes 1 to 4 digits, so a long that lost its leading zeros still matches.
	 * Other fields are fixed-width and range-checked: month 01-12, day 01-31, hour 00-23, minute
	 * and second 00-59. Day-per-month limits are left to the non-lenient calendar in parseStr.
	 */
	public static final String REG_EXP = "(\\d{1,4})(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[0-1])([0-1]\\d|2[0-3])([0-5]\\d){2}(\\d{3})";

	private static final Pattern REG_EXP_PATTERN = Pattern.compile(REG_EXP);
	/**
	 * Allows to switch off the regular expression validation of date values.
	 */
	public static final String DISABLE_PATTERN_VALIDATION_SYSTEM_PROPERTY = "de.sytavia.doxis4.csb.disableDatePatternValidation";

	/**
	 * Read once at class load. Changing the property later has no effect.
	 */
	public static final boolean DISABLE_PATTERN_VALIDATION = Boolean.getBoolean(DISABLE_PATTERN_VALIDATION_SYSTEM_PROPERTY);

	private static final DateTimeFormat dateTimeFormat = new DateTimeFormat();

	protected static final Map<Long, Long> cacheLong2Date = Collections.synchronizedMap(new LongLongLinkedHashMap());
	protected static final Map<Long, Long> cacheDate2Long = Collections.synchronizedMap(new LongLongLinkedHashMap());

	DateTimeFormat() {
	}

	final String getPattern() {
		return PATTERN;
	}

	private static String prependLostZeros(String dateStr) {
		return prependLostZeros(dateStr, PATTERN);
	}

	public static long format(Date date) {
		// No truncation here, so the cache is keyed by the exact millisecond.
		Long result = cacheDate2Long.get(date.getTime());
		if (result == null) {
			result = Long.parseLong(toString(date));
			cacheDate2Long.put(date.getTime(), result);
			cacheLong2Date.put(result, date.getTime());
		}
		return result;
	}

	public static String toString(Date date) {
		final String strDate = dateTimeFormat.formatDate(date);
		// A year above 9999 formats to more than four digits and is rejected here unless
		// validation is disabled.
		if (!DISABLE_PATTERN_VALIDATION && !REG_EXP_PATTERN.matcher(strDate).matches())
			throw new com.sytavia.sedna.base.IllegalArgumentException(KernelErrorCode.DATE_INVALID_FORMAT, strDate, PATTERN);
		return strDate;
	}

	public static boolean validate(String date) {
		return dateTimeFormat.validateString(date);
	}

	public static boolean validate(long date) {
		return validate(prependLostZeros(String.valueOf(date)));
	}

	/**
	 * Fills up a date string of 4, 6, 8, 12 or 14 characters to the full length of the pattern "yyyyMMddHHmmssSSS".
	 * Missing month and day are set to "01", missing time parts to zero.
	 *
	 * @param date
	 * 		the date string to be filled up
	 * @return the date string with the full length of the pattern
	 * @throws ParseException
	 * 		is thrown if the length of the date string is not supported.
	 */
	public static String roundup(String date) throws ParseException {
		switch (date.length()) {
			case 4:
				return date + "0101000000000";
			case 6:
				return date + "01000000000";
			case 8:
				return date + "000000000";
			case 12:
				return date + "00000";
			case 14:
				return date + "000";
			case 17:
				return date;
			default:
				throw new ParseException(KernelErrorCode.DATETIME_INVALID_LENGTH, date);
		}
	}

	/**
	 * Fills up a timestamp in long format with 4, 6, 8, 12 or 14 digits to the 17 digits of the pattern
	 * "yyyyMMddHHmmssSSS", so that timestamps can be compared. Missing month and day are set to 1,
	 * missing time parts to zero.
	 *
	 * @throws ParseException
	 * 		is thrown if the number of digits is not supported.
	 */
	public static long roundup(long date) {
		long valueToAdd = 0;
		// Zero gives Integer.MIN_VALUE and a negative value gives NaN, cast to 0. Both fall into
		// the default branch and throw.
		int nbDigits = 1 + (int) Math.log10(date); // calculate number of digits
		switch (nbDigits) {
			case 4:
				valueToAdd = 101000000000L;
				break;
			case 6:
				valueToAdd = 1000000000L;
				break;
			case 8:
			case 12:
			case 14:
				break;
			case 17:
				return date;
			default:
				throw new ParseException(KernelErrorCode.DATETIME_INVALID_LENGTH, Long.toString(date));
		}

		// Shift left to 17 digits, then add defaults for any missing month and day. For 4 digits:
		// date * 10^13 + 101000000000, giving yyyy0101000000000. For 6 digits: date * 10^11 +
		// 1000000000, giving day 01. For 8, 12 and 14 digits only zeros are appended.
		int nbChars4Ceeling = 17 - nbDigits;
		// Math.pow is exact for these powers of ten, at most 10^13, so the cast loses nothing.
		long cealing = (long) Math.pow(10, nbChars4Ceeling);
		return date * cealing + valueToAdd;
	}

	/**
	 * Parse a Long value with the pattern yyyyMMddHHmmssSSS to a {@link Date}
	 */
	public static Date parse(long date){
		Date result;
		Long mapEntry = cacheLong2Date.get(date);
		if (mapEntry == null) {
			// Restore dropped zeros and validate before parsing, so a malformed value raises
			// DATE_INVALID_FORMAT with the pattern.
			String dateTimeStr = prependLostZeros(String.valueOf(date));
			validateDateString(dateTimeStr);
			result = dateTimeFormat.parseStr(dateTimeStr);
			cacheLong2Date.put(date, result.getTime());
			cacheDate2Long.put(result.getTime(), date);
		} else {
			// Returns a new Date on each call. The cache holds only the millis.
			result = new Date(mapEntry);
		}
		return result;
	}

	public static Date parseString(String dateTimeStr) {
		// Unlike parse(long), the result is not cached.
		validateDateString(dateTimeStr);
		return dateTimeFormat.parseStr(dateTimeStr);
	}

	private static void validateDateString(String dateTimeStr) {
		if (!DISABLE_PATTERN_VALIDATION && !REG_EXP_PATTERN.matcher(dateTimeStr).matches())
			throw new ParseException(KernelErrorCode.DATE_INVALID_FORMAT, dateTimeStr, PATTERN);
	}

	public static long currentDate() {
		// Each distinct millisecond adds a cache entry, evicting older ones beyond the cap.
		return format(new Date());
	}

	/**
	 * Sets the internal time zone used to parse and format dates.
	 * The caches are cleared, because their values depend on the time zone.
	 */
	public static synchronized void initializeTimeZone(TimeZone timeZone) {
		dateTimeFormat.setTimeZone(timeZone);
		clearCaches();
	}

	public static TimeZone getConfiguredTimeZone() {
		return dateTimeFormat.getTimeZone();
	}

	/**
	 * Clears the caches where the long values are mapped to the computed date values and back.
	 */
	public static void clearCaches() {
		// Clears only this class's caches. DateFormat keeps its own separate maps.
		cacheLong2Date.clear();
		cacheDate2Long.clear();
	}
}
