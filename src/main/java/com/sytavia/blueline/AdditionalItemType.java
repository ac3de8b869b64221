package com.sytavia.blueline;

/**
 * Values of the additional item type in the Blueline API.
 */
public enum AdditionalItemType {

	COMMENT,
	LIKE,
	POSITION_ITEM,
	RATING,
	THUMBNAIL,
	UNKNOWN,
	USER_DEFINED
}
