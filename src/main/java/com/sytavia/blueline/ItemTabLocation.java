package com.sytavia.blueline;

/**
 * Values of the item tab location in the Blueline API: where the tabs of a display's items are.
 * The display XML holds the position of the constant ({@code ItemTabLocation}), as the document and
 * folder displays read it. No location constant is known to this client, so every value is an
 * unknown one.
 */
public enum ItemTabLocation {

	;

	/**
	 * The location at the position, {@code null} for an unknown one.
	 */
	public static ItemTabLocation getLocationByValue(int itemTabLocation) {
		ItemTabLocation[] locations = values();
		return itemTabLocation >= 0 && itemTabLocation < locations.length ? locations[itemTabLocation] : null;
	}
}
