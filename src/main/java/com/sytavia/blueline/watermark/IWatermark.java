package com.sytavia.blueline.watermark;

import java.awt.image.BufferedImage;

/**
 * Watermark in the Blueline API: something drawn translucently over a rendered page.
 */
public interface IWatermark {

	/**
	 * Draws the watermark onto the page image.
	 */
	void applyTo(BufferedImage page);
}
