/*
 * Direct or dictionary translation; DICTIONARY uses 10 of MAX_LENGTH's 12 characters.
 */
package com.sytavia.sedna.base.reporting;

public enum TranslationMode {

	DIRECT,
	DICTIONARY;
	
	public static final int MAX_LENGTH = 12;
}
