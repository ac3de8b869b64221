package com.sytavia.sedna.base.systemevent;

/**
 * How a notification filter definition is processed; filter definitions are synchronous by
 * default.
 */
public enum FilterDefinitionType {
	SYNCHRONOUS
}
