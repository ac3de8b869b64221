package de.serac.shared.properties;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The settings of an INI-style configuration by section and key, as BLConfig reads them: section
 * and key names are matched ignoring case.
 */
public class ItaProperties {

	private final Map<String, String> values = new HashMap<>();

	public void setProperty(String section, String key, String property) {
		values.put(key(section, key), property);
	}

	/** The value of the key in the section, or null. */
	public String getProperty(String section, String key) {
		return values.get(key(section, key));
	}

	private static String key(String section, String key) {
		return section.toLowerCase(Locale.ROOT) + "\n" + key.toLowerCase(Locale.ROOT);
	}
}
