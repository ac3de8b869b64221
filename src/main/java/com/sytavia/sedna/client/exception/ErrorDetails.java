package com.sytavia.sedna.client.exception;

/**
 * Interface of ErrorDetails which can be reported from server can be throw by the client framework.<br>
 * Instances of this interface should immutable and thread-safe.<br/>
 * Possible implementations should hold additional information for specification.
 *
 *
 */
public interface ErrorDetails {
	/**
	 *
	 * @return the affected className if unavailable null
	 */
	public String getAffectedClass();
	/**
	 *
	 * @return the affected property if unavaulable null
	 */
	public String getAffectedProperty();
	/**
	 *
	 * @return if available an additional detailed error-message
	 */
	public String getDetailMessage();
	/**
	 *
	 * @return the error code
	 */
	public String getErrorCode();
	/**
	 *
	 * @return the describing errorType
	 */
	public String getErrorType();
	/**
	 *
	 * @return parameters of the call
	 */
	public String[] getParameters();
	/**
	 * Returns the server side stacktrace.
	 *
	 * @return the server side stacktrace or null if no server side stacktrace is available.
	 */
	public String getServerStackTrace();
}
