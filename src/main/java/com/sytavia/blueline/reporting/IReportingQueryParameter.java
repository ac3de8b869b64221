/*
 * Settings for running one reporting query, and the run itself. It carries the query ID, start and
 * end dates, hit and time limits, a maximum hit count and a where clause. query() and fetchNext()
 * each return an IDocumentHitList, and close() is also declared.
 */
package com.sytavia.blueline.reporting;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IQueryParameter;
import java.util.Date;

/**
 * Reporting query parameter in the Blueline API.
 */
public interface IReportingQueryParameter {

	void close();

	IDocumentHitList fetchNext();

	Date getEndDate();

	int getHitLimit();

	int getMaxHits();

	/**
	 * The offset, total hit count and truncation flag are read-only here; no setter is declared
	 * for them.
	 */
	int getOffset();

	String getReportingQueryID();

	Date getStartDate();

	int getTimeLimit();

	long getTotalHitCount();

	String getWhereClause();

	void initFromQueryParameter(IQueryParameter queryParameter);

	boolean isResultSetTruncated();

	IDocumentHitList query();

	void setEndDate(Date endDate);

	void setHitLimit(int hitLimit);

	void setMaxHits(int maxHits);

	void setReportingQueryID(String stmtID);

	/**
	 * This sets both bounds in one call, alongside the separate setStartDate and setEndDate.
	 */
	void setSearchPeriod(Date startDate, Date endDate);

	void setStartDate(Date startDate);

	void setTimeLimit(int timeLimit);

	void setWhereClause(String whereClause);
}
