package com.sytavia.foldermanager.security;

/**
 * Rights in the folder manager API.
 */
public interface IRights {

	int getCount();

	IRight getItem(int index);
}
