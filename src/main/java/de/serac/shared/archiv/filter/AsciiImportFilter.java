package de.serac.shared.archiv.filter;

import com.sytavia.blueline.ISerClassFactory;

/**
 * Imports a plain text file as one document part with an ASCII FDE (the part's MIME type is then text/plain).
 */
public class AsciiImportFilter extends AbstractImportFilter {

	public AsciiImportFilter(ISerClassFactory factory) {
		super(factory, FDE_ASCII);
	}
}
