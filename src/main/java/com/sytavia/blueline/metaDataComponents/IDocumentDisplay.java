package com.sytavia.blueline.metaDataComponents;

/**
 * Document display in the Blueline API.
 */
public interface IDocumentDisplay {

	String getId();

	String getType();
}
