package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature information in the Blueline API.
 */
public interface IPDFSignatureInformation {
}
