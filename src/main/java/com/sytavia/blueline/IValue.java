package com.sytavia.blueline;

/**
 * Value in the Blueline API.
 */
public interface IValue {

	IValue copy();

	String getStringRepresentation();
}
