package com.sytavia.blueline;

/**
 * Highlight in the Blueline API.
 */
public interface IHighlight {

	String getContent();
}
