package de.serac.shared.archiv.filter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentPart;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Exports the text part documents (MIME type text/...) one after another into one text file
 * "&lt;base name&gt;.txt"; a part of another type is refused.
 */
public class AsciiExportFilter extends AbstractExportFilter {

	@Override
	List<File> export(List<IDocumentPart> parts, File directory, String baseName) throws IOException {
		for (IDocumentPart part : parts) {
			if (!isMimeType(part, "text/")) {
				throw new BlueLineException("Part " + part.getFilename() + " of type " + part.getMimeType() + " is no text");
			}
		}
		File file = new File(directory, baseName + ".txt");
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			for (IDocumentPart part : parts) {
				try (InputStream in = part.getRawDataAsStream()) {
					in.transferTo(out);
				}
			}
		}
		return Collections.singletonList(file);
	}
}
