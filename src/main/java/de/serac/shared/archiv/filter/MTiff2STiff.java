/*
 * Splits a multi-page TIFF, read from a file or a stream, into single-page TIFFs, each becoming a
 * document part with a facsimile FDE from the factory. Both createParts overrides open an ImageIO
 * input stream and pass it to split, turning an IOException into a BlueLineException. The base
 * class then hands out the parts in page order.
 */
package de.serac.shared.archiv.filter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.ISerClassFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Imports a multi-page TIFF file as one document part per page: each page becomes a single-page
 * TIFF with a facsimile FDE.
 */
public class MTiff2STiff extends AbstractImportFilter {

	public MTiff2STiff(ISerClassFactory factory) {
		super(factory, FDE_FAKSIM);
	}

	@Override
	List<IDocumentPart> createParts(File file, String fileName) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			return split(in, fileName);
		}
		catch (IOException e) {
			throw new BlueLineException("Cannot split TIFF file " + fileName, e);
		}
	}

	@Override
	List<IDocumentPart> createParts(InputStream stream, String fileName) {
		try (ImageInputStream in = ImageIO.createImageInputStream(stream)) {
			return split(in, fileName);
		}
		catch (IOException e) {
			throw new BlueLineException("Cannot split TIFF file " + fileName, e);
		}
	}

	private List<IDocumentPart> split(ImageInputStream in, String fileName) throws IOException {
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		// ImageIO.createImageInputStream returns null when no stream provider fits the source, so
		// null is refused here along with data the TIFF reader cannot decode.
		if (in == null || !reader.getOriginatingProvider().canDecodeInput(in)) {
			throw new BlueLineException("Not a TIFF file: " + fileName);
		}
		// The writer is the one paired with the reader, so each page is written back as TIFF.
		ImageWriter writer = ImageIO.getImageWriter(reader);
		List<IDocumentPart> parts = new ArrayList<>();
		try {
			reader.setInput(in);
			// Passing true makes the reader scan the whole file to count its pages.
			int pages = reader.getNumImages(true);
			for (int page = 0; page < pages; page++) {
				// readAll keeps the page's metadata with its pixels, so the single-page TIFF
				// carries it over.
				IIOImage image = reader.readAll(page, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
					writer.setOutput(ios);
					writer.write(image);
				}
				parts.add(createPart(createFDE(FDE_FAKSIM), out.toByteArray()));
			}
		}
		finally {
			// Both are released even when a page fails to read or write.
			reader.dispose();
			writer.dispose();
		}
		return parts;
	}
}
