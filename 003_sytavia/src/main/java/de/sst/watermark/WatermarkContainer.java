package de.sst.watermark;

import com.sytavia.blueline.watermark.IWatermarkContainer;

/**
 * Watermark container of the helper library.
 */
public class WatermarkContainer implements IWatermarkContainer {
}
