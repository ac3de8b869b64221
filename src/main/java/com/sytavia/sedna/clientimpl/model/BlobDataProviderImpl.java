package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.BlobDataProvider;
import com.sytavia.sedna.services.transfer.xf.types.ExtractResultPartData;

/**
 * Immutable holder of bytes with their mime type and file extension, with no session. Built from
 * plain values (search factory) or from the data part of an extract result.
 */
public class BlobDataProviderImpl implements BlobDataProvider
{
	private final String mimeType;
	private final String extension;
	private final byte[] data;

	public BlobDataProviderImpl(String mimeType, String extension, byte[] data)
	{
		this.mimeType = mimeType;
		this.extension = extension;
		this.data = data;
	}

	public BlobDataProviderImpl(ExtractResultPartData dto)
	{
		this(dto.getMimeType(), dto.getExtension(), dto.getData());
	}

	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	@Override
	public String getExtension()
	{
		return extension;
	}

	/**
	 * The array is returned as stored, not copied.
	 */
	@Override
	public byte[] getData()
	{
		return data;
	}

	@Override
	public String toString()
	{
		// The bytes themselves are left out.
		return "BlobDataProvider(" + mimeType + ", " + extension + ", " + (data == null ? 0 : data.length) + " bytes)";
	}
}
