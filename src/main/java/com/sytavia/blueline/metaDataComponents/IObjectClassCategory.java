package com.sytavia.blueline.metaDataComponents;

/**
 * Object class category in the Blueline API.
 */
public interface IObjectClassCategory extends IMetaDataCategory {

	IFilingEnvironment[] getFilingEnviroments();

	IObjectClassCategory[] getObjectClassCategories();

	IQueryClass[] getQueryClasses();
}
