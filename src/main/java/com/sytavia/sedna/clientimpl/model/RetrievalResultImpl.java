/*
 * Adapts a storage-client retrieval result to the client RetrievalResult interface by delegating
 * every accessor to it. The two content methods translate the storage client's
 * HashCodeValidationException into the client API's exception of the same name. The stream
 * accessor wraps the raw stream in HashCodeValidationInputStreamWrapper.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.storage.client.HashCodeValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class RetrievalResultImpl implements RetrievalResult
{
	private com.sytavia.sedna.storage.client.RetrievalResult storageClientRetrievalResult;

	public RetrievalResultImpl(
			final com.sytavia.sedna.storage.client.RetrievalResult result)
	{
		super();

		this.storageClientRetrievalResult = result;
	}

	public Date getArchiveDate()
	{
		return storageClientRetrievalResult.getArchiveDate();
	}

	@Override
	public InputStream getInputStream()
	{
		// Each call builds a new wrapper around whatever stream the storage result returns for
		// that call.
		return new HashCodeValidationInputStreamWrapper(storageClientRetrievalResult.getInputStream());
	}

	public String getContentAsUTF8String() throws IOException
	{
		try
		{
			return storageClientRetrievalResult.getContentAsUTF8String();
		}
		catch (HashCodeValidationException e)
		{
			// Copies the message, the hash algorithm and the provided and computed hash values, so
			// callers get the same details without depending on the storage-client exception type.
			// Other IOExceptions pass through unchanged.
			throw new com.sytavia.sedna.client.storageservice.HashCodeValidationException(e.getMessage(), e.getHashAlgorithm(), e.getProvidedHashValue(), e.getComputedHashValue());
		}
	}

	@Override
	public byte[] getContent() throws IOException
	{
		try
		{
			return storageClientRetrievalResult.getContent();
		}
		catch (HashCodeValidationException e)
		{
			throw new com.sytavia.sedna.client.storageservice.HashCodeValidationException(e.getMessage(), e.getHashAlgorithm(), e.getProvidedHashValue(), e.getComputedHashValue());
		}
	}

	public long getContentLength()
	{
		return storageClientRetrievalResult.getContentLength();
	}

	public String getContentType()
	{
		return storageClientRetrievalResult.getContentType();
	}

	public byte[] getFde()
	{
		return storageClientRetrievalResult.getFde();
	}

	public long getContentRangeStart()
	{
		return storageClientRetrievalResult.getContentRangeStart();
	}

	public long getContentRangeEnd()
	{
		return storageClientRetrievalResult.getContentRangeEnd();
	}

	public boolean isPartitialContent()
	{
		return storageClientRetrievalResult.isPartialContent();
	}

	public long getContentRangeTotal()
	{
		return storageClientRetrievalResult.getContentRangeTotal();
	}
}
