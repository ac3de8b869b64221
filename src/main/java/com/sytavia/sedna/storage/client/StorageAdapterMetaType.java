package com.sytavia.sedna.storage.client;

/**
 * Describes the type of a STCI storage adapter.
 *
 */
public enum StorageAdapterMetaType {
	/**
	 * The fallback that StorageAdapterInfo uses for names not listed here.
	 */
	UNKNOWN,
	FILESYSTEM,
	ITA,
	HPRISS,
	NETAPP_SNAPLOCK,
	CENTERA,
	HCP,
	SSAM, 
	CLOUD,
	ITAFILE, 
	SAFELOCK,
	OPENSTRUCT;
}
