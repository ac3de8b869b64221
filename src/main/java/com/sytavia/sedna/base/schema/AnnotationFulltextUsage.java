package com.sytavia.sedna.base.schema;

public enum AnnotationFulltextUsage {

	/** do not include annotation text in document fulltext indexes */
	NONE,

	/** include annotation text only in document fulltext indexes of documents annotated by that annotation */
	REFERENCED,

	/** include annotation text in every document fulltext index */
	ALL;

	/**
	 * No constant name here is longer than this; the longest, REFERENCED, has 10 characters.
	 */
	public static final int MAX_LENGTH = 14;

}
