package com.sytavia.blueline.signature;

/**
 * Signature tools in the Blueline API.
 */
public interface ISignatureTools {

	ISignerInformation[] getSignerInformations(byte[] signature);
}
