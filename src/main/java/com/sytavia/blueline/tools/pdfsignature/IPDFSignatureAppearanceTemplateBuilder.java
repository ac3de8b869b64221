package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature appearance template builder in the Blueline API.
 */
public interface IPDFSignatureAppearanceTemplateBuilder {

	IPDFSignatureAppearanceTemplateBuilder addTextLine(String line);

	IPDFSignatureAppearanceTemplateBuilder setFontSize(float fontSize);

	IPDFSignatureAppearanceTemplate build();
}
