package com.sytavia.blueline.compoundentities;

/**
 * Directory nodes in the Blueline API.
 */
public interface IDirectoryNodes {

	IDirectoryNode addNew(DirectoryNodeType nodeType, String name);

	int getCount();

	IDirectoryNode getItem(int i);

	IDirectoryNode getItemByID(String id);
}
