package com.sytavia.blueline;

/**
 * Fulltext data provider in the Blueline API.
 */
public interface IFulltextDataProvider extends IDataProvider {

	String getInformationObjectID();

	String getScope();
}
