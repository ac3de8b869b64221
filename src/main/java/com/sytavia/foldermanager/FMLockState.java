package com.sytavia.foldermanager;

/**
 * Values of the FM lock state in the folder manager API.
 */
public enum FMLockState {

	LOCKBYOTHER,
	LOCKBYSELF,
	NOLOCK
}
