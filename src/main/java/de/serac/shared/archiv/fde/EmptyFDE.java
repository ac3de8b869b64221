package de.serac.shared.archiv.fde;

/**
 * Empty FDE of the shared archive helpers: a part archived without a descriptor. Its raw form has
 * no bytes.
 */
public class EmptyFDE extends FDE {

	public EmptyFDE() {
		super(new byte[0]);
	}

	@Override
	public int getFDEType() {
		return 5;
	}
}
