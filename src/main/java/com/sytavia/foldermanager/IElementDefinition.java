package com.sytavia.foldermanager;

/**
 * Element definition in the folder manager API.
 */
public interface IElementDefinition {

	void changeAttributeName(String oldName, String newName);

	String[] getAttributeNames();

	FMLinkType getLinkType();

	boolean isAttributeNameAvailable(String oldName);
}
