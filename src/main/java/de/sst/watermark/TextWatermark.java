package de.sst.watermark;

import com.sytavia.blueline.watermark.IWatermark;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Text watermark of the helper library: its text is drawn in gray across the page center along
 * the diagonal from the lower left to the upper right, at the opacity of image watermarks. Without
 * a text nothing is drawn.
 */
public class TextWatermark implements IWatermark {

	private String text;

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void applyTo(BufferedImage page) {
		if (text == null || text.isEmpty()) {
			return;
		}
		Graphics2D g = page.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ImageWatermark.OPACITY));
			g.setColor(Color.GRAY);
			double diagonal = Math.hypot(page.getWidth(), page.getHeight());
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
			FontMetrics metrics = g.getFontMetrics();
			float size = (float) (48 * 0.8 * diagonal / Math.max(1, metrics.stringWidth(text)));
			g.setFont(g.getFont().deriveFont(size));
			metrics = g.getFontMetrics();
			g.translate(page.getWidth() / 2.0, page.getHeight() / 2.0);
			g.rotate(-Math.atan2(page.getHeight(), page.getWidth()));
			g.drawString(text, -metrics.stringWidth(text) / 2f, metrics.getAscent() / 2f);
		}
		finally {
			g.dispose();
		}
	}
}
