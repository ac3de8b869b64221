package com.sytavia.blueline;

/**
 * Thumbnail item in the Blueline API.
 */
public interface IThumbnailItem extends IAdditionalItem {

	byte[] getImageData();
}
