package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.tools.pdfsignature.IPDFRectangle;

/**
 * A rectangle on a PDF page (PDF units from the lower left corner) for the PDFBox signature classes.
 */
public class PDFBoxRectangle implements IPDFRectangle {

	private final float x;

	private final float y;

	private final float width;

	private final float height;

	public PDFBoxRectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
