package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplate;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplateBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The text lines of a visible PDF signature, drawn from the upper left of the signature rectangle
 * in Helvetica of the template's font size. {name}, {reason}, {location} and {date} in a line stand
 * for the values of the signature.
 */
public class PDFBoxSignatureAppearanceTemplate implements IPDFSignatureAppearanceTemplate {

	private static final float DEFAULT_FONT_SIZE = 9f;

	private final String name;

	private final List<String> textLines;

	private final float fontSize;

	PDFBoxSignatureAppearanceTemplate(String name, List<String> textLines, float fontSize) {
		this.name = name;
		this.textLines = Collections.unmodifiableList(new ArrayList<>(textLines));
		this.fontSize = fontSize;
	}

	/**
	 * Signer, date, reason and location, one a line.
	 */
	public static IPDFSignatureAppearanceTemplate getDefaultTemplate() {
		return new TemplateBuilder("default").addTextLine("Digitally signed by {name}").addTextLine("Date: {date}")
				.addTextLine("Reason: {reason}").addTextLine("Location: {location}").build();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<String> getTextLines() {
		return textLines;
	}

	@Override
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Builds a template of the given name, line by line.
	 */
	public static class TemplateBuilder implements IPDFSignatureAppearanceTemplateBuilder {

		private final String name;

		private final List<String> textLines = new ArrayList<>();

		private float fontSize = DEFAULT_FONT_SIZE;

		public TemplateBuilder(String name) {
			this.name = name;
		}

		@Override
		public IPDFSignatureAppearanceTemplateBuilder addTextLine(String line) {
			textLines.add(line);
			return this;
		}

		@Override
		public IPDFSignatureAppearanceTemplateBuilder setFontSize(float fontSize) {
			this.fontSize = fontSize;
			return this;
		}

		@Override
		public IPDFSignatureAppearanceTemplate build() {
			return new PDFBoxSignatureAppearanceTemplate(name, textLines, fontSize);
		}
	}
}
