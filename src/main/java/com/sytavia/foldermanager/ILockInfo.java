package com.sytavia.foldermanager;

/**
 * Lock info in the folder manager API.
 */
public interface ILockInfo {

	FMLockState getLockState();

	String getUser();
}
