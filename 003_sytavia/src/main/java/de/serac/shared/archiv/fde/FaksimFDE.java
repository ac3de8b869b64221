package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Faksim FDE of the shared archive helpers.
 */
public class FaksimFDE extends FDE {

	public FaksimFDE() {
	}

	public FaksimFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
