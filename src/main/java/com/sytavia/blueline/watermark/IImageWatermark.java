package com.sytavia.blueline.watermark;

/**
 * Image watermark in the Blueline API: an image file drawn over the page.
 */
public interface IImageWatermark extends IWatermark {

	void loadImage(String watermarkImgFilePath);
}
