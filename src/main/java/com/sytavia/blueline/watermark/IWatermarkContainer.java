package com.sytavia.blueline.watermark;

import java.awt.image.BufferedImage;

/**
 * Watermark container in the Blueline API: watermarks applied to a page in the order added.
 */
public interface IWatermarkContainer {

	void addWatermark(IWatermark watermark);

	void applyTo(BufferedImage page);
}
