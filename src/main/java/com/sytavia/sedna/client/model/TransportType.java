package com.sytavia.sedna.client.model;

/**
 * Defines the type of the TransportPackage.
 */
public enum TransportType {
	/** Imported */
	IMPORT,
	/** Exported */
	EXPORT,
	/**
	 * Has no meaning for transport. Prevent that the value is null
	 */
	NONE;
}
