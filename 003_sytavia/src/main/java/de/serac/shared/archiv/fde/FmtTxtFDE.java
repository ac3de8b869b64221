package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Fmt txt FDE of the shared archive helpers.
 */
public class FmtTxtFDE extends FDE {

	public FmtTxtFDE() {
	}

	public FmtTxtFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
