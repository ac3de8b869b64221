package com.sytavia.blueline.tools.pdfsignature;

import java.util.List;

/**
 * IPDF signature appearance template in the Blueline API: the text lines a visible signature
 * shows. A line may name the values of the signature as {name}, {reason}, {location} and {date}.
 */
public interface IPDFSignatureAppearanceTemplate {

	String getName();

	List<String> getTextLines();

	float getFontSize();
}
