package com.sytavia.foldermanager.security;

/**
 * Values of the FM entry type in the folder manager API.
 */
public enum FMEntryType {

	ALLOW,
	DELEGATE,
	DENY
}
