package com.sytavia.sedna.client.model;

/**
 * Enumeration of options for translating/importing a value read from a legacy
 * content repository into the system. The following options are available:
 * <dl>
 * <dt>TranslationMode.DIRECT</dt>
 * <dd>Value is read and transfered into the system directly. No technological
 * differences (such as: data type, field length) are checked.</dd>
 * <dt>TranslationMode.DICTIONARY</dt>
 * <dd>Value is read and rules are applied before. The rules are defined in a
 * dictionary file.</dd>
 * </dl>
 */
public enum TranslationMode {

	/**
	 * Value is read and transfered into the system directly. No technological
	 * differences (such as: data type, field length) are checked.
	 */
	DIRECT,

	/**
	 * Value is read and rules are applied before. The rules are defined in a
	 * dictionary file.
	 */
	DICTIONARY;
}
