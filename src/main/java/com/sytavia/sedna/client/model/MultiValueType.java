package com.sytavia.sedna.client.model;

/**
 * Multi value modes describing the multi value behavior of a metadata attribute.
 */
public enum MultiValueType {

	/** Does not allow occurrences of multiple values. */
	NONE,

	/** Allows duplicates within the list of values. */
	LIST,

	/** Does NOT allow duplicates within the list of values. */
	SET
}
