package com.sytavia.blueline;

/**
 * User defined item in the Blueline API.
 */
public interface IUserDefinedItem extends IAdditionalItem {

	byte[] getData();

	String getUserDefinedType();

	void setUserDefinedType(String userDefinedType);
}
