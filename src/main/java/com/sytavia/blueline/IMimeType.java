package com.sytavia.blueline;

/**
 * Mime type in the Blueline API.
 */
public interface IMimeType {

	String[] getFileExtensions();

	String getID();
}
