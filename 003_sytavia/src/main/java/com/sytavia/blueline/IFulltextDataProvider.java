package com.sytavia.blueline;

/**
 * Fulltext data provider in the Blueline API.
 */
public interface IFulltextDataProvider {

	String getInformationObjectID();

	String getScope();
}
