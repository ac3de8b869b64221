package de.serac.shared.archiv.fde;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IFDE;
import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;

/**
 * FDE of the shared archive helpers: the descriptor the archive keeps beside a document part's
 * content, telling what kind of content it is. Its raw form (at most {@link #MAX_LENGTH} bytes)
 * starts with the kind: the little-endian short 1 for a facsimile, 3 for a file and 4 for overlay
 * data, the text "01" for ASCII text and "05" for formatted text; an empty raw form is the empty
 * FDE. This base class keeps the raw form of the kinds whose fields the API does not read and
 * hands it back unchanged; a new FDE of such a kind is just its header.
 */
public abstract class FDE implements IFDE {

	/** The most bytes the archive takes for an FDE. */
	public static final int MAX_LENGTH = 999;

	private byte[] raw;

	private String aliasName;

	/** An FDE whose raw form is the given one (the header of a new FDE or the bytes read). */
	protected FDE(byte[] raw) {
		if (raw.length > MAX_LENGTH) {
			throw new FormatException("An FDE takes at most " + MAX_LENGTH + " bytes, not " + raw.length);
		}
		this.raw = raw.clone();
	}

	/**
	 * An FDE read from its raw form, which must start with the kind's header.
	 */
	protected FDE(byte[] rawFDE, byte[] header) {
		this(rawFDE);
		if (rawFDE.length < header.length) {
			throw new FormatException("The FDE is shorter than its header");
		}
		for (int i = 0; i < header.length; i++) {
			if (rawFDE[i] != header[i]) {
				throw new FormatException("The FDE does not start with the header of type " + getFDEType());
			}
		}
	}

	/** The raw form to archive beside the content. */
	public byte[] getRawFDE(IDescriptorValueTransformator dvt) {
		return raw.clone();
	}

	/** The name under which the part is shown instead of its file name; null for none. */
	public void setAliasName(String name) {
		this.aliasName = name;
	}

	protected String getAliasName() {
		return aliasName;
	}
}
