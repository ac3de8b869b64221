package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature in the Blueline API.
 */
public interface IPDFSignature {
}
