package de.serac.shared.archiv.filter;

import com.sytavia.blueline.ISerClassFactory;

/**
 * Imports a file as one document part with an empty FDE: the part carries the content only, no description of the file.
 */
public class EmptyImportFilter extends AbstractImportFilter {

	public EmptyImportFilter(ISerClassFactory factory) {
		super(factory, FDE_EMPTY);
	}
}
