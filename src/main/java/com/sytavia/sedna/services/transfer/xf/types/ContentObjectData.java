/*
 * Describes one content object: its file name, MIME type, length, split size, hash value and
 * algorithm, encryption and caching flags, index, modification date, representation id and storage
 * locators. Besides the plain accessors, a copy constructor first calls the parent's copy
 * constructor. It then copies primitives and strings directly, passes the index and the date
 * through DTO.clone, and builds a new StorageLocatorData for each locator.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;

public class ContentObjectData extends AnnotatableData
{

	private static final long serialVersionUID = -603461580716692969L;
	private boolean encrypted;
	private String extendedFormatDescription;
	private String fullFilename;
	private String hashValue;
	private String hashAlgorithm;
	private Integer index;
	private long length;
	private long splitSize;
	private String mimeType;
	private Date contentModificationDate;
	private boolean noCaching;
	private boolean primaryContentObject;
	private String representationId;
	private StorageLocatorData[] storageLocators;

	public ContentObjectData()
	{
		super();
	}

	public ContentObjectData(ContentObjectData original)
	{
		super(original);
		// A null original gives an object with default values. The parent's copy constructor has
		// already been handed the null before this check.
		if (null != original)
		{
			this.encrypted = original.encrypted;
			this.extendedFormatDescription = original.extendedFormatDescription;
			this.fullFilename = original.fullFilename;
			this.hashValue = original.hashValue;
			this.hashAlgorithm = original.hashAlgorithm;
			this.index = DTO.clone(original.getIndex());
			this.length = original.length;
			this.splitSize = original.splitSize;
			this.mimeType = original.mimeType;
			// Date is mutable, so it goes through DTO.clone instead of being shared directly the
			// way the strings above are.
			this.contentModificationDate = DTO.clone(original.contentModificationDate);
			this.noCaching = original.noCaching;
			this.primaryContentObject = original.primaryContentObject;
			this.representationId = original.representationId;

			// A null locator array stays null in the copy. Otherwise a new array of the same
			// length is filled element by element with StorageLocatorData's copy constructor, so
			// three locators yield three new objects.
			if (null != original.storageLocators)
			{
				this.storageLocators = new StorageLocatorData[original.storageLocators.length];
				for (int i = 0; i < original.storageLocators.length; i++)
				{
					this.storageLocators[i] = new StorageLocatorData(original.storageLocators[i]);
				}
			}
		}
	}

	public String getExtendedFormatDescription()
	{
		return extendedFormatDescription;
	}

	public String getFullFilename()
	{
		return fullFilename;
	}

	public String getHashValue()
	{
		return hashValue;
	}

	/**
	 * Annotated with IgnoreWSCheck. The index is a nullable Integer, unlike the primitive length
	 * and split size.
	 */
	@IgnoreWSCheck
	public Integer getIndex()
	{
		return index;
	}

	public long getLength()
	{
		return length;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public String getRepresentationId()
	{
		return representationId;
	}

	public StorageLocatorData[] getStorageLocators()
	{
		return storageLocators;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public boolean isNoCaching()
	{
		return noCaching;
	}

	public boolean isPrimaryContentObject()
	{
		return primaryContentObject;
	}

	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	public void setExtendedFormatDescription(String extendedFormatDescription)
	{
		this.extendedFormatDescription = extendedFormatDescription;
	}

	public void setFullFilename(String fullFilename)
	{
		this.fullFilename = fullFilename;
	}

	public void setHashValue(String hashValue)
	{
		this.hashValue = hashValue;
	}

	public void setIndex(Integer index)
	{
		this.index = index;
	}

	public void setLength(long length)
	{
		this.length = length;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public void setNoCaching(boolean noCaching)
	{
		this.noCaching = noCaching;
	}

	public void setPrimaryContentObject(boolean primaryContentObject)
	{
		this.primaryContentObject = primaryContentObject;
	}

	public void setRepresentationId(String representationID)
	{
		this.representationId = representationID;
	}

	/**
	 * Unlike the copy constructor, this setter keeps the given array itself, without copying it.
	 */
	public void setStorageLocators(StorageLocatorData[] storageLocators)
	{
		this.storageLocators = storageLocators;
	}

	public Date getContentModificationDate()
	{
		return contentModificationDate;
	}

	public void setContentModificationDate(Date contentModificationDate)
	{
		this.contentModificationDate = contentModificationDate;
	}

	public long getSplitSize()
	{
		return splitSize;
	}

	public void setSplitSize(long splitSize)
	{
		this.splitSize = splitSize;
	}

	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	public void setHashAlgorithm(String hashAlgorithm)
	{
		this.hashAlgorithm = hashAlgorithm;
	}

}
