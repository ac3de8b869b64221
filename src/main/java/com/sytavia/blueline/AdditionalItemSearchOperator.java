package com.sytavia.blueline;

/**
 * Values of the additional item search operator in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator}, to which they are converted
 * by name.
 */
public enum AdditionalItemSearchOperator {

	EQUALS,
	NOT_EQUALS,
	LIKE,
	IN,
	LT,
	GT,
	LTE,
	GTE,
	IS_NULL,
	IS_NOT_NULL
}
