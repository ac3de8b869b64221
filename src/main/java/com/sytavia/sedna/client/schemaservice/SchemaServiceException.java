package com.sytavia.sedna.client.schemaservice;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * 
 * An exception thrown by (some of) schema service methods on error. Around {@link ServiceException} in
 * pattern.
 * 
 */
public class SchemaServiceException extends ServiceException {

	/**
	 * An Exception argument picks this more specific overload; both forms wrap the cause without
	 * an ErrorCode.
	 */
	public SchemaServiceException(final String additionalMessage, final Exception e) {
		super(additionalMessage, e);
	}

	public SchemaServiceException(final String additionalMessage, final Throwable cause) {
		super(additionalMessage, cause);
	}

}
