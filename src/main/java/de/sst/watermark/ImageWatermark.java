/*
 * Loads one watermark image and then blends it, centered and scaled to fit, onto each page passed
 * in. The loaded image is the only shared state, so loadImage must succeed before applyTo is
 * called, and a later load replaces the image for all calls that follow.
 */
package de.sst.watermark;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.watermark.IImageWatermark;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Image watermark of the helper library: the loaded image is drawn centered on the page at
 * {@value #OPACITY} opacity, scaled down (keeping its proportions) where it is larger than the page.
 */
public class ImageWatermark implements IImageWatermark {

	static final float OPACITY = 0.3f;

	private BufferedImage image;

	@Override
	public void loadImage(String watermarkImgFilePath) {
		try {
			image = ImageIO.read(new File(watermarkImgFilePath));
		}
		catch (IOException e) {
			throw new BlueLineException("Cannot read watermark image " + watermarkImgFilePath, e);
		}
		// ImageIO.read returns null rather than throwing when no installed reader recognizes the
		// file format.
		if (image == null) {
			throw new BlueLineException("Not an image: " + watermarkImgFilePath);
		}
	}

	@Override
	public void applyTo(BufferedImage page) {
		if (image == null) {
			throw new BlueLineException("No watermark image loaded");
		}
		// Capped at 1 so small images are never enlarged; a 1600x600 image on an 800x600 page
		// gives min(0.5, 1.0) = 0.5, so 800x300.
		double scale = Math.min(1.0, Math.min((double) page.getWidth() / image.getWidth(), (double) page.getHeight() / image.getHeight()));
		int width = (int) Math.round(image.getWidth() * scale);
		int height = (int) Math.round(image.getHeight() * scale);
		Graphics2D g = page.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, OPACITY));
			// For that example the offsets are (800-800)/2 = 0 and (600-300)/2 = 150.
			g.drawImage(image, (page.getWidth() - width) / 2, (page.getHeight() - height) / 2, width, height, null);
		}
		finally {
			g.dispose();
		}
	}
}
