package com.sytavia.blueline;

/**
 * Data store in the Blueline API.
 */
public interface IDataStore {

	String getID();

	String getName();
}
