package de.serac.shared.archiv.fde;

import com.sytavia.blueline.IFDE;
import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

/**
 * FDE of the shared archive helpers.
 */
public abstract class FDE implements IFDE {

	public byte[] getRawFDE(DescriptorValueTransformator_ANSI1252 dvt) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setAliasName(String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
