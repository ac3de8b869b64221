package com.sytavia.sedna.kernel.datetime;

import com.sytavia.sedna.base.retention.DurationRounding;
import com.sytavia.sedna.base.retention.DurationUnit;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class RetentionDateCalculator {
	private static final Log LOG = LogFactory.getLog(RetentionDateCalculator.class);
	
	private RetentionDateCalculator() {
		
	}
	
	/**
	 * Adds durationCount units to baseDate in the given zone. Optionally rounds up to the start of
	 * the next day, month or year. The year is capped at 9999.
	 */
	public static Date calculateDate(TimeZone timeZone, Date baseDate, DurationUnit durationUnit, int durationCount, DurationRounding durationRounding) {
		// get the base time
		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTime(baseDate);
		
		// Stays -1 for an unlisted unit, and Calendar.add then throws IllegalArgumentException.
		int calendarFieldToAdd = -1;
		switch (durationUnit) {
		case DAYS:
			calendarFieldToAdd = Calendar.DAY_OF_YEAR;
			break;
		case MONTHS:
			calendarFieldToAdd = Calendar.MONTH;
			break;
		case YEARS:
			calendarFieldToAdd = Calendar.YEAR;
			break;
		default:
			break;
		}
		
		// add duration to base time
		cal.add(calendarFieldToAdd, durationCount);
		
		// possibly round to next time unit
		if (durationRounding != null && !DurationRounding.NO_ROUNDING.equals(durationRounding)) {
			
			// reset to beginning of the day
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			
			// get calendar field needed for next time unit
			int calendarFieldToRound = -1;
			
			// Rounding always advances one full unit from the truncated date, even when the sum
			// already fell on a boundary. For example, NEXT_MONTH from any day gives the 1st of
			// the following month.
			switch (durationRounding) {
			case NEXT_DAY:
				calendarFieldToRound = Calendar.DAY_OF_YEAR;
				break;
			case NEXT_MONTH:
				calendarFieldToRound = Calendar.MONTH;
				cal.set(Calendar.DAY_OF_MONTH, 1); // first day of the month
				break;
			case NEXT_YEAR:
				calendarFieldToRound = Calendar.YEAR;
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, 0); // January
				break;
			default:
				break;
			}
			
			// set calendar to next time unit
			cal.add(calendarFieldToRound, 1);
		}

		// Keeps the year within the four-digit year of the yyyy patterns. Month, day and time are
		// kept unchanged.
		if( cal.get(Calendar.YEAR) > 9999 ) {
			LOG.warn("The resulting year has five digits and cannot be stored. 9999 is used instead.");
			cal.set(Calendar.YEAR, 9999);
		}

		return cal.getTime();
	}

}
