package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Fmt txt FDE of the shared archive helpers: the part is formatted text. Its raw form starts with
 * the text "05".
 */
public class FmtTxtFDE extends FDE {

	static final byte[] HEADER = {'0', '5'};

	public FmtTxtFDE() {
		super(HEADER);
	}

	public FmtTxtFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		super(rawFDE, HEADER);
	}

	@Override
	public int getFDEType() {
		return 6;
	}
}
