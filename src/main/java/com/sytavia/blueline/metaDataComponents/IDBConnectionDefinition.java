package com.sytavia.blueline.metaDataComponents;

/**
 * IDB connection definition in the Blueline API.
 */
public interface IDBConnectionDefinition {

	String getId();
}
