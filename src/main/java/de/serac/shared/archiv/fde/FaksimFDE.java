package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Faksim FDE of the shared archive helpers: the part is a facsimile (a scanned image, archived as
 * TIFF). Its raw form starts with the little-endian short 1.
 */
public class FaksimFDE extends FDE {

	static final byte[] HEADER = {1, 0};

	public FaksimFDE() {
		super(HEADER);
	}

	public FaksimFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		super(rawFDE, HEADER);
	}

	@Override
	public int getFDEType() {
		return 1;
	}
}
