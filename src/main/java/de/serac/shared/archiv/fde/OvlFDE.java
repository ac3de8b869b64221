package de.serac.shared.archiv.fde;

/**
 * Ovl FDE of the shared archive helpers: the content is overlay data (annotations or a signature
 * laid over a part). Its raw form is the little-endian short 4.
 */
public class OvlFDE extends FDE {

	static final byte[] HEADER = {4, 0};

	public OvlFDE() {
		super(HEADER);
	}

	@Override
	public int getFDEType() {
		return 4;
	}
}
