package com.sytavia.sedna.client.model;

/**
 * This enum reflect disposal status of CFE. 
 * 
 *
 */
public enum DisposalStatus {
	/** -1- */
	NOT_ON_HOLD, 
	/** -2- */
	SIMPLE_HOLD,
	/** -3- */
	MULTIPLE_HOLD,
	/** -4- */
	REVIEW_BY_ADMIN;

    /** Disposal status max length */
    public final static int MAX_LENGTH = 32;

}
