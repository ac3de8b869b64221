/*
 * Lists the kinds of data store, each fixed by its constructor with two public flags.
 */
package com.sytavia.sedna.client.model;

public enum DataStoreType {
	ITA(true, true), 
	FILESYSTEM(false, true), 
	RISS(false, false), 
	CENT(false, false), 
	/** Mediaonly directory store */ 
	@Deprecated MOD(true, true), 
	NETAPP(false, true),
	HCP(false, false),
	SSAM(false, false),
	ITAFILE(false, false),
	CLOUD(false, true),
	SAFELOCK(false, true),
	THIRD_PARTY(false, false),
	CUSTOM(false, true),
	SAFELOCK_CLOUD(false, true);

	/**
	 * True only for ITA and MOD.
	 */
	public final boolean isAipEnabled;
	/**
	 * False for RISS, CENT, HCP, SSAM, ITAFILE and THIRD_PARTY.
	 */
	public final boolean isDeleteEnabled;

	public final static int MAX_LENGTH = 16;

	DataStoreType(boolean isAipEnabled, boolean isDeleteEnabled) {
		this.isAipEnabled = isAipEnabled;
		this.isDeleteEnabled = isDeleteEnabled;
	}
}
