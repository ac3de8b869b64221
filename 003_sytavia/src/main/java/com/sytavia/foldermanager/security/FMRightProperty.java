package com.sytavia.foldermanager.security;

/**
 * Values of the FM right property in the folder manager API.
 */
public enum FMRightProperty {

	DENY_SA_CHANGEOWNER,
	DENY_SA_DELEGATE;

	public long ord() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
