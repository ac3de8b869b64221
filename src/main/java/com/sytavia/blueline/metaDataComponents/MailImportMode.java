package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the mail import mode in the Blueline API.
 */
public enum MailImportMode {

	EML,
	MSG,
	RTF,
	TXT;

	public long getClientValue() {
		return ordinal();
	}
}
