/*
 * Collects the values an archive request sends to the storage system into one object that can only
 * be created through the nested builder, because the constructor is private. A caller gets a
 * builder from builder(), calls its setters in any order, each returning the same builder for
 * chaining, and then calls build(), which passes the builder's current values to the constructor.
 * The fields keep those values as given, and plain getters return them.
 */
package com.sytavia.sedna.storage.client;

import java.io.InputStream;
import java.util.Date;
import java.util.StringJoiner;

import javax.annotation.Nullable;

public final class ArchiveRequestParameter {
	/**
	 * The ticket that we have to send to the storage system together with the other parameters.
	 */
	private final String ticket;

	/**
	 * The repository id.
	 */
	private final String repositoryId;

	/**
	 * The stream with the binary content we have to store in the storage system.
	 */
	private final InputStream inputStream;

	/**
	 * Byte count of the content; stays -1 when the builder's setContentLength was never called.
	 */
	private final long contentLength;

	/**
	 * May be null, as setContentType accepts null.
	 */
	private final String contentType;

	/**
	 * The file descriptor encryption (FDE).
	 */
	private final byte[] fde;

	/**
	 * A copy made in setArchiveDate, or null; the getter returns this same instance.
	 */
	private final Date archiveDate;

	/**
	 * A copy made in setExpiryDate, or null.
	 */
	private final Date expiryDate;

	/**
	 * Null unless setPredefinedLocator was called.
	 */
	private final String predefinedLocator;

	/**
	 * The size the storage system should try while splitting the binary content.
	 */
	private final long splitSize;

	/**
	 * Null unless setArchiveURLStr was called.
	 */
	private final String archiveURLStr;

	/**
	 * Held as given; no check against hashValue happens here.
	 */
	private final String hashAlgorithm;

	private final String hashValue;

	/**
	 * Only build() calls this, so the argument order here must match the order used there.
	 */
	private ArchiveRequestParameter(String ticket, String repositoryId, InputStream inputStream, long contentLength,
	                                String contentType, byte[] fde, Date archiveDate, Date expiryDate, String predefinedLocator,
	                                long splitSize, String archiveURLStr, String hashAlgorithm, String hashValue)
	{
		this.ticket = ticket;
		this.repositoryId = repositoryId;
		this.inputStream = inputStream;
		this.contentLength = contentLength;
		this.contentType = contentType;
		this.fde = fde;
		this.archiveDate = archiveDate;
		this.expiryDate = expiryDate;
		this.predefinedLocator = predefinedLocator;
		this.splitSize = splitSize;
		this.archiveURLStr = archiveURLStr;
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
	}

	/**
	 * Each call returns a fresh builder holding the default values.
	 */
	public static ArchiveRequestParameterBuilder builder()
	{
		return new ArchiveRequestParameterBuilder();
	}

	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	public String getHashValue()
	{
		return hashValue;
	}

	public String getTicket()
	{
		return ticket;
	}

	public String getRepositoryId()
	{
		return repositoryId;
	}

	public InputStream getInputStream()
	{
		return inputStream;
	}

	public long getContentLength()
	{
		return contentLength;
	}

	public String getContentType()
	{
		return contentType;
	}

	public byte[] getFde()
	{
		return fde;
	}

	public Date getArchiveDate()
	{
		return archiveDate;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	public String getPredefinedLocator()
	{
		return predefinedLocator;
	}

	public long getSplitSize()
	{
		return splitSize;
	}

	public String getArchiveURLStr()
	{
		return archiveURLStr;
	}

	/**
	 * Mutable holder of the values for one request; build() may be called more than once, and
	 * every call creates a new instance from the values set so far.
	 */
	public static final class ArchiveRequestParameterBuilder {
		private String ticketParameter;

		private String repositoryIdParameter;

		private InputStream inputStreamParameter;

		/**
		 * Default used when no length is set, so a built request without setContentLength reports
		 * -1.
		 */
		private long contentLengthParameter = -1L;

		private String contentTypeParameter;

		private byte[] fdeParameter;

		private Date archiveDateParameter;

		private Date expiryDateParameter;

		private String predefinedLocatorParameter;

		/**
		 * A request built without setSplitSize reports a split size of 0.
		 */
		private long splitSizeParameter = 0L;

		private String archiveURLStrParameter = null;

		private String hashAlgorithmParameter = null;

		private String hashValueParameter = null;

		private ArchiveRequestParameterBuilder()
		{
		}

		/**
		 * No validation happens: unset or null values pass straight into the new instance, and the
		 * same fde array and stream reference are shared by every instance built from this
		 * builder.
		 */
		public ArchiveRequestParameter build()
		{
			return new ArchiveRequestParameter(ticketParameter, repositoryIdParameter, inputStreamParameter, contentLengthParameter, contentTypeParameter,
			                                   fdeParameter, archiveDateParameter, expiryDateParameter, predefinedLocatorParameter, splitSizeParameter,
			                                   archiveURLStrParameter, hashAlgorithmParameter, hashValueParameter);
		}

		public ArchiveRequestParameterBuilder setArchiveDate(@Nullable Date archiveDate)
		{
			// A new Date with the same millisecond value is stored, so later changes to the
			// caller's Date do not reach the request; null clears the value.
			this.archiveDateParameter = archiveDate != null ? new Date(archiveDate.getTime()) : null;
			return this;
		}

		public ArchiveRequestParameterBuilder setArchiveURLStr(String archiveURLStr)
		{
			this.archiveURLStrParameter = archiveURLStr;
			return this;
		}

		public ArchiveRequestParameterBuilder setContentLength(long contentLength)
		{
			this.contentLengthParameter = contentLength;
			return this;
		}

		public ArchiveRequestParameterBuilder setContentType(@Nullable String contentType)
		{
			this.contentTypeParameter = contentType;
			return this;
		}

		public ArchiveRequestParameterBuilder setExpiryDate(@Nullable Date expiryDate)
		{
			this.expiryDateParameter = expiryDate != null ? new Date(expiryDate.getTime()) : null;
			return this;
		}

		public ArchiveRequestParameterBuilder setFde(@Nullable byte[] fde)
		{
			// The array reference is stored without copying, so changes to it after this call show
			// in the built request.
			this.fdeParameter = fde;
			return this;
		}

		public ArchiveRequestParameterBuilder setInputStream(InputStream inputStream)
		{
			// The stream is stored as is and is not read here.
			this.inputStreamParameter = inputStream;
			return this;
		}

		public ArchiveRequestParameterBuilder setPredefinedLocator(String predefinedLocator)
		{
			this.predefinedLocatorParameter = predefinedLocator;
			return this;
		}

		public ArchiveRequestParameterBuilder setRepositoryId(String repositoryId)
		{
			this.repositoryIdParameter = repositoryId;
			return this;
		}

		public ArchiveRequestParameterBuilder setSplitSize(long splitSize)
		{
			this.splitSizeParameter = splitSize;
			return this;
		}

		public ArchiveRequestParameterBuilder setTicket(String ticket)
		{
			this.ticketParameter = ticket;
			return this;
		}

		public ArchiveRequestParameterBuilder setHashAlgorithm(String hashAlgorithm)
		{
			this.hashAlgorithmParameter = hashAlgorithm;
			return this;
		}

		public ArchiveRequestParameterBuilder setHashValue(String hashValue)
		{
			this.hashValueParameter = hashValue;
			return this;
		}
	}

	@Override
	public String toString()
	{
		// The ticket and the input stream are left out. The fde bytes are shown as "<hidden>", or as
		// "<null>" when absent.
		return new StringJoiner(", ", ArchiveRequestParameter.class.getSimpleName() + '[', "]")
				.add("repositoryId='" + repositoryId + '\'')
				.add("predefinedLocator='" + predefinedLocator + '\'')
				.add("contentType='" + contentType + '\'')
				.add("contentLength=" + contentLength)
				.add("splitSize=" + splitSize)
				.add("archiveDate=" + archiveDate)
				.add("expiryDate=" + expiryDate)
				.add("hashAlgorithm='" + hashAlgorithm + '\'')
				.add("hashValue='" + hashValue + '\'')
				.add("fde='" + (fde != null ? "<hidden>" : "<null>") + '\'')
				.add("archiveURLStr='" + archiveURLStr + '\'')
				.toString();
	}
}
