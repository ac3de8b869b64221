package de.serac.shared.archiv.fde;

import com.sytavia.blueline.IFDE;
import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * Ovl FDE of the shared archive helpers.
 */
public class OvlFDE implements IFDE {

	@Override
	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public byte[] getRawFDE(DescriptorValueTransformator_ANSI1252 dvt) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
