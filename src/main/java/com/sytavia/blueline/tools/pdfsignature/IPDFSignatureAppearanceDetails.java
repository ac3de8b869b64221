package com.sytavia.blueline.tools.pdfsignature;

import java.security.cert.X509Certificate;

/**
 * IPDF signature appearance details in the Blueline API: the area and the signer certificate a
 * signature appearance shows; either may be missing (null).
 */
public interface IPDFSignatureAppearanceDetails {

	IPDFRectangle getRectangle();

	X509Certificate getCertificate();
}
