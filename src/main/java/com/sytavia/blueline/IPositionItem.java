package com.sytavia.blueline;

/**
 * Position item in the Blueline API.
 */
public interface IPositionItem extends IAdditionalItem {

	byte[] getData();

	String getUserDefinedType();

	void setUserDefinedType(String userDefinedType);
}
