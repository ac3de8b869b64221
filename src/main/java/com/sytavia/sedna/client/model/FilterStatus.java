/*
 * Two plain states, ACTIVE and INACTIVE, with no further data or behaviour.
 */
package com.sytavia.sedna.client.model;

public enum FilterStatus {
	ACTIVE, INACTIVE;
}
