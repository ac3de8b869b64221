/*
 * Base for storage service clients: it fixes the service's exception type to
 * StorageServiceException and holds the storage and schema converters, which are set through
 * setters after construction. fulltextServerReturningCall sends a remote call through the
 * session's communication handler and turns a non-null reply into a FulltextServer, so
 * setStorageConverter must be called before it is used. Any exception on that path comes back
 * wrapped by logAndCreateServiceException.
 */
package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractStorageServiceImpl extends SEDNAService<StorageServiceException>
{
	protected StorageConverter storageConverter;
	protected SchemaConverter schemaConverter;

	protected AbstractStorageServiceImpl()
	{
		super(StorageServiceException.class);
	}

	/**
	 * Lets the shared service code wrap failures in the storage-specific exception type.
	 */
	@Override
	protected StorageServiceException newServiceException(String message, Throwable cause)
	{
		return new StorageServiceException(message, cause);
	}

	public void setStorageConverter(StorageConverter storageConverter)
	{
		this.storageConverter = storageConverter;
	}

	public void setSchemaConverter(SchemaConverter schemaConverter)
	{
		this.schemaConverter = schemaConverter;
	}

	/**
	 * Returns null when the remote call yields null. A failed call, or a failure inside the
	 * converter, is logged and rethrown as a StorageServiceException.
	 */
	protected FulltextServer fulltextServerReturningCall(ServiceMethod serviceMethod, Object... parameters) throws StorageServiceException
	{
		try
		{
			FulltextServer fulltextServer = null;

			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);

			if(returnValue != null)
			{
				fulltextServer = this.storageConverter.convertFulltextServer(returnValue);
			}

			return fulltextServer;
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
}
