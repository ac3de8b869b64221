/*
 * Formats and parses timestamps of the form yyyy-MM-dd'T'HH:mm:ss.SSS plus a zone, through two
 * shared FastDateFormat patterns. The constructor flag fixes which pattern this instance formats
 * with, either UTC with a literal 'Z' or the local offset. Parsing ignores the flag and picks the
 * pattern from the input. The single-argument parse runs the inherited parse through
 * LangBaseUtils, and getXMLDateTimeInstance hands out a lazily created instance that formats with
 * the local offset.
 */
package com.sytavia.sedna.kernel.datetime;

import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * <p>
 * The DateTime class format is dedicated for timestamps like
 * yyyy-MM-dd'T'HH:mm:ss.***[+|-]HH:mm
 * 
 */
public class XMLDateTime extends java.text.DateFormat {
	/**
	 * The pattern's zone is UTC, so an instant at 12:00 +02:00 is written as 10:00:00.000Z.
	 */
	private static final FastDateFormat UTC_DATE_FORMAT = FastDateFormat.getInstance(
		"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"));
	/**
	 * ZZ writes the default zone's offset with a colon, for example +01:00.
	 */
	private static final FastDateFormat DATE_FORMAT = FastDateFormat
		.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
	private final boolean formatToUTC;

	public XMLDateTime() {
		this(false);
	}

	/**
	 * Construct a new instance. This method allows formatting to UTC.
	 * 
	 * @param formatToUTC
	 */
	public XMLDateTime(final boolean formatToUTC) {
		super();
		this.formatToUTC = formatToUTC;
		// These DateFormat fields are filled for inherited members that read them; formatting and
		// parsing here go through the FastDateFormat constants.
		setCalendar(Calendar.getInstance());
		NumberFormat.getInstance();
		setNumberFormat(NumberFormat.getInstance());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.text.DateFormat#format(java.util.Date, java.lang.StringBuffer, java.text.FieldPosition)
	 */
	@Override
	public StringBuffer format( final Date date, final StringBuffer toAppendTo, final FieldPosition fieldPosition ) {
		// The field position is not consulted; the whole formatted text is appended.
		toAppendTo.append((formatToUTC ? UTC_DATE_FORMAT : DATE_FORMAT).format(date));
		return toAppendTo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.text.DateFormat#parse(java.lang.String, java.text.ParsePosition)
	 */
	@Override
	public Date parse( final String source, final ParsePosition po ) {
		// Input ending in 'Z' is read with the UTC pattern; any other input must carry a colon
		// offset.
		return (Date) (source.endsWith("Z") ? UTC_DATE_FORMAT : DATE_FORMAT).parseObject(source, po);
	}

	@Override
	public Date parse( final String source ) {
		// The inherited parse calls the two-argument parse above and throws
		// java.text.ParseException when nothing was parsed, so this override declares no checked
		// exception.
		return LangBaseUtils.noCheckedExceptions( () -> super.parse(source));
	}

	private static volatile XMLDateTime instance;

	public static XMLDateTime getXMLDateTimeInstance() {
		if (instance != null)
			return instance;
		instance = new XMLDateTime(false);
		return instance;
	}

}
