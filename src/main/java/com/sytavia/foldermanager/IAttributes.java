/*
 * Declares attributes reachable by index or name, added through addNew or addAttributeValue and
 * removed singly or all together.
 */
package com.sytavia.foldermanager;

/**
 * Attributes in the folder manager API.
 */
public interface IAttributes {

	IAttribute addAttributeValue(String name, String value);

	IAttribute addNew();

	int getCount();

	IAttribute getItem(int index);

	IAttribute getItemByName(String name);

	void remove(int index);

	void removeAll();

	void removeByName(String name);
}
