package com.sytavia.blueline;

/**
 * Server license feature in the Blueline API.
 */
public interface IServerLicenseFeature {
}
