package com.sytavia.sedna.util.profile;

/**
 * Defines the sort way for {@link ProfileInterceptor#getMethodStatistic()}.
 */
public enum SortBy{

	/** defines to sort by method calls*/
	CALLS,

	/** defines to sort by method signatures*/
	SIGNATURE,

	/** defines to sort by minimal method processing time*/
	MINIMUM_PROCESS_TIME,

	/** defines to sort by maximal method processing time*/
	MAXIMUM_PROCESS_TIME,

	/** defines to sort by average method processing time*/
	AVERAGE_PROCESS_TIME
}
