package com.sytavia.blueline;

import java.io.File;
import java.util.List;

/**
 * Document filter in the Blueline API: exports the part documents of a representation in the
 * filter's format.
 */
public interface IDocumentFilter {

	/**
	 * Writes the part documents of the representation into the directory and returns the files
	 * written.
	 */
	List<File> export(IRepresentation representation, File directory);
}
