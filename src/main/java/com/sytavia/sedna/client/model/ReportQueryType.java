/*
 * Ways a report query can be expressed, such as SQL, KPI or CQL.
 */
package com.sytavia.sedna.client.model;

public enum ReportQueryType {

	SQL,
	HARD_CODED,
	KPI,
	SQL_SEARCHID,
	SQL_CQL,
	CQL;

}
