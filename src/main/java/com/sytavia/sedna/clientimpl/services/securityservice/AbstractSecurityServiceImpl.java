/*
 * Base for security service implementations that binds SEDNAService to SecurityServiceException
 * and holds an injected SecurityConverter, which subclasses can use and which receives the same
 * session as the service.
 */
package com.sytavia.sedna.clientimpl.services.securityservice;

import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.SecurityConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractSecurityServiceImpl extends SEDNAService<SecurityServiceException> {

	protected SecurityConverter securityConverter;

	protected AbstractSecurityServiceImpl() {
		super(SecurityServiceException.class);
	}

	public void setSecurityConverter(final SecurityConverter securityConverter) {
		this.securityConverter = securityConverter;
	}

	/**
	 * setSecurityConverter must be called before this method, because the converter is
	 * dereferenced without a null check right after the base class stores the session.
	 */
	@Override
	public void setSession(final SEDNASessionBean session) {
		super.setSession(session);
		securityConverter.setSession(session);
	}

	@Override
	protected SecurityServiceException newServiceException(final String message, final Throwable cause) {
		return new SecurityServiceException(message, cause);
	}
}
