package de.sytavia.sst.shared.text;

import java.util.Locale;

/**
 * Formats durations for humans, choosing the units by the size of the duration (for example
 * "250 ms", "12.5 s", "1 h 2 min 3 s").
 */
public class DurationFormatUtils {
	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * @param milliseconds the duration in milliseconds
	 */
	public static String autoFormatDuration(long milliseconds) {
		if (milliseconds < 0) {
			return "-" + autoFormatDuration(-milliseconds);
		}
		if (milliseconds < SECOND) {
			return milliseconds + " ms";
		}
		if (milliseconds < MINUTE) {
			return decimal(milliseconds / (double) SECOND) + " s";
		}
		StringBuilder sb = new StringBuilder();
		long rest = milliseconds;
		rest = appendUnit(sb, rest, DAY, "d");
		rest = appendUnit(sb, rest, HOUR, "h");
		rest = appendUnit(sb, rest, MINUTE, "min");
		if (rest > 0) {
			sb.append(' ').append(decimal(rest / (double) SECOND)).append(" s");
		}
		return sb.toString();
	}

	/**
	 * @param nanoseconds the duration in nanoseconds
	 */
	public static String autoFormatNanoDuration(long nanoseconds) {
		if (nanoseconds < 0) {
			return "-" + autoFormatNanoDuration(-nanoseconds);
		}
		if (nanoseconds < 1000L) {
			return nanoseconds + " ns";
		}
		if (nanoseconds < 1000_000L) {
			return decimal(nanoseconds / 1000d) + " \u00b5s";
		}
		if (nanoseconds < 1000_000_000L) {
			return decimal(nanoseconds / 1000_000d) + " ms";
		}
		return autoFormatDuration(nanoseconds / 1000_000L);
	}

	private static long appendUnit(StringBuilder sb, long rest, long unit, String unitName) {
		long n = rest / unit;
		if (n > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(n).append(' ').append(unitName);
		}
		return rest % unit;
	}

	/**
	 * Up to three fraction digits, trailing zeros dropped.
	 */
	private static String decimal(double d) {
		String s = String.format(Locale.ROOT, "%.3f", d);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}
}
