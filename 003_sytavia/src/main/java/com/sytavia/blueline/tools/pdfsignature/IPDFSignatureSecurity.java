package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature security in the Blueline API.
 */
public interface IPDFSignatureSecurity {
}
