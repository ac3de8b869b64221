package com.sytavia.sedna.client.model.instance;

/**
 * Renaming a constant changes its name() and valueOf() result, so stored names would no longer
 * match.
 */
public enum AdditionalItemType {
	/** No acceptable additional item type */
	NONE, 
	/* Comments */
	COMMENTS,
	/* Likes */
	LIKES,
	/* Ratings */
	RATINGS,
	/* Org structure objects */
	POSITION_ITEMS,
	/* Thumbnail */
	THUMBNAIL,
	/* User defined items */
	USER_DEFINED
}
