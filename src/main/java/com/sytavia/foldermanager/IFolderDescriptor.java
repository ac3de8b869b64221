package com.sytavia.foldermanager;

/**
 * Folder descriptor in the folder manager API.
 */
public interface IFolderDescriptor {

	void addValue(String theValue);

	String getID();

	String[] getValues();

	void setID(String theID);

	void setID2(String theID);

	void setValues(String[] theValues);
}
