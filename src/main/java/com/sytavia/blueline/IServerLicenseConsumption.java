package com.sytavia.blueline;

/**
 * Server license consumption in the Blueline API.
 */
public interface IServerLicenseConsumption {
}
