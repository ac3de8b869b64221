package com.sytavia.blueline;

/**
 * Values of the additional item search property in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.search.AdditionalItemSearchProperty}, to which they are converted
 * by name.
 */
public enum AdditionalItemSearchProperty {

	CUSTOM_1,
	CUSTOM_2,
	CUSTOM_3,
	CUSTOM_4,
	CUSTOM_5,
	CUSTOM_DATE,
	CONTENT_TYPE,
	CONFIDENCE_LEVEL,
	RATING,
	MODIFICATOR_ID,
	MODIFICATION_DATE,
	CREATOR_ID,
	CREATION_DATE
}
