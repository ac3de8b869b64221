package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF rectangle in the Blueline API: an area of a PDF page in PDF units (1/72 inch), measured from
 * the lower left corner of the page.
 */
public interface IPDFRectangle {

	float getX();

	float getY();

	float getWidth();

	float getHeight();
}
