package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * Exception class for all kind of errors that occur during machine learning
 * activities on the fulltext server.
 *
 */
public class MLException extends FullTextServerException {

	/**
	 * Fixed so that serialized instances stay readable. Changing it breaks deserialization of
	 * existing data.
	 */
	private static final long serialVersionUID = -5876533726115572884L;

	/**
	 * initializes the exception based on MessageCode and parameters
	 * @param errorCode error code of the occuring error
	 * @param parameters parameters to be inserted in bundle string
	 */
	public MLException(MessageCode errorCode, final Object... parameters) {
		super(errorCode, parameters);
	}

	/**
	 * initializes the exception based on MessageCode, cause and parameters
	 * @param errorCode error code of the occuring error
	 * @param cause cause that was thrown that was not recognized by the implementing code
	 * @param parameters parameters to be inserted in bundle string
	 */
	public MLException(MessageCode errorCode, final Throwable cause, final Object...  parameters) {
		super(errorCode, cause, parameters);
	}

}
