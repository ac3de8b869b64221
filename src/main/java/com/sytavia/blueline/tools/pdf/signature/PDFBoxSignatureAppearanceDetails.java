/*
 * Holds an optional area and an optional signer certificate for a signature appearance. Each
 * shorter constructor delegates to the two-argument one, passing null for what it is not given, so
 * a getter returns null for an absent part.
 */
package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.tools.pdfsignature.IPDFRectangle;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceDetails;
import java.security.cert.X509Certificate;

/**
 * Area and signer certificate shown by a PDF signature appearance; either may be missing.
 */
public class PDFBoxSignatureAppearanceDetails implements IPDFSignatureAppearanceDetails {

	private final IPDFRectangle rectangle;

	private final X509Certificate certificate;

	public PDFBoxSignatureAppearanceDetails() {
		this(null, null);
	}

	public PDFBoxSignatureAppearanceDetails(IPDFRectangle rectangle) {
		this(rectangle, null);
	}

	public PDFBoxSignatureAppearanceDetails(X509Certificate certificate) {
		this(null, certificate);
	}

	/**
	 * Both values are stored as given with no check, so either may be null.
	 */
	public PDFBoxSignatureAppearanceDetails(IPDFRectangle rectangle, X509Certificate certificate) {
		this.rectangle = rectangle;
		this.certificate = certificate;
	}

	@Override
	public IPDFRectangle getRectangle() {
		return rectangle;
	}

	@Override
	public X509Certificate getCertificate() {
		return certificate;
	}
}
