package com.sytavia.blueline;

/**
 * Data provider in the Blueline API.
 */
public interface IDataProvider {
}
