package com.sytavia.blueline.metaDataComponents;

/**
 * Object class category in the Blueline API.
 */
public interface IObjectClassCategory {

	IFilingEnvironment[] getFilingEnviroments();

	IObjectClassCategory[] getObjectClassCategories();

	IQueryClass[] getQueryClasses();
}
