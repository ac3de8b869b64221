package de.serac.shared.archiv.fde;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Unknown FDE of the shared archive helpers: a raw form of no known kind, kept as read.
 */
public class UnknownFDE extends FDE {

	public UnknownFDE(byte[] rawFDE, DescriptorValueTransformator_ANSI1252 dvt) {
		super(rawFDE);
	}

	/** 0: no known kind. */
	@Override
	public int getFDEType() {
		return 0;
	}
}
