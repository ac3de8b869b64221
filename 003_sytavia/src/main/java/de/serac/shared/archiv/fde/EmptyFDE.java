package de.serac.shared.archiv.fde;

import com.sytavia.blueline.IFDE;

/**
 * Empty FDE of the shared archive helpers.
 */
public class EmptyFDE implements IFDE {

	@Override
	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
