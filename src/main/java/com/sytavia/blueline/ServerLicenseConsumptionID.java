package com.sytavia.blueline;

/**
 * Values of the server license consumption ID in the Blueline API.
 */
public enum ServerLicenseConsumptionID {
}
