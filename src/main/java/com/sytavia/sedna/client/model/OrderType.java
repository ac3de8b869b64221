package com.sytavia.sedna.client.model;

/**
 * Defines the sort order.
 */
public enum OrderType {
	/** Ascending */
	ASC,
	/** Descending */
	DESC
}
