package com.sytavia.sedna.base.cache;

/**
 * Generic category for the type of model that are cached.
 */

public enum DataKind {
	DEFAULT,
	CONFIGURATION, 
	EVENT_LISTENER
}
