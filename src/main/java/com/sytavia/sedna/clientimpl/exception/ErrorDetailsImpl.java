/*
 * Adapts a SednaWSException to the ErrorDetails interface by forwarding each getter to the wrapped
 * exception, so values are read from that exception at call time.
 */
package com.sytavia.sedna.clientimpl.exception;

import com.sytavia.sedna.client.exception.ErrorDetails;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.io.Serializable;

public class ErrorDetailsImpl implements ErrorDetails, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in the constructor and not checked, so a null exception makes every getter throw
	 * NullPointerException.
	 */
	private SednaWSException e;

	public ErrorDetailsImpl(final SednaWSException e) {
		this.e = e;
	}

	@Override
	public String getAffectedClass() {
		return e.getAffectedClass();
	}

	@Override
	public String getAffectedProperty() {
		return e.getAffectedProperty();
	}

	@Override
	public String getDetailMessage() {
		return e.getDetailMessage();
	}

	@Override
	public String getErrorCode() {
		return e.getErrorCode();
	}

	@Override
	public String getErrorType() {
		return e.getErrorType();
	}

	@Override
	public String[] getParameters() {
		return e.getParameters();
	}

	@Override
	public String getServerStackTrace() {
		return e.getServerStackTrace();
	}

}
