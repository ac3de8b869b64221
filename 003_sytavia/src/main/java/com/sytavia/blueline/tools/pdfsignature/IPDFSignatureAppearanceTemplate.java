package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature appearance template in the Blueline API.
 */
public interface IPDFSignatureAppearanceTemplate {
}
