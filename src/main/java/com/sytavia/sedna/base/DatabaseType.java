package com.sytavia.sedna.base;

/**
 * Contains all known database types.<br/>
 * Supports: Oracle, DB2, MS Sql Server and PostgreSQL.
 */
public enum DatabaseType {
	
	/**
	 * Represents an Oracle database.
	 */
	ORACLE, 

	/**
	 * Represents an DB2 database.
	 */
	DB2, 

	/**
	 * Represents an MS Sql Server database.
	 */
	MS_SQL,

	/**
	 * Represents an PostgreSQL database.
	 */
	POSTGRESQL;

	/**
	 * The longest constant name, POSTGRESQL, has 10 characters and fits within MAXLENGTH of 20.
	 */
	private static final long serialVersionUID = 23425987512324L;
	
	/**
	 * The maximum length for a value of this enum in the database (for foreign keys, ...)
	 */
	public static final int MAXLENGTH = 20;
}
