package com.sytavia.sedna.client.bluelineimpl;

/**
 * Marker interface for a full-text indexing engine.
 *
 */
public interface IFulltextEngine {
}
