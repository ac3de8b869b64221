package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentFilter;

/**
 * Ascii export filter of the shared archive helpers.
 */
public class AsciiExportFilter implements IDocumentFilter {
}
