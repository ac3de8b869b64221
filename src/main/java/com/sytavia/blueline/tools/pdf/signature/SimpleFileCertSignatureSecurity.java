/*
 * Holds the private key and X.509 chain used to sign, either copied from the caller or loaded once
 * in the constructor from a key store file whose type the JDK detects from the file itself.
 */
package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.signature.exceptions.SignatureException;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureSecurity;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * The signing key and certificate chain of a PDF signature, given directly or read from a key store
 * file (PKCS#12 or JKS) under an alias; the key has the key store's password.
 */
public class SimpleFileCertSignatureSecurity implements IPDFSignatureSecurity {

	private final X509Certificate[] certificateChain;

	private final PrivateKey privateKey;

	public SimpleFileCertSignatureSecurity(File keystoreFile, String password, String alias) {
		try {
			KeyStore keyStore = KeyStore.getInstance(keystoreFile, password.toCharArray());
			// The key is unlocked with the key store's own password.
			privateKey = (PrivateKey) keyStore.getKey(alias, password.toCharArray());
			Certificate[] chain = keyStore.getCertificateChain(alias);
			// An unknown alias or an entry without key or chain gives a SignatureException, which
			// the catch below does not handle.
			if (privateKey == null || chain == null) {
				throw new SignatureException("No key with certificate under alias " + alias + " in " + keystoreFile);
			}
			certificateChain = new X509Certificate[chain.length];
			for (int i = 0; i < chain.length; i++) {
				// A certificate that is not X.509 fails here with a ClassCastException.
				certificateChain[i] = (X509Certificate) chain[i];
			}
		}
		catch (IOException | GeneralSecurityException e) {
			throw new SignatureException("Cannot read key store " + keystoreFile + ": " + e.getMessage());
		}
	}

	public SimpleFileCertSignatureSecurity(X509Certificate[] certChain, PrivateKey privateKey) {
		this.certificateChain = certChain.clone();
		this.privateKey = privateKey;
	}

	@Override
	public X509Certificate[] getCertificateChain() {
		// Returns a copy, so callers cannot change the stored chain.
		return certificateChain.clone();
	}

	@Override
	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}
