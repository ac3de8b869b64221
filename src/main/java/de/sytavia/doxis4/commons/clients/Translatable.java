package de.sytavia.doxis4.commons.clients;

import java.util.Map;
import java.util.TreeMap;

/**
 * Translatable of the client commons: one cell value of a global value list, the text itself and
 * its translations by language number (see {@link Languages}).
 */
public class Translatable {

	private String text;

	/** Translations of the text by language number. */
	private final Map<Integer, String> translations = new TreeMap<>();

	/** Whether the text is shown as it is, whatever the language. */
	private boolean preventTranslation;

	public Translatable(String id) {
		this.text = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isPreventTranslation() {
		return preventTranslation;
	}

	public void setPreventTranslation(boolean preventTranslation) {
		this.preventTranslation = preventTranslation;
	}

	/**
	 * The translation stored for the language, or {@code null}.
	 */
	public String getTranslation(int language) {
		return translations.get(language);
	}

	/**
	 * Stores the translation for the language; {@code null} removes it.
	 */
	public void setTranslation(int language, String translation) {
		if (translation == null) {
			translations.remove(language);
		} else {
			translations.put(language, translation);
		}
	}

	/**
	 * The translations by language number (a live view).
	 */
	public Map<Integer, String> getTranslations() {
		return translations;
	}

	/**
	 * The text in the language: its translation unless translation is prevented or there is
	 * none; a negative language means the text itself.
	 */
	public String getText(int language) {
		if (!preventTranslation && language >= 0) {
			String translation = translations.get(language);
			if (translation != null) {
				return translation;
			}
		}
		return text;
	}

	public Translatable copy() {
		Translatable copy = new Translatable(text);
		copy.preventTranslation = preventTranslation;
		copy.translations.putAll(translations);
		return copy;
	}
}
