package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature writer in the Blueline API.
 */
public interface IPDFSignatureWriter {
}
