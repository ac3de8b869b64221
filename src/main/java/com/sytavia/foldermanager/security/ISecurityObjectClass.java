package com.sytavia.foldermanager.security;

/**
 * Security object class in the folder manager API.
 */
public interface ISecurityObjectClass {

	String getName();

	IRights getRights();

	ISecurityObjects getSecurityObjects();
}
