package de.sst.signature;

import java.util.Date;

/**
 * Signature tools of the helper library.
 */
public class SignatureTools {

	public static Date getCreationDateFromSignature(byte[] signature) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
