package com.sytavia.sedna.client.model;

/**
 * Report query component subtype (indicates the supported database types).
 */
public enum ReportQueryComponentSubtype {

	/**
	 * ORACLE, MS_SQL, DB2 and PGSQL each name one database. GENERIC and NONE name none.
	 */
	NONE,
	GENERIC,
	ORACLE,
	MS_SQL,
	DB2,
	PGSQL;

}
