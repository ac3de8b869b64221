package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.MixedMimetypeMode;

/**
 * The <code>DocumentTypeData</code> class is the interface type that represents a
 * particular document type in the Doxis4 repository.
 * 
 * @see EntityTypeData
 */
public class DocumentTypeData
		extends
			EntityTypeData
{

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 5809951557193150338L;

	/** The fulltext descriptor. */
	private String fulltextDescriptor;

	/** Whether the mime type may be updated. */
	private boolean allowsUpdateMimeType;
	/**
	 * Null until set; the array is stored and returned as given.
	 */
	private MimeTypeData[] mimeTypes;

	/** The mixed mime type mode. */
	private MixedMimetypeMode mixedMimetypeMode;

	/**
	 * Gets the mixed mime type mode.
	 * 
	 * @return the mixed mime type mode
	 */
	public MixedMimetypeMode getMixedMimetypeMode()
	{
		// Null until set.
		return mixedMimetypeMode;
	}

	/**
	 * Sets the mixed mime type mode.
	 * 
	 * @param mimetypeMode the new mixed mime type mode
	 */
	public void setMixedMimetypeMode(MixedMimetypeMode mimetypeMode)
	{
		// The parameter name differs from the field, but it sets the same mixed mime type mode.
		this.mixedMimetypeMode = mimetypeMode;
	}

	/**
	 * Gets the mime types.
	 * 
	 * @return the mime types
	 */
	public MimeTypeData[] getMimeTypes()
	{
		return mimeTypes;
	}

	/**
	 * Sets the mime types.
	 * 
	 * @param mimeTypes the new mime types
	 */
	public void setMimeTypes(MimeTypeData[] mimeTypes)
	{
		this.mimeTypes = mimeTypes;
	}

	/**
	 * Getter for allowsUpdateMimeType.
	 * 
	 * @return the allowsUpdateMimeType value
	 */
	public boolean getAllowsUpdateMimeType()
	{
		// The flag defaults to false, so a new type does not allow mime type updates unless set.
		return allowsUpdateMimeType;
	}

	/**
	 * Setter for new value of allowsUpdateMimeType.
	 * 
	 * @param allowsUpdateMimeType The new value for allowsUpdateMimeType
	 */
	public void setAllowsUpdateMimeType(boolean allowsUpdateMimeType)
	{
		this.allowsUpdateMimeType = allowsUpdateMimeType;
	}

	/**
	 * Gets the fulltext descriptor.
	 * 
	 * @return the fulltext descriptor
	 */
	public String getFulltextDescriptor()
	{
		// Null until set.
		return fulltextDescriptor;
	}

	/**
	 * Sets the fulltext descriptor.
	 * 
	 * @param fulltextDescriptor the new fulltext descriptor
	 */
	public void setFulltextDescriptor(String fulltextDescriptor)
	{
		this.fulltextDescriptor = fulltextDescriptor;
	}
}
