package com.sytavia.sedna.services.transfer.xf.util;

import com.sytavia.sedna.base.SednaException;
import com.sytavia.sedna.services.transfer.xf.ws.TransferServiceErrorCode;

/**
 * <p>
 * A base-exception for the TransferService
 * </p>
 */
public class TransferServiceException extends SednaException {

	/** Serialver. Increase if serialization definition is changed. */
	private static final long serialVersionUID = -2280953115614952467L;

	public TransferServiceException(final TransferServiceErrorCode errorCode, Object ...parameters) {
		// Same as the three-argument form with a null cause.
		super(errorCode, null, parameters);
	}

	public TransferServiceException(final TransferServiceErrorCode errorCode, final Throwable throwable, Object ...parameters) {
		super(errorCode, throwable, parameters);
	}

	/**
	 * <p>
	 * Wraps the given throwable, labelled "TransferService".
	 * </p>
	 */
	public TransferServiceException(final Throwable throwable) {
		super("TransferService", throwable);
	}

	/**
	 * <p>
	 * Should the stack trace be brought back to client-side?
	 * </p>
	 */
	public boolean getSubmitStackTrace() {
		// Always true for this type, so every instance asks for its stack trace to be returned.
		// Subclasses can override this to withhold it.
		return true;
	}

}
