package com.sytavia.sedna.client.model;

/**
 * Enum for case sensitivity.
 * 
 *
 */
public enum CaseSensitivity {
	/**
	 * CASE_SENSITIVE and CASE_INSENSITIVE apply to every query kind, unlike the two constants
	 * below.
	 */
	CASE_SENSITIVE,
	CASE_INSENSITIVE,
	/** For advanced query only */
	LOWER_CASE,
	/** For advanced query only */
	UPPER_CASE;
}
