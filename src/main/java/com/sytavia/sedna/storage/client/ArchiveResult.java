package com.sytavia.sedna.storage.client;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import org.apache.commons.codec.binary.Base64;

/**
 * <p>
 * Represents a successfully completed archiving request.
 * </p>
 * <p>
 * The binary document content has been successfully stored in the storage system.
 * </p>
 */
public class ArchiveResult implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 3319094305689185194L;

	/**
	 * <p>
	 * The name of the hash algorithm used.
	 * </p>
	 */
	private String hashAlgorithm;

	/**
	 * <p>
	 * The encoded hash value the client uses to validate the stored BLOB.
	 * </p>
	 */
	private String hashValueBase64;

	/**
	 * <p>
	 * The BLOB ID of the archived blob.
	 * </p>
	 */
	private String id;

	/**
	 * <p>
	 * The size of the archived BLOB in bytes.
	 * </p>
	 */
	private long size;

	/**
	 * <p>
	 * The split size used while splitting the data.
	 * </p>
	 */
	private long splitSize;

	/**
	 * <p>
	 * <code>true</code>, if the data is zipped, <code>false</code> if not.
	 * </p>
	 */
	private boolean compressed;

	/**
	 * <p>
	 * <code>true</code>, if the data is encrypted (inline encryption), <code>false</code> if not.
	 * </p>
	 */
	private boolean encrypted;

	/**
	 * <p>
	 * <code>true</code>, if an existing data blob has been used instead of creating a new one.
	 * </p>
	 */
	private boolean singleInstanceHit;

	/**
	 * <p>
	 * Creates an unconfigured object of type {@link ArchiveResult}.
	 * </p>
	 */
	public ArchiveResult()
	{
	}

	/**
	 * <p>
	 * Creates a configured object of type {@link ArchiveResult} with the passed parameters.
	 * </p>
	 * 
	 * @param id
	 *            The BLOB ID of the BLOB.
	 * @param size
	 *            The size of the BLOB in bytes.
	 * @param splitSize
	 *            The split size used while splitting the BLOB.
	 * @param hashValueBase64
	 *            The Base64 representation of the hash value.
	 * @param hashAlgorithm
	 *            The name of the hash algorithm used.
	 * @param compressed
	 *            <code>true</code>, if the data is zipped, <code>false</code> if not.
	 * @param encrypted
	 *            <code>true</code>, if the data is encrypted (inline encryption), <code>false</code> if not.
	 * @param singleInstanceHit
	 *            <code>true</code>, if an existing data blob has been used instead of creating a new one.
	 */
	public ArchiveResult(String id, long size, long splitSize, String hashValueBase64, String hashAlgorithm, boolean compressed, boolean encrypted,
	                     boolean singleInstanceHit)
	{
		this.id = id;
		this.size = size;
		this.splitSize = splitSize;
		this.hashValueBase64 = hashValueBase64;
		this.hashAlgorithm = hashAlgorithm;
		this.compressed = compressed;
		this.encrypted = encrypted;
		this.singleInstanceHit = singleInstanceHit;
	}

	/**
	 * <p>
	 * Returns the name of the hash algorithm used to calculate the hash value.
	 * </p>
	 * 
	 * @return the name of the hash algorithm used.
	 */
	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	/**
	 * <p>
	 * Returns the hash value used to validate the stored BLOB.
	 * </p>
	 * 
	 * @return the hash value used to validate the stored BLOB.
	 */
	public byte[] getHashValue()
	{
		// Decodes on every call and returns a new array each time. A null hashValueBase64 makes
		// getBytes throw NullPointerException.
		return Base64.decodeBase64(hashValueBase64.getBytes());
	}

	/**
	 * <p>
	 * Returns the hash value (Base64 encoded) used to validate the stored BLOB.
	 * </p>
	 * 
	 * @return the hash value used to validate the stored BLOB.
	 */
	public String getHashValueBase64()
	{
		return hashValueBase64;
	}

	public String getId()
	{
		return id;
	}

	public long getSize()
	{
		return size;
	}

	/**
	 * <p>
	 * Returns the split size used.
	 * </p>
	 * 
	 * @return the split size used.
	 */
	public long getSplitSize()
	{
		return splitSize;
	}

	/**
	 * <p>
	 * Sets the name of the hash algorithm used.
	 * </p>
	 * 
	 * @param hashAlgorithm
	 *            The name of the hash algorithm used.
	 */
	public void setHashAlgorithm(String hashAlgorithm)
	{
		this.hashAlgorithm = hashAlgorithm;
	}

	/**
	 * <p>
	 * Sets the hash value (Base64 encoded) that we may use to validate the stored BLOB.
	 * </p>
	 * 
	 * @param hashValueBase64
	 *            The Base64 encoded hash value to use to validate the stored BLOB.
	 */
	public void setHashValueBase64(String hashValueBase64)
	{
		this.hashValueBase64 = hashValueBase64;
	}

	/**
	 * The no-argument constructor leaves every field null, 0 or false until these setters fill it.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	/**
	 * <p>
	 * Sets the split size used.
	 * </p>
	 * 
	 * @param splitSize
	 *            The split size.
	 */
	public void setSplitSize(long splitSize)
	{
		this.splitSize = splitSize;
	}

	public boolean isCompressed()
	{
		return compressed;
	}

	public void setCompressed(boolean compressed)
	{
		this.compressed = compressed;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	public boolean isSingleInstanceHit()
	{
		return singleInstanceHit;
	}

	public void setSingleInstanceHit(boolean singleInstanceHit)
	{
		this.singleInstanceHit = singleInstanceHit;
	}

	/**
	 * All eight fields take part in the comparison. Because the classes must match exactly, a
	 * subclass instance never equals an ArchiveResult.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ArchiveResult that = (ArchiveResult) o;
		return size == that.size && splitSize == that.splitSize && compressed == that.compressed && encrypted == that.encrypted
				&& singleInstanceHit == that.singleInstanceHit && Objects.equals(hashAlgorithm, that.hashAlgorithm) && Objects
				.equals(hashValueBase64, that.hashValueBase64) && Objects.equals(id, that.id);
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals. Change both together, or equal objects could get
		// different hash codes.
		return Objects.hash(hashAlgorithm, hashValueBase64, id, size, splitSize, compressed, encrypted, singleInstanceHit);
	}

	@Override
	public String toString()
	{
		// Unlike ArchiveRequestParameter, this prints every field, including the hash value.
		return new StringJoiner(", ", ArchiveResult.class.getSimpleName() + '[', "]")
				.add("id='" + id + '\'')
				.add("size=" + size)
				.add("hashAlgorithm='" + hashAlgorithm + '\'')
				.add("hashValueBase64='" + hashValueBase64 + '\'')
				.add("splitSize=" + splitSize)
				.add("compressed=" + compressed)
				.add("encrypted=" + encrypted)
				.add("singleInstanceHit=" + singleInstanceHit)
				.toString();
	}
}
