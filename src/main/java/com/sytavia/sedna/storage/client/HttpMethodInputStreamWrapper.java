package com.sytavia.sedna.storage.client;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * <p>
 * An input stream over the response content of an HTTP GET method that releases the connection of the method when closed.
 * </p>
 * <p>
 * The class may also verify a given hash value by checking that the calculated hash value for all the data read matches the
 * expected one.
 * </p>
 */
class HttpMethodInputStreamWrapper extends FilterInputStream {

	/**
	 * skip reads through a buffer of at most this size instead of calling in.skip. That way
	 * skipped bytes still pass through the digest.
	 */
	private static final int MAX_SKIP_BUFFER_SIZE = 2048;

	private final HttpGet httpGet;
	@Nullable
	private final byte[] hashValue;
	@Nullable
	private final String hashAlgorithm;
	private boolean hashValidated;

	HttpMethodInputStreamWrapper(HttpGet httpGet, HttpResponse httpResponse) throws IOException
	{
		// FilterInputStream needs a stream at construction. The real stream is assigned to in
		// below.
		super(null);
		this.httpGet = httpGet;
		this.hashValue = null;
		this.hashAlgorithm = null;
		this.in = httpResponse.getEntity().getContent();
	}

	HttpMethodInputStreamWrapper(@Nonnull HttpGet httpGet, @Nonnull HttpResponse httpResponse, @Nullable String hashAlgorithm,
	                             @Nullable byte[] hashValue) throws IOException, NoSuchAlgorithmException
	{
		super(null);
		this.httpGet = httpGet;
		// An empty algorithm name, or an empty or null hash, turns verification off. Both are
		// needed to verify.
		this.hashAlgorithm = StringUtils.isNotEmpty(hashAlgorithm) ? hashAlgorithm : null;
		// Cloned so later changes to the caller's array cannot change the expected hash.
		this.hashValue = hashValue != null && hashValue.length > 0 ? ArrayUtils.clone(hashValue) : null;
		// Only with both values is the content wrapped in a digest stream. An unknown algorithm
		// name throws NoSuchAlgorithmException from this constructor.
		this.in = !(this.hashAlgorithm == null || this.hashValue == null) ?
				new DigestInputStream(httpResponse.getEntity().getContent(), MessageDigest.getInstance(this.hashAlgorithm)) :
				httpResponse.getEntity().getContent();
	}

	/**
	 * Closes the underlying stream and releases the connection of the HTTP GET method.
	 * 
	 * @throws IOException
	 *             If an I/O error has occurred.
	 */
	@Override
	public void close() throws IOException
	{
		// try-with-resources releases the connection even when in.close throws.
		try (final Closeable connectionKeeper = httpGet::releaseConnection) {
			in.close();
		}
	}

	@Override
	public int read() throws IOException
	{
		int result = in.read();
		// The check only acts on -1, so verification happens on whichever read reaches end of
		// stream.
		checkHashValue(result);
		return result;
	}

	@Override
	public int read(@Nonnull byte[] b, int off, int len) throws IOException
	{
		int result = in.read(b, off, len);
		checkHashValue(result);
		return result;
	}

	@Override
	public int read(@Nonnull byte[] b) throws IOException
	{
		int result = in.read(b);
		checkHashValue(result);
		return result;
	}

	/**
	 * <p>
	 * Verifies the hash value after the end of the input stream was reached.
	 * </p>
	 * 
	 * @param result
	 *            The read result.
	 * @throws IOException
	 *             The verification of the checksum was not successful or an I/O error has occurred.
	 */
	private void checkHashValue(int result) throws IOException
	{
		// digest() resets the digest, so checking a second time would compare against the hash of
		// empty input. hashValidated makes repeated end-of-stream reads skip the check.
		if (result < 0 && hashValue != null && hashAlgorithm != null && in instanceof DigestInputStream && !hashValidated) {
			byte[] computedHashValue = ((DigestInputStream) in).getMessageDigest().digest();
			if (Arrays.equals(hashValue, computedHashValue)) {
				hashValidated = true;
			} else {
				// Thrown from read as an IOException, so callers see a mismatch as a read failure
				// at the end of the stream.
				throw new HashCodeValidationException(hashAlgorithm, hashValue, computedHashValue);
			}
		}
	}

	/**
	 * Skips over and discards <code>n</code> bytes of data from this input
	 * stream by repeatedly reading into a buffer until <code>n</code> bytes
	 * have been read or the end of the stream has been reached. The data read
	 * this way still takes part in the hash value verification.
	 * 
	 * @param n
	 *            the number of bytes to be skipped.
	 * @return the actual number of bytes skipped, <code>0</code> if
	 *         <code>n</code> is not positive.
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	@Override
	public long skip(long n) throws IOException
	{
		if (n <= 0) {
			return 0;
		}
		long remaining = n;
		// For n = 5000 the buffer holds 2048 bytes, and the reads are 2048, 2048 and 904.
		int nr, size = (int) Math.min(MAX_SKIP_BUFFER_SIZE, remaining);
		byte[] skipBuffer = new byte[size];
		while (remaining > 0) {
			nr = read(skipBuffer, 0, (int) Math.min(size, remaining));
			if (nr < 0) {
				break;
			}
			remaining -= nr;
		}
		// This is less than n when the end of the stream comes first.
		return n - remaining;
	}

}
