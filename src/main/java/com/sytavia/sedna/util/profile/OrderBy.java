package com.sytavia.sedna.util.profile;

/**
 * Defines the kind to order the the way for {@link ProfileInterceptor#getMethodStatistic()}.
 */
public enum OrderBy {

	/** defines the ascending ordering kind.*/
	ASCEND,

	/** defines the descending ordering kind.*/
	DESCEND
}
