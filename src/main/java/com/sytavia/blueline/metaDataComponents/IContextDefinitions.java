package com.sytavia.blueline.metaDataComponents;

/**
 * Context definitions in the Blueline API.
 */
public interface IContextDefinitions {

	int getCount();

	IContextDefinition getItem(int index);
}
