package com.sytavia.sedna.kernel.datetime;

import com.sytavia.sedna.base.ParseException;

import java.util.Date;

/**
 * This class allows fixed parsing and formatting of times in SEDNA.
 *
 */
public final class TimeFormat extends Format {

	/**
	 * The SEDNA fixed-time pattern: <code>digitised-ISO8601-time</code>
	 */
	public static final String PATTERN = "HHmmss";

	/**
	 * Singleton instance.
	 */
	private static final TimeFormat timeFormat = new TimeFormat();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.sedna.kernel.datetime.Format#getPattern()
	 */
	@Override
	String getPattern() {
		return PATTERN;
	}

	/**
	 * Formats <code>date</code> with the given pattern.
	 * 
	 * @param date
	 *            the date-time to format.
	 * @return the formatted date-time.
	 */
	public final static String toString( final Date date ) {
		return timeFormat.formatDate(date);
	}

	/**
	 * Formats <code>date</code> with the given pattern. This method will explicitly transform the date to an integer,
	 * dropping all the leading '0' (zeros).
	 * 
	 * @param date
	 *            the date-time to format.
	 * @return the formatted date-time.
	 */
	public final static int format( final Date date ) {
		// The time comes as six digits (HHmmss), and leading zeros are stripped so it reads as a
		// plain number. For example, 09:05:07 gives "090507", which gives 90507.
		String time = toString(date);
		while (time.startsWith("0"))
			time = time.replaceFirst("0", "");
		// midnight consists of zeros only
		if (time.isEmpty())
			return 0;
		// Integer.valueOf is auto-unboxed here. Inputs are at most six digits, so the result
		// always fits an int.
		return Integer.valueOf(time);
	}

	/**
	 * Validates the given string-time against the format.
	 * 
	 * @param date
	 *            the date-time to be checked.
	 * @return true if valid, false otherwise.
	 */
	public final static boolean validate( final String date ) {
		return timeFormat.validateString(date);
	}

	/**
	 * Validates the given string-int against the format.
	 * 
	 * @param date
	 *            the date-time to be checked.
	 * @return true if valid, false otherwise.
	 */
	public final static boolean validate( final int date ) {
		// This reverses format(): the leading zeros dropped there are restored before validating.
		// For example, 90507 becomes "090507".
		final String dateStr = String.valueOf(date);
		return validate(fixLength(dateStr));
	}

	/**
	 * Parses a given time string.
	 * 
	 * @param date
	 *            the time to parse
	 * @return a date object
	 * @throws ParseException
	 */
	public final static Date parse( final String date ) throws ParseException {
		return timeFormat.parseStr(date);
	}

	/**
	 * Parses a given time given as integer, restoring the leading zeros first.
	 * 
	 * @param date
	 *            the time to parse
	 * @return a date object
	 * @throws ParseException
	 */
	public static final Date parse( final int date ) throws ParseException {
		final String dateStr = String.valueOf(date);
		return parse(fixLength(dateStr));
	}

	/**
	 * Left-pads with '0' up to six characters, so 0 becomes "000000" and 5 becomes "000005".
	 * Strings of six or more characters are returned unchanged.
	 */
	public static final String fixLength( final String str ) {
		final StringBuilder builder = new StringBuilder(str);
		while (builder.length() < 6)
			builder.insert(0, "0");
		return builder.toString();
	}
}
