package com.sytavia.blueline;

/**
 * Values of the data store type in the Blueline API.
 */
public enum DataStoreType {

	CENTERA,
	CLOUD,
	CUSTOM,
	FILESYSTEM,
	HCP,
	ITA,
	ITAFILE,
	MOD,
	NETAPP,
	RISS,
	SAFELOCK,
	SSAM,
	THIRD_PARTY,
	UNKNOWN
}
