package com.sytavia.sedna.fulltext.base;

/**
 * Kept in the configuration as an EnumSet. An empty set means no options are enabled.
 */
public enum FulltextOption {

	/** fulltext index should be able to perform aggregation queries */
	AGGREGATION,

}
