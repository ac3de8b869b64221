package com.sytavia.blueline;

/**
 * Referencing links manager in the Blueline API.
 */
public interface IReferencingLinksManager {
}
