package com.sytavia.blueline.tools.pdfsignature;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * IPDF signature security in the Blueline API: the private key that signs and its certificate
 * chain, the signer's certificate first.
 */
public interface IPDFSignatureSecurity {

	X509Certificate[] getCertificateChain();

	PrivateKey getPrivateKey();
}
