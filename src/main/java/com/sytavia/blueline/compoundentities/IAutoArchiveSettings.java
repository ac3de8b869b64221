package com.sytavia.blueline.compoundentities;

/**
 * Auto archive settings in the Blueline API.
 */
public interface IAutoArchiveSettings {
}
