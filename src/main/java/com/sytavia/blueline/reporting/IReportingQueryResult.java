package com.sytavia.blueline.reporting;

import com.sytavia.blueline.ISession;

/**
 * Reporting query result in the Blueline API.
 */
public interface IReportingQueryResult {

	void commit();

	int getReportingCounter();

	String getReportingQueryID();

	boolean hasRight(ISession session, long right);
}
