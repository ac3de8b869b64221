package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * Translated object2 of the client metadata model.
 */
public class TranslatedObject2 {

	/** Translations given directly in the metadata, by language. */
	protected Map<String, String> directTranslations;

	public static String getXMLEncodedText(String key) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addDirectTranslation(IDictionary dictionary, String propertyName, String value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDirectTranslation(IDictionary dictionary, String propertyName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTranslatedText(ISession session, String name, String name2) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getXMLRepresentation() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void initializeDirectTranslations(Element element) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
