package de.sytavia.sst.shared.collections;

/**
 * Helpers for comparisons.
 */
public class ComparatorUtils {
	/**
	 * @return -1, 0 or 1 for a negative, zero or positive comparison result
	 */
	public static int normalizeComparisonResult(int result) {
		return Integer.signum(result);
	}
}
