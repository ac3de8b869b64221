package com.sytavia.sedna.client.model;

import java.io.InputStream;

/**
 * Data moves only through InputStream, with no length or byte array accessor here.
 */
public interface Blob {
    /** Returns an InputStream reading from the data block. */
    InputStream get();

    /** Sets the BLOB value. The argument must be a readable InputStream. */
    void set(final InputStream in);

    /**
     * Returns the hash value of this BLOB using the hashAlgorithm().
     * A null is returned, if the used data implementation does not
     * support hashing.
     *
     * @return String
     */
    String hash();

    /** Returns the hash algorithm hash() uses. */
    String hashAlgorithm();
}
