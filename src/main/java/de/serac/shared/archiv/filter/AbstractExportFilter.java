package de.serac.shared.archiv.filter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IRepresentation;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Common course of the export filters: the part documents of a representation in their order; an
 * IOException while writing becomes a BlueLineException.
 */
abstract class AbstractExportFilter implements IDocumentFilter {

	@Override
	public List<File> export(IRepresentation representation, File directory) {
		List<IDocumentPart> parts = new ArrayList<>();
		for (int i = 0; i < representation.getPartDocumentCount(); i++) {
			parts.add(representation.getPartDocument(i));
		}
		try {
			return export(parts, directory, "representation" + representation.getRepresentationNumber());
		}
		catch (IOException e) {
			throw new BlueLineException("Export into " + directory + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * @param baseName
	 *           the name, without extension, of a file made of all parts
	 */
	abstract List<File> export(List<IDocumentPart> parts, File directory, String baseName) throws IOException;

	/**
	 * The pages of an image part (all pages of a multi-page TIFF).
	 */
	static List<BufferedImage> readImages(IDocumentPart part) throws IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(part.getRawData()))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				throw new BlueLineException("Part " + part.getFilename() + " is no readable image");
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				List<BufferedImage> pages = new ArrayList<>();
				for (int i = 0; i < reader.getNumImages(true); i++) {
					pages.add(reader.read(i));
				}
				return pages;
			}
			finally {
				reader.dispose();
			}
		}
	}

	static boolean isMimeType(IDocumentPart part, String prefix) {
		return part.getMimeType() != null && part.getMimeType().startsWith(prefix);
	}
}
