/*
 * Base for fixed-pattern date formatters that turn dates into digit strings and back. It uses a
 * FastDateFormat for the subclass pattern in the configured zone, or in the JVM default zone when
 * none is set. Parsing is strict by default, since a non-lenient Calendar rejects out-of-range
 * fields, unless a system property switches to plain FastDateFormat parsing. Subclasses also get
 * zero-padding for numeric values that lost leading zeros, and a bounded, access-ordered map to
 * use as an LRU cache.
 */
package com.sytavia.sedna.kernel.datetime;

import com.sytavia.sedna.kernel.KernelErrorCode;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public abstract class Format {
	/**
	 * Read once at class load. When true, parseStr skips the non-lenient calendar check.
	 */
	private static final boolean IGNORE_ILLEGAL_FORMATS = Boolean.getBoolean("de.sytavia.doxis4.csb.dateTime.ignoreIllegalStringValues");

	private static final int CACHE_SIZE = 20000;
	private TimeZone timeZone;

	protected Format() {
	}

	public String formatDate(Date date) {
		return getFastDateFormat().format(date);
	}

	private FastDateFormat getFastDateFormat() {
		// FastDateFormat.getInstance caches instances by pattern and zone, so looking one up on
		// each call picks up a changed zone.
		return FastDateFormat.getInstance(getPattern(), timeZone != null ? timeZone : TimeZone.getDefault());
	}

	protected boolean validateString(String date) {
		// Strings longer than the pattern fail at once. After that an exact round trip is
		// required, so input that parses but normalises to another value, such as day 31 in a
		// 30-day month, fails.
		if (date == null || date.length() > getPattern().length()) {
			return false;
		}

		try {
			Date parsedDate = getFastDateFormat().parse(date);
			String parsedString = formatDate(parsedDate);
			return date.equals(parsedString);
		} catch (ParseException e) {
			return false;
		}
	}

	public Date parseStr(String date){
		if( IGNORE_ILLEGAL_FORMATS ) {
			try {
				return getFastDateFormat().parse(date);
			} catch ( ParseException e ) {
				throw new com.sytavia.sedna.base.ParseException(KernelErrorCode.DATE_INVALID_FORMAT, e, date, getPattern());
			}
		}

		Calendar calendar = (timeZone != null) ? Calendar.getInstance(timeZone) : Calendar.getInstance(TimeZone.getDefault());
		// Cleared so that fields the pattern does not set start from defaults rather than the
		// current time.
		calendar.clear();
		// Non-lenient, so out-of-range fields make getTime below throw instead of rolling over.
		calendar.setLenient(false);

		ParsePosition parsePosition = new ParsePosition(0);
		boolean parsed = getFastDateFormat().parse(date, parsePosition, calendar);
		if (!parsed) {
			throw new com.sytavia.sedna.base.ParseException(KernelErrorCode.DATE_INVALID_FORMAT, date, getPattern());
		}
		try {
			return calendar.getTime();
		} catch (IllegalArgumentException e) {
			// the non-lenient calendar rejects field values out of range
			throw new com.sytavia.sedna.base.ParseException(KernelErrorCode.DATE_INVALID_FORMAT, e, date, getPattern());
		}
	}

	protected static String prependLostZeros(String dateStr, String PATTERN) {
		String str = dateStr;
		// Shorter strings are left-padded to the pattern length, for example 10101 with yyyyMMdd
		// becomes 00010101. Longer strings pass unchanged.
		if (str.length() < PATTERN.length())
			str = StringUtils.leftPad(str, PATTERN.length(), '0');
		return str;
	}

	protected static class LongLongLinkedHashMap extends LinkedHashMap<Long, Long> {
		private static final long serialVersionUID = 5536464702690983898L;

		protected LongLongLinkedHashMap() {
			// Initial capacity is CACHE_SIZE, the load factor is 1 and access order is on. A get
			// therefore moves an entry to the end, and the eldest entry is the least recently
			// used.
			super(CACHE_SIZE, 1f, true);
		}

		/**
		 * @see java.util.LinkedHashMap#removeEldestEntry(java.util.Map.Entry)
		 */
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Long> eldest) {
			// After each put that pushes the size past 20000, the least recently used entry is
			// dropped.
			return size() > CACHE_SIZE;
		}
	}

	abstract String getPattern();

	public TimeZone getTimeZone(){
		return this.timeZone;
	}

	/**
	 * Only sets the field. No cache is cleared here.
	 */
	protected void setTimeZone(TimeZone timeZone){
		this.timeZone = timeZone;
	}
}
