package de.serac.shared.archiv.filter;

import com.sytavia.blueline.ISerClassFactory;

/**
 * Imports a TIFF image file as one document part with a facsimile FDE (the part's MIME type is then image/tiff).
 */
public class TiffImportFilter extends AbstractImportFilter {

	public TiffImportFilter(ISerClassFactory factory) {
		super(factory, FDE_FAKSIM);
	}
}
