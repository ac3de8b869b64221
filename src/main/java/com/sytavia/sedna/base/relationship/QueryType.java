package com.sytavia.sedna.base.relationship;

public enum QueryType 
{
	/**
	 * execute in index table (DMS specific ). newer used query target. see {@link com.sytavia.sedna.base.process.QueryDestination QueryDestination}
	 */
	SEDNA,
	
	@Deprecated
	PROCESS,
	
	@Deprecated
	WORKITEM,
	
	/**
	 * Query operates on compount entities instead of on existing compound structure definitions..
	 */
	ALL_OBJS,
	
	/**
	 * Query is predefined in compount entity. See CE_OWNERNAME, CE_COLUMN, CE_QUERY, CE_TYPE
	 */
	PREDEF;
	
	/**
	 * ALL_OBJS and WORKITEM have exactly 8 characters, so this limit leaves no room for longer
	 * names.
	 */
	public static final int MAXLENGTH = 8;
}
