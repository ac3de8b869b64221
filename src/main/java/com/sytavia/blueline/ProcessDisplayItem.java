package com.sytavia.blueline;

/**
 * Values of the process display item in the Blueline API: the items (tabs) of a process display.
 * The process display XML names an item by its number ({@code Type}, and {@code DefaultItem} for
 * the one shown first), the position of the constant. No item constant is known to this client,
 * so every number is an unknown one.
 */
public enum ProcessDisplayItem {

	;

	/**
	 * The item of the number, {@code null} for an unknown number (the process display skips it).
	 */
	public static ProcessDisplayItem getItemByNumber(int numberOfType) {
		for (ProcessDisplayItem item : values()) {
			if (item.getValue() == numberOfType) {
				return item;
			}
		}
		return null;
	}

	/** The number of the item in the process display XML. */
	public int getValue() {
		return ordinal();
	}
}
