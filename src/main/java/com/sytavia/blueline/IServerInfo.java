package com.sytavia.blueline;

/**
 * Server info in the Blueline API.
 */
public interface IServerInfo {

	int compareTo(int majorVersion, int minorVersion, int patchVersion);

	int getMajorNumber();

	int getMinorNumber();

	int getPatchNumber();

	String getRelease();

	String getServerVersion();

	String getUID();
}
