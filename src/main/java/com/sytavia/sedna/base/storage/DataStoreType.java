package com.sytavia.sedna.base.storage;

/**
 * Enumeration for available storage locations.
 * 
 *
 */
public enum DataStoreType {

	/**
	 * Flags in order: AIP enabled, delete enabled, time-based retention, retention hold. Trailing
	 * numbers are the ordinals 0 to 13.
	 */
	ITA						(true, true, false, false), /// 0
	FILESYSTEM				(false, true, false, false), /// 1
	@Deprecated
	RISS					(false, false, false, false), /// 2
	CENT					(false, false, false, true), /// 3
	@Deprecated
	MOD						(true, true, false, false), /// 4
	/** This storage type is not configurable as the STORAGESTART primary storage.
	 *  This storage type is immutable, since it is to simulate the behaviour of NAS files
	 *  support and old mod files.
	 *  
	 */
	NETAPP					(false, true, true, false), /// 5
	HCP						(false, false, false, false),/// 6
	SSAM					(false, false, false, false), /// 7
	ITAFILE					(false, true, false, false), /// 8
	CLOUD					(false, true, true, true), /// 9
	SAFELOCK				(false, true, false, true), /// 10
	THIRD_PARTY				(false, false, false, false), /// 11
	CUSTOM					(false, true, false, false), /// 12
	
	/** not yet implemented */
	SAFELOCK_CLOUD			(false, true, true, true); /// 13

	/**
	 * Argument order must match the flag columns of the constants above.
	 */
	private DataStoreType(boolean isAipEnabled,
				boolean isDeleteEnabled,
				boolean hasTimeBasedRetention,
				boolean hasRetentionHold) {
		this.isAipEnabled = isAipEnabled;
		this.isDeleteEnabled = isDeleteEnabled;
		this.hasTimeBasedRetention = hasTimeBasedRetention;
		this.hasRetentionHold = hasRetentionHold;
	}

	public final boolean isAipEnabled;
	public final boolean isDeleteEnabled;
	public final boolean hasTimeBasedRetention;
	public final boolean hasRetentionHold;

	/**
	 * 16 covers the longest name, SAFELOCK_CLOUD (14 characters).
	 */
	public static final int MAX_LENGTH = 16;
}
