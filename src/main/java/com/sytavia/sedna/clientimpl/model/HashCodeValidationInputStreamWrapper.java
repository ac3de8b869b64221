/*
 * Wraps an input stream in Commons IO ProxyInputStream, whose read and skip methods pass any
 * IOException to handleIOException. A storage-layer HashCodeValidationException is rethrown there
 * as the client's HashCodeValidationException, carrying the message, algorithm, provided hash and
 * computed hash. Any other IOException is rethrown unchanged.
 */
package com.sytavia.sedna.clientimpl.model;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.ProxyInputStream;

/**
 * Converts storage hash validation failures into the client's hash validation exception.
 */
public class HashCodeValidationInputStreamWrapper extends ProxyInputStream
{
	public HashCodeValidationInputStreamWrapper(InputStream inputStream)
	{
		super(inputStream);
	}
	
	@Override
	protected void handleIOException(IOException e) throws IOException
	{
		if (e instanceof com.sytavia.sedna.storage.client.HashCodeValidationException)
		{
			com.sytavia.sedna.storage.client.HashCodeValidationException storageException =
				(com.sytavia.sedna.storage.client.HashCodeValidationException) e;
			// Only the message and the three hash fields are copied; the storage exception is not
			// passed on as the cause.
			throw new com.sytavia.sedna.client.storageservice.HashCodeValidationException(
				storageException.getMessage(),	storageException.getHashAlgorithm(),
				storageException.getProvidedHashValue(), storageException.getComputedHashValue());
		}
		else
		{
			throw e;
		}
	}
}
