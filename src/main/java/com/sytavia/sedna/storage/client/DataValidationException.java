package com.sytavia.sedna.storage.client;

import java.util.Locale;

/**
 * The data could not be validated. This exception is also thrown if the client side validation of the stored data
 * failed.
 */
public class DataValidationException extends StorageSystemException {
	private static final long serialVersionUID = 4849554808451076829L;
	private static final String KEY = "DATA_VALIDATION";

	/**
	 * <p>
	 * The computed hash value.
	 * </p>
	 */
	private final String computedHashValue;

	/**
	 * <p>
	 * The name of the hash algorithm used to compute the hash value.
	 * </p>
	 */
	private final String hashAlgorithm;

	public DataValidationException(Locale locale, String clientHashAlgorithm, String serverHashAlgorithm)
	{
		// The client and server algorithm names go to the superclass as message arguments. Both
		// getters return null after this constructor.
		super(KEY, locale, clientHashAlgorithm, serverHashAlgorithm);
		computedHashValue = null;
		hashAlgorithm = null;
	}

	public DataValidationException(int httpCode, String httpStatus)
	{
		// Carries only the HTTP code and status. Both getters return null.
		super(httpCode, httpStatus);
		computedHashValue = null;
		hashAlgorithm = null;
	}

	/**
	 * <p>
	 * Creates a {@link DataValidationException} with the given arguments.
	 * </p>
	 * 
	 * @param httpCode
	 *            The HTTP response code.
	 * @param httpStatus
	 *            The HTTP response status.
	 * @param hashAlgorithm
	 *            The name of the hash algorithm used.
	 * @param computedHashValue
	 *            The computed hash value.
	 */
	public DataValidationException(int httpCode, String httpStatus, String hashAlgorithm, String computedHashValue)
	{
		// Only this constructor fills computedHashValue and hashAlgorithm.
		super(httpCode, httpStatus);
		this.computedHashValue = computedHashValue;
		this.hashAlgorithm = hashAlgorithm;
	}

	/**
	 * 
	 * @return The computed hash value.
	 */
	public String getComputedHashValue()
	{
		return computedHashValue;
	}

	/**
	 * 
	 * @return the hash algorithm name
	 */
	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}
}
