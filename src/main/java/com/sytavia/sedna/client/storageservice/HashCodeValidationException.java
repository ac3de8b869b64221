package com.sytavia.sedna.client.storageservice;

import java.io.IOException;

/**
 * Represents an exception in case a provided hash code value and a computed hash value don't match.
 *
 */
public class HashCodeValidationException extends IOException {

    private final String hashAlgorithm;
    private final String providedHashValue;
    private final String computedHashValue;

    /**
     * Extends IOException, so it can be thrown from code that declares only IOException. The three
     * strings are kept for diagnosing the mismatch.
     */
    public HashCodeValidationException(String message, String hashAlgorithm, String providedHashValue, String computedHashValue) {
        super(message);
        this.hashAlgorithm = hashAlgorithm;
        this.providedHashValue = providedHashValue;
        this.computedHashValue = computedHashValue;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getProvidedHashValue() {
        return providedHashValue;
    }

    public String getComputedHashValue() {
        return computedHashValue;
    }
}
