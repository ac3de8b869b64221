package com.sytavia.sedna.storage.client;

import java.io.IOException;
import java.util.Base64;

import javax.annotation.Nonnull;

/**
 * This is thrown by an input stream reader ({@link com.sytavia.sedna.storage.client.HttpMethodInputStreamWrapper}) to indicate
 * that a computed hash value mismatches with a provided hash value.
 */
public class HashCodeValidationException extends IOException {
	/**
	 * Both hash values are held as Base64 text, encoded once in the constructor.
	 */
	private final String hashAlgorithm, providedHashValue, computedHashValue;

	/**
	 * Both arrays must be non-null, because they are encoded right here.
	 */
	HashCodeValidationException(@Nonnull String hashAlgorithm, @Nonnull byte[] providedHashValue, @Nonnull byte[] computedHashValue)
	{
		this.hashAlgorithm = hashAlgorithm;
		this.providedHashValue = Base64.getEncoder().encodeToString(providedHashValue);
		this.computedHashValue = Base64.getEncoder().encodeToString(computedHashValue);
	}

	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	public String getProvidedHashValue()
	{
		return providedHashValue;
	}

	public String getComputedHashValue()
	{
		return computedHashValue;
	}

	@Override
	public String getMessage()
	{
		// %1$s is used twice, so the algorithm name appears in both places. For example: "The
		// provided SHA-256 hash value 'a' does not match with the computed SHA-256 hash value
		// 'b'."
		return String.format("The provided %1$s hash value '%2$s' does not match with the computed %1$s hash value '%3$s'.", hashAlgorithm,
		                     providedHashValue, computedHashValue);
	}
}
