/*
 * Builds an ErrorDetails view only for a SednaWSException; any other throwable, including null
 * (instanceof is false for null), yields null.
 */
package com.sytavia.sedna.clientimpl.exception;

import com.sytavia.sedna.client.exception.ErrorDetails;
import com.sytavia.sedna.client.exception.ErrorDetailsFactory;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

public class ErrorDetailsFactoryImpl implements ErrorDetailsFactory {
	
	@Override
	public ErrorDetails create(final Throwable throwable) {
		if (!(throwable instanceof SednaWSException)) return null;
		return new ErrorDetailsImpl((SednaWSException) throwable);
	}

}
