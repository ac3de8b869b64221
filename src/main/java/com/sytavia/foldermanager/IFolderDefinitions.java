package com.sytavia.foldermanager;

/**
 * Folder definitions in the folder manager API.
 */
public interface IFolderDefinitions {

	IFolderDefinition getItemByID(String theID);
}
