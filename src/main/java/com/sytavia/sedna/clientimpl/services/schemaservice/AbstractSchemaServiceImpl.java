/*
 * Base for schema service implementations that binds SEDNAService to SchemaServiceException,
 * passing that class to the superclass and building the exception from a message and a cause.
 */
package com.sytavia.sedna.clientimpl.services.schemaservice;

import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractSchemaServiceImpl extends SEDNAService<SchemaServiceException> {

	protected AbstractSchemaServiceImpl() {
		super(SchemaServiceException.class);
	}

	@Override
	protected SchemaServiceException newServiceException(final String message, final Throwable cause) {
		return new SchemaServiceException(message, cause);
	}
}
