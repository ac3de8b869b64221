package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.tools.pdfsignature.IPDFRectangle;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignature;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplate;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;

/**
 * A PDF signature to be written by {@link PDFBoxSignatureWriter}: visible in the rectangle of the
 * page (index from 0) with the appearance of the template, or of the default template where none is
 * given.
 */
public class PDFBoxSignature implements IPDFSignature {

	private final IPDFSignatureInformation signatureInformation;

	private final int page;

	private final IPDFRectangle rectangle;

	private final IPDFSignatureAppearanceTemplate appearanceTemplate;

	public PDFBoxSignature(IPDFSignatureInformation signInfo, int page, IPDFRectangle rectangle, IPDFSignatureAppearanceTemplate template) {
		this.signatureInformation = signInfo;
		this.page = page;
		this.rectangle = rectangle;
		this.appearanceTemplate = template;
	}

	public PDFBoxSignature(IPDFSignatureInformation signInfo, int page, IPDFRectangle rectangle) {
		this(signInfo, page, rectangle, PDFBoxSignatureAppearanceTemplate.getDefaultTemplate());
	}

	@Override
	public IPDFSignatureInformation getSignatureInformation() {
		return signatureInformation;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public IPDFRectangle getRectangle() {
		return rectangle;
	}

	@Override
	public IPDFSignatureAppearanceTemplate getAppearanceTemplate() {
		return appearanceTemplate;
	}
}
