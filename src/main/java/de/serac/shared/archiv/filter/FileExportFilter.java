package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentPart;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports each part document as a file of its own under the part's file name ("part" and its number
 * where it has none; a name already written gets the part number in front).
 */
public class FileExportFilter extends AbstractExportFilter {

	@Override
	List<File> export(List<IDocumentPart> parts, File directory, String baseName) throws IOException {
		List<File> files = new ArrayList<>();
		for (int i = 0; i < parts.size(); i++) {
			IDocumentPart part = parts.get(i);
			String name = part.getFilename() != null ? new File(part.getFilename()).getName() : "part" + i;
			File file = new File(directory, name);
			while (files.contains(file)) {
				file = new File(directory, i + "_" + file.getName());
			}
			try (InputStream in = part.getRawDataAsStream()) {
				Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			files.add(file);
		}
		return files;
	}
}
