package com.sytavia.blueline;

/**
 * Server license info in the Blueline API.
 */
public interface IServerLicenseInfo {
}
