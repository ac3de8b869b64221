package com.sytavia.foldermanager.retention;

/**
 * Values of the FM disposal status in the folder manager API.
 */
public enum FMDisposalStatus {

	MULTIPLE_HOLD,
	NOT_ON_HOLD,
	REVIEW_BY_ADMIN,
	SIMPLE_HOLD
}
