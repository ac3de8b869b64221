/*
 * Holds four values for a fulltext index entry, given once to the constructor and returned
 * unchanged by the getters. The fields are final, and the Date is stored as given.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.FtIdxDataProvider;

import java.util.Date;

public class FtIdxDataProviderImpl implements FtIdxDataProvider
{
	public FtIdxDataProviderImpl(
			String contentRepositoryId,
			String docId,
			Date instanceDate,
			String scope)
	{
		this.contentRepositoryId = contentRepositoryId;
		this.docId = docId;
		this.instanceDate = instanceDate;
		this.scope = scope;
	}

	private final String contentRepositoryId;
	private final String docId;
	private final Date instanceDate;
	private final String scope;

	@Override
	public String getContentRepositoryId()
	{
		return contentRepositoryId;
	}

	@Override
	public String getDocId()
	{
		return docId;
	}

	@Override
	public Date getInstanceDate()
	{
		return instanceDate;
	}

	@Override
	public String getScope()
	{
		return scope;
	}

	@Override
	public String toString()
	{
		// The instance date is left out of the text.
		return "FtIdxDataProvider(" + contentRepositoryId + ", " + docId + ", " + scope + ")";
	}
}
