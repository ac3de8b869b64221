package com.sytavia.blueline;

/**
 * Document filter in the Blueline API.
 */
public interface IDocumentFilter {
}
