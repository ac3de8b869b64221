package com.sytavia.foldermanager;

/**
 * Folder descriptors in the folder manager API.
 */
public interface IFolderDescriptors {

	IFolderDescriptor addNew(String id);

	int getCount();

	IFolderDescriptor getItem(int index);

	IFolderDescriptor getItemByID(String id);

	void removeByID(String id);
}
