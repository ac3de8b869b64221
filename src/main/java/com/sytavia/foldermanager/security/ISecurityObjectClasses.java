package com.sytavia.foldermanager.security;

/**
 * Security object classes in the folder manager API.
 */
public interface ISecurityObjectClasses {

	int getCount();

	ISecurityObjectClass getItem(int idx);

	ISecurityObjectClass getItemByName(String name);
}
