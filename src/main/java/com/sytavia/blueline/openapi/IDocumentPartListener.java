package com.sytavia.blueline.openapi;

/**
 * Document part listener in the Blueline API.
 */
public interface IDocumentPartListener {
}
