package com.sytavia.foldermanager;

/**
 * Server info in the folder manager API.
 */
public interface IServerInfo {

	long getBuildNumber();

	long getMajorVersion();

	long getMinorVersion();

	long getPatchLevel();
}
