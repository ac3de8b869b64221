package de.sytavia.sst.shared.text;

import java.util.Locale;

/**
 * Formats sizes in bytes with the binary units of computing (1 KB = 1024 bytes), for example
 * 1536 as "1.5 KB".
 */
public class ComputingUnitsSizeFormat {
	private static final ComputingUnitsSizeFormat INSTANCE = new ComputingUnitsSizeFormat();
	private static final String[] UNITS = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB"};

	public static ComputingUnitsSizeFormat getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the size in the largest unit that keeps the number at least 1, with one fraction
	 *         digit (none for bytes)
	 */
	public String format(long size) {
		if (Math.abs(size) < 1024) {
			return size + " " + UNITS[0];
		}
		double d = size;
		int unit = 0;
		while (Math.abs(d) >= 1024 && unit < UNITS.length - 1) {
			d /= 1024;
			unit++;
		}
		return String.format(Locale.ROOT, "%.1f %s", d, UNITS[unit]);
	}
}
