package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import de.sst.tools.BluelineUtils;
import de.sytavia.doxis4.commons.clients.Languages;
import java.util.Map;
import java.util.TreeMap;
import org.w3c.dom.Element;

/**
 * Translated object2 of the client metadata model: an object of the metadata whose texts
 * (properties such as {@code Name}) are shown in the language of the session. A text is translated
 * by the translation given directly in the object's metadata for the property and language (child
 * elements {@code <Translation LangID="..." Property="..." Value="..."/>}), else by the session's
 * dictionary; otherwise it is shown as it is.
 */
public class TranslatedObject2 {

	private static final Languages LANGUAGES = new Languages();

	private static final String TRANSLATION = "Translation";

	/** Translations given directly in the metadata, by language number and property ("1031:Name"). */
	protected Map<String, String> directTranslations;

	/**
	 * The text with the characters that XML gives a meaning to ({@code & < > " '}) written as
	 * entities, for attribute values and text content; {@code null} stays {@code null}.
	 */
	public static String getXMLEncodedText(String key) {
		if (key == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(key.length());
		for (char c : key.toCharArray()) {
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String key(int language, String propertyName) {
		return language + ":" + propertyName;
	}

	private static int language(IDictionary dictionary) {
		return LANGUAGES.get(dictionary.getLanguageID(), dictionary.getSubType());
	}

	/**
	 * Sets the translation of the property into the dictionary's language; {@code null} removes it.
	 */
	public void addDirectTranslation(IDictionary dictionary, String propertyName, String value) {
		if (directTranslations == null) {
			directTranslations = new TreeMap<>();
		}
		if (value == null) {
			directTranslations.remove(key(language(dictionary), propertyName));
		} else {
			directTranslations.put(key(language(dictionary), propertyName), value);
		}
	}

	/**
	 * The translation of the property into the dictionary's language given directly, or
	 * {@code null}.
	 */
	public String getDirectTranslation(IDictionary dictionary, String propertyName) {
		if (directTranslations == null || dictionary == null) {
			return null;
		}
		return directTranslations.get(key(language(dictionary), propertyName));
	}

	/**
	 * The text of the property in the language of the session.
	 *
	 * @param propertyName the property
	 * @param text the text
	 */
	public String getTranslatedText(ISession session, String propertyName, String text) {
		IDictionary dictionary = session != null ? session.getLanguage() : null;
		if (dictionary == null) {
			return text;
		}
		String translation = getDirectTranslation(dictionary, propertyName);
		if (translation == null && text != null) {
			translation = dictionary.getTranslation(text);
		}
		return translation != null ? translation : text;
	}

	/**
	 * The translations given directly, as the {@code Translation} elements they are read from.
	 */
	public String getXMLRepresentation() {
		StringBuilder sb = new StringBuilder();
		if (directTranslations != null) {
			for (Map.Entry<String, String> entry : directTranslations.entrySet()) {
				int colon = entry.getKey().indexOf(':');
				sb.append("<").append(TRANSLATION).append(" LangID=\"").append(entry.getKey(), 0, colon).append("\" Property=\"")
						.append(getXMLEncodedText(entry.getKey().substring(colon + 1))).append("\" Value=\"").append(getXMLEncodedText(entry.getValue()))
						.append("\"/>");
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the translations given directly from the {@code Translation} children of the element,
	 * in place of those held.
	 */
	public void initializeDirectTranslations(Element element) {
		directTranslations = new TreeMap<>();
		for (Element translation : BluelineUtils.getChildren(element, TRANSLATION)) {
			String value = BluelineUtils.getAttribute(translation, "Value");
			if (value != null) {
				directTranslations.put(key(BluelineUtils.parseInt(BluelineUtils.getAttribute(translation, "LangID"), -1),
						BluelineUtils.getAttribute(translation, "Property")), value);
			}
		}
	}
}
