package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature in the Blueline API: what to sign with and, for a visible signature, where and
 * how it appears (page index from 0, rectangle and appearance template; no rectangle for an
 * invisible signature).
 */
public interface IPDFSignature {

	IPDFSignatureInformation getSignatureInformation();

	int getPage();

	IPDFRectangle getRectangle();

	IPDFSignatureAppearanceTemplate getAppearanceTemplate();
}
