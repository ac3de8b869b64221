package de.sst.watermark;

import com.sytavia.blueline.watermark.IWatermark;

/**
 * Image watermark of the helper library.
 */
public class ImageWatermark implements IWatermark {
}
