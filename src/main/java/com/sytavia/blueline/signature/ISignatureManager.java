package com.sytavia.blueline.signature;

/**
 * Signature manager in the Blueline API.
 */
public interface ISignatureManager {

	ISignatureTools getSignatureTool();
}
