/*
 * Base for the application metadata services: it binds the shared service base to
 * ApplicationMetadataServiceException, passing that class to the super constructor and building
 * instances of it from a message and cause.
 */
package com.sytavia.sedna.clientimpl.services.metadataservice;

import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractApplicationMetadataServiceImpl extends SEDNAService<ApplicationMetadataServiceException> {

	protected AbstractApplicationMetadataServiceImpl() {
		super(ApplicationMetadataServiceException.class);
	}

	@Override
	protected ApplicationMetadataServiceException newServiceException(final String message, final Throwable cause) {
		return new ApplicationMetadataServiceException(message, cause);
	}

}
