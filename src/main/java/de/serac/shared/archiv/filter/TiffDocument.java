package de.serac.shared.archiv.filter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentPart;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Exports the image part documents (MIME type image/...) as the pages of one multi-page TIFF file
 * "&lt;base name&gt;.tif"; a part of another type is refused. The export takes no settings of the
 * server configuration.
 */
public class TiffDocument extends AbstractExportFilter {

	public TiffDocument(String serverKey) {
	}

	@Override
	List<File> export(List<IDocumentPart> parts, File directory, String baseName) throws IOException {
		List<BufferedImage> pages = new ArrayList<>();
		for (IDocumentPart part : parts) {
			if (!isMimeType(part, "image/")) {
				throw new BlueLineException("Part " + part.getFilename() + " of type " + part.getMimeType() + " is no image");
			}
			pages.addAll(readImages(part));
		}
		File file = new File(directory, baseName + ".tif");
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			for (BufferedImage page : pages) {
				writer.writeToSequence(new IIOImage(page, null, null), null);
			}
			writer.endWriteSequence();
		}
		finally {
			writer.dispose();
		}
		return Collections.singletonList(file);
	}
}
