package de.sst.watermark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.watermark.IWatermarkContainer;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An image watermark made by the factory from an image file and applied to a page through a
 * watermark container: drawn translucently in the middle of the page, the rest left as it was; a
 * file that is no image is refused.
 */
class ImageWatermarkTest {

  @TempDir
  Path dir;

  @Test
  void appliesAnImageWatermarkToAPage() throws Exception {
    final BufferedImage mark = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    final Graphics2D g = mark.createGraphics();
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, 20, 20);
    g.dispose();
    final File file = dir.resolve("mark.png").toFile();
    ImageIO.write(mark, "png", file);
    final BufferedImage page = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    final Graphics2D pg = page.createGraphics();
    pg.setColor(Color.WHITE);
    pg.fillRect(0, 0, 100, 60);
    pg.dispose();

    final SEDNABluelineAdapterFactory factory = SEDNABluelineAdapterFactory.getInstance();
    final IWatermarkContainer container = factory.getWatermarkContainerInstance();
    container.addWatermark(factory.createImageWatermark(file.getPath()));
    container.applyTo(page);

    final Color center = new Color(page.getRGB(50, 30));
    assertNotEquals(Color.WHITE, center);
    assertEquals(179, center.getRed(), 1); // 30 % black over white
    assertEquals(Color.WHITE.getRGB(), page.getRGB(5, 5));

    final Path notAnImage = Files.writeString(dir.resolve("mark.txt"), "text");
    assertThrows(BlueLineException.class, () -> factory.createImageWatermark(notAnImage.toString()));
  }
}
