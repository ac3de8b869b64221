package com.sytavia.foldermanager.security;

/**
 * Access identifier in the folder manager API.
 */
public interface IAccessIdentifier {

	String getInternalID();

	String getName();

	String getType();
}
