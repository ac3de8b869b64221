package de.sst.watermark;

import com.sytavia.blueline.watermark.IWatermark;
import com.sytavia.blueline.watermark.IWatermarkContainer;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Watermark container of the helper library: applies its watermarks in the order they were added.
 */
public class WatermarkContainer implements IWatermarkContainer {

	private final List<IWatermark> watermarks = new ArrayList<>();

	@Override
	public void addWatermark(IWatermark watermark) {
		watermarks.add(watermark);
	}

	@Override
	public void applyTo(BufferedImage page) {
		for (IWatermark watermark : watermarks) {
			watermark.applyTo(page);
		}
	}
}
