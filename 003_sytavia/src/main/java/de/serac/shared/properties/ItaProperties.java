package de.serac.shared.properties;

/**
 * Ita properties of the shared archive helpers.
 */
public class ItaProperties {

	public void setProperty(String text, String text2, String property) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
