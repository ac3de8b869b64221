package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Ascii FDE of the shared archive helpers.
 */
public class AsciiFDE extends FDE {

	public AsciiFDE() {
	}

	public AsciiFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
