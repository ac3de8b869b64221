package com.sytavia.blueline.metaDataComponents;

/**
 * Dictionary in the Blueline API.
 */
public interface IDictionary {

	String getLanguageID();

	Object getSubType();

	String getTranslation(String text);
}
