package com.sytavia.sedna.client.documentservice;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Has only cause-wrapping constructors and no ErrorCode form. An argument typed as Exception
 * selects the Exception overload, any other Throwable selects the Throwable one, and both pass the
 * same values to the superclass, so the outcome is the same.
 */
public class DocumentServiceException extends ServiceException {

	/**
	 * <p>
	 * Constructor with additional information about cause of the exception and the
	 * exception which has been occurred.
	 * 
	 * @param pErrorMessage the message which holds more detailed information about
	 *                      the cause of the exception
	 * @param pException    the additional exception
	 */
	public DocumentServiceException(final String pErrorMessage, final Exception pException) {

		super(pErrorMessage, pException);
	}

	/**
	 * Constructor with additional information about cause of the exception and the
	 * exception which has been occurred.
	 * 
	 * @param pErrorMessage the message which holds more detailed information about
	 *                      the cause of the exception
	 * @param pException    the additional exception
	 */
	public DocumentServiceException(final String pErrorMessage, final Throwable pException) {

		super(pErrorMessage, pException);
	}
}
