/*
 * Declares a closable set of search settings: databases, date range, query text and expression,
 * hit limits, select mode, time limit, version and task filters.
 */
package com.sytavia.blueline;

import java.util.Date;

/**
 * Query parameter in the Blueline API.
 */
public interface IQueryParameter extends IQueryParameterBase, AutoCloseable {

	/**
	 * Redeclared without a throws clause, so try-with-resources over a query parameter needs no
	 * catch for Exception.
	 */
	void close();

	String[] getDatabaseNames();

	Date getEndDate();

	int getHitLimit();

	int getMaxHits();

	String getQueryText();

	String getQueryToExecute();

	QuerySelectMode getSelectMode();

	Date getStartDate();

	int getTimeLimit();

	VersionIdentifier getVersionIdentifier();

	boolean isExternalQuery();

	boolean isRootTaskOnly();

	void setExpression(IQueryExpression expr);

	void setHitLimit(int hitLimit);

	void setHitLimitThreshold(int hitLimitThreshold);

	void setMaxHits(int maxHits);

	void setRetentionState(int retentionState);

	void setRootTaskOnly(boolean rootTaskOnly);
}
