package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Ascii FDE of the shared archive helpers: the part is plain text. Its raw form starts with the
 * text "01".
 */
public class AsciiFDE extends FDE {

	static final byte[] HEADER = {'0', '1'};

	public AsciiFDE() {
		super(HEADER);
	}

	public AsciiFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		super(rawFDE, HEADER);
	}

	@Override
	public int getFDEType() {
		return 2;
	}
}
