package com.sytavia.blueline;

/**
 * Blob data provider in the Blueline API.
 */
public interface IBlobDataProvider extends IDataProvider {

	byte[] getData();

	String getExtension();

	String getMimeType();
}
