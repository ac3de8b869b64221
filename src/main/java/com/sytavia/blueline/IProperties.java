package com.sytavia.blueline;

/**
 * Properties in the Blueline API.
 */
public interface IProperties {

	String getProperty(String sec, String key);

	void setProperty(String sec, String key, String value);
}
