package com.sytavia.sedna.client.model;

/**
 * Query hints. The constants between the PRIVATE markers are still part of this enum, so inserting
 * or reordering constants shifts the ordinal of every later one.
 */
public enum Hint {
	NONE,
	FULLTEXT,
	RDB,
	INTERSECTION,
	PRINTSTATEMENT,
	ORDERBYSCORE,
	ORDERBYCQL,

	SHOWCOSTS,
	RDBMAXROWCOUNT,
	ERRORIFCOSTSHIGHERTHAN,
	WARNIFCOSTSHIGHERTHAN,
	MAXHITSINDEXFIRST,
	MAXHITSFULLTEXTFIRST,
	MAXIMUMDISTANCE,
	MINIMALRELEVANCE,
	LIMITPERCONTENTREPOSITORY,
	MINIMUMHITSBEFORELIMITATION,
	
	NOFTCOPY,
	LANG,
	NODEFAULTORDERBY,
	/** Enables query with JDBC binds. Only for non-statistical queries with maximal one DMG condition */
	WITHBINDS,
	/** Disables query with binds and activates query with inline literals */
	NOBINDS,
	//--PRIVATE_START
	PRIVATEATTRIBUTES,
	JDBCFETCHSIZE,
	//--PRIVATE_END

	/**
	 * unlimited execution time (with request GUI message if necessary) for cql queries
	 */
	UNLIMITED
}
