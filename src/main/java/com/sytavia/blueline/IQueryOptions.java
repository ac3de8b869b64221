package com.sytavia.blueline;

import java.util.Date;

/**
 * Query options in the Blueline API.
 */
public interface IQueryOptions extends IQueryParameterBase, AutoCloseable {

	Date getEndDate();

	SearchPeriodType getSearchPeriodType();

	Date getStartDate();

	int getTimeLimit();

	VersionIdentifier getVersionIdentifier();

	boolean isRootTaskOnly();

	void setRetentionState(int retentionState);

	/** Releases the server-side search of these options; closing never throws a checked exception. */
	void close();
}
