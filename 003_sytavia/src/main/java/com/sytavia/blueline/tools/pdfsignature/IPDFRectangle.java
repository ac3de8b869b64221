package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF rectangle in the Blueline API.
 */
public interface IPDFRectangle {
}
