package de.sst.signature;

/**
 * Signature manager of the helper library.
 */
public class SignatureManager {

	public SignatureManager(boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
