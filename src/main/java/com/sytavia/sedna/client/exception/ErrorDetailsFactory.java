package com.sytavia.sedna.client.exception;

/**
 *  Factory interface to create ErrorDetails instances
 */
public interface ErrorDetailsFactory {
	/**
	 *  Creates a new ErrorDetails instance from the follow root cause
	 *
	 * @param rootCause When a ErrorDetails should be created from the pointed Throwable
	 * @return a new instance of ErrorDetails
	 */
	public ErrorDetails create(Throwable rootCause);
}
