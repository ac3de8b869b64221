package com.sytavia.foldermanager;

/**
 * Attribute in the folder manager API.
 */
public interface IAttribute {

	String getData();

	String getName();

	String getValue();

	void setData(String data);

	void setName(String name);

	void setValue(String value);
}
