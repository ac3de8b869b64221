package com.sytavia.blueline.watermark;

/**
 * Image watermark in the Blueline API.
 */
public interface IImageWatermark {

	void loadImage(String watermarkImgFilePath);
}
