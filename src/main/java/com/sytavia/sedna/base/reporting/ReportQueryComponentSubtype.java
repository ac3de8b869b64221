/*
 * Six subtypes: NONE, the standard GENERIC and four database-specific ones, all fitting MAX_LENGTH
 * 8.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportQueryComponentSubtype {

	NONE,
    /**
     * This is the standard.
     */
    GENERIC,
    ORACLE,
    MS_SQL,
    DB2,
    PGSQL;
    
	public static final int MAX_LENGTH = 8;
}
