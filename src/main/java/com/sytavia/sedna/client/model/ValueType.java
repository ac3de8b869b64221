package com.sytavia.sedna.client.model;

/**
 * Enumeration to represent the different value types of elements, like
 * attribute definitions or attributes of workflow process instances.
 */
public enum ValueType {

	/**
	 * String
	 */
	STRING,

	/**
	 * number
	 */
	NUMBER,

	/**
	 * Float / Double
	 */
	FLOAT,

	/**
	 * boolean
	 */
	BOOLEAN,

	/**
	 * date with time information
	 */
	DATETIME,

	/**
	 * date without time information
	 */
	DATE,

	/**
	 * binary large object
	 */
	BLOB,

	/**
	 * Value is a PlainValue, but is NULL - used only for ITaskAttributes
	 */
	NULLVALUE;
}
