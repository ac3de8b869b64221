package com.sytavia.sedna.client.model;

/**
 * Size classes for fulltext document counts; each constant's comment states its upper bound.
 */
public enum FulltextDocCount {
	/** no more than 500.000 */
	LITTLE,
	/** no more than 5.000.000 */
	MEDIUM,
	/** no more than 50.000.000 */
	LARGE,
	/** no more than 25% of tokenlist capacity (1.000.000.000) */
	BIG;
}
