/*
 * Expiry states returned by Entity.getExpiryStatus, plus a MAX_LENGTH constant of 32.
 */
package com.sytavia.sedna.client.model;

public enum ExpiryStatus {

	INITIAL, SIMPLE, COMPLEX, INHERITED;

	public static final int MAX_LENGTH = 32;
}
