package com.sytavia.foldermanager.security;

/**
 * Security objects in the folder manager API.
 */
public interface ISecurityObjects {

	int getCount();

	ISecurityObject getItem(int index);

	ISecurityObject getItemByGUID(String GUID);

	ISecurityObject getItemByName(String name);
}
