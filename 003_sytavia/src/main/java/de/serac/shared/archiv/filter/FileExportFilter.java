package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentFilter;

/**
 * File export filter of the shared archive helpers.
 */
public class FileExportFilter implements IDocumentFilter {
}
