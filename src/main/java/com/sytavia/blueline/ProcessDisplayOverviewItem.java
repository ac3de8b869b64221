package com.sytavia.blueline;

/**
 * Values of the process display overview item in the Blueline API: the items of a process
 * display's overview. The process display XML names an item by its number ({@code Type}), the
 * position of the constant. No overview item constant is known to this client, so every number is
 * an unknown one.
 */
public enum ProcessDisplayOverviewItem {

	;

	/**
	 * The overview item of the number, {@code null} for an unknown number (the process display
	 * skips it).
	 */
	public static ProcessDisplayOverviewItem getItemByNumber(int numberOfType) {
		ProcessDisplayOverviewItem[] items = values();
		return numberOfType >= 0 && numberOfType < items.length ? items[numberOfType] : null;
	}
}
