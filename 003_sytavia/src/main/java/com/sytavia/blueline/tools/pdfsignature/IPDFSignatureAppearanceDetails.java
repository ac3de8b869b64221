package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature appearance details in the Blueline API.
 */
public interface IPDFSignatureAppearanceDetails {
}
