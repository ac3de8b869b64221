/*
 * Adds to the comment overlay a stamp's border style, image bytes, fallback DPI, image position
 * and memo text, each read through a getter and written through a setter.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.metaDataComponents.StampBorderStyle;

/**
 * Stamp overlay in the Blueline API.
 */
public interface IStampOverlay extends ICommentOverlay {

	StampBorderStyle getBorderStyle();

	byte[] getImageData();

	int getImageFallbackDPI();

	int getImagePos();

	String[] getMemo();

	void setBorderStyle(StampBorderStyle borderStyle);

	void setImageData(byte[] imageData);

	void setImageFallbackDPI(int imageFallbackDPI);

	void setImagePos(int imagePos);

	void setMemo(String[] memo);
}
