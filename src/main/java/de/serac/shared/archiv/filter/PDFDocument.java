/*
 * Builds one PDF from the parts in their order, choosing by MIME type: image pages, paginated
 * text, or appended PDF pages. The document is saved only after every part is added, so a refused
 * part throws before any file is written.
 */
package de.serac.shared.archiv.filter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentPart;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Exports the part documents into one PDF file "&lt;base name&gt;.pdf" with PDFBox: each page of
 * an image part fills a page of its own size (one pixel a point), text parts are set in Helvetica
 * on A4 pages (characters the font lacks become '?'), the pages of PDF parts are appended; a part
 * of another type is refused. The title is the given text where it is not empty, the producer the
 * given version. The export takes no settings of the server configuration.
 */
public class PDFDocument extends AbstractExportFilter {

	private static final float FONT_SIZE = 10f;

	private static final float MARGIN = 50f;

	private final String title;

	private final String version;

	public PDFDocument(String serverKey, String text, String version) {
		this.title = text;
		this.version = version;
	}

	@Override
	List<File> export(List<IDocumentPart> parts, File directory, String baseName) throws IOException {
		File file = new File(directory, baseName + ".pdf");
		try (PDDocument document = new PDDocument()) {
			for (IDocumentPart part : parts) {
				if (isMimeType(part, "image/")) {
					for (BufferedImage image : readImages(part)) {
						addImagePage(document, image);
					}
				}
				else if (isMimeType(part, "text/")) {
					addTextPages(document, part);
				}
				else if ("application/pdf".equals(part.getMimeType())) {
					// The PDF part is parsed from its bytes, and its pages are appended after
					// those added so far.
					try (PDDocument source = Loader.loadPDF(part.getRawData())) {
						new PDFMergerUtility().appendDocument(document, source);
					}
				}
				else {
					throw new BlueLineException("Part " + part.getFilename() + " of type " + part.getMimeType() + " cannot be exported as PDF");
				}
			}
			// A null or empty title leaves the document without a title entry.
			if (title != null && !title.isEmpty()) {
				document.getDocumentInformation().setTitle(title);
			}
			document.getDocumentInformation().setProducer(version);
			document.save(file);
		}
		return Collections.singletonList(file);
	}

	private static void addImagePage(PDDocument document, BufferedImage image) throws IOException {
		// One point for each pixel: a 2480 by 3508 pixel scan gives a page 2480 by 3508 points
		// wide and high.
		PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
		document.addPage(page);
		// LosslessFactory stores the pixels without lossy compression.
		PDImageXObject xObject = LosslessFactory.createFromImage(document, image);
		try (PDPageContentStream content = new PDPageContentStream(document, page)) {
			content.drawImage(xObject, 0, 0, image.getWidth(), image.getHeight());
		}
	}

	private static void addTextPages(PDDocument document, IDocumentPart part) throws IOException {
		PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		float leading = FONT_SIZE * 1.2f;
		// With a leading of 12 points (10 times 1.2), the A4 height of about 841.9 points minus
		// two 50-point margins leaves about 741.9 points, giving 61 lines a page.
		int linesPerPage = (int) ((PDRectangle.A4.getHeight() - 2 * MARGIN) / leading);
		// The text is decoded as UTF-8, whatever code page the part was written in.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(part.getRawDataAsStream(), StandardCharsets.UTF_8))) {
			String line = reader.readLine();
			// Each pass fills one page with up to 61 lines; an empty part adds no page.
			while (line != null) {
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.beginText();
					content.setFont(font, FONT_SIZE);
					content.setLeading(leading);
					// The first baseline sits one font size below the top margin, at about 781.9
					// points.
					content.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN - FONT_SIZE);
					for (int i = 0; i < linesPerPage && line != null; i++) {
						content.showText(encodable(font, line));
						content.newLine();
						line = reader.readLine();
					}
					content.endText();
				}
			}
		}
	}

	/**
	 * Tries to encode each character on its own; when Helvetica has no code for it, the font
	 * throws IllegalArgumentException and a '?' is put in its place. A character outside the Basic
	 * Multilingual Plane is two chars here, so it becomes "??".
	 */
	private static String encodable(PDFont font, String line) throws IOException {
		StringBuilder text = new StringBuilder(line.length());
		for (int i = 0; i < line.length(); i++) {
			String c = line.substring(i, i + 1);
			try {
				font.encode(c);
				text.append(c);
			}
			catch (IllegalArgumentException e) {
				text.append('?');
			}
		}
		return text.toString();
	}
}
