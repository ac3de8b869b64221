package com.sytavia.blueline;

/**
 * Identifiable blueline object in the Blueline API.
 */
public interface IIdentifiableBluelineObject {
}
