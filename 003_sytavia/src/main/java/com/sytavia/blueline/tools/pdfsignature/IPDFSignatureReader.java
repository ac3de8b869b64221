package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature reader in the Blueline API.
 */
public interface IPDFSignatureReader {
}
