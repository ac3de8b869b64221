package com.sytavia.sedna.services.transfer.xf.types;

/**
 * 
 * The <code>DocumentVersionData</code> class contains the representation of a
 * particular version of a document.
 * 
 * @see EntityVersionData
 */
public class DocumentVersionData
		extends
			EntityVersionData
{

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -4198451137929116254L;
	private String documentStructureInformation;
	private String contentStatus;

	
	
	/**
	 * This flag is set on its own; setting the representations array does not change it, so a
	 * caller must keep the two consistent.
	 */
	private boolean representationsInitialized;
	private RepresentationData[] representations;

	/**
	 * Instantiates a new document version data.
	 */
	public DocumentVersionData()
	{
		super();
	}

	/**
	 * Copy constructor.
	 * @param original the original object to copy from. may be null.
	 */
	public DocumentVersionData(final DocumentVersionData original)
	{
		// The superclass copy runs first and also returns early on null.
		super(original);
		if (null == original)
		{
			return;
		}
		// Fields are read directly from the original, not through its getters.
		this.documentStructureInformation = original.documentStructureInformation;
		this.contentStatus = original.contentStatus;
		// The flag is copied even when the original's representations are null.
		this.representationsInitialized = original.representationsInitialized;
		// A null representations array stays null in the copy.
		if (null != original.representations)
		{
			this.representations = new RepresentationData[original.representations.length];
			int idx = 0;
			for (final RepresentationData r : original.representations)
			{
				// Each representation goes through its own copy constructor, so the copy does not
				// share representation objects with the original.
				this.representations[idx++] = new RepresentationData(r);
			}
		}
	}

	/**
	 * Gets the document structure information.
	 * 
	 * @return the document structure information
	 */
	public String getDocumentStructureInformation()
	{
		return documentStructureInformation;
	}

	/**
	 * Getter for the representations.
	 * 
	 * @return the representations of the document version.
	 */
	public RepresentationData[] getRepresentations()
	{
		// Returns the array itself, not a copy.
		return representations;
	}

	/**
	 * Sets the representations.
	 * 
	 * @param representations the new representations
	 */
	public void setRepresentations(RepresentationData[] representations)
	{
		this.representations = representations;
	}

	/**
	 * Sets the document structure information.
	 * 
	 * @param documentStructureInformation the new document structure information
	 */
	public void setDocumentStructureInformation(
			String documentStructureInformation)
	{
		this.documentStructureInformation = documentStructureInformation;
	}

	/**
	 * Getter for contentStatus.
	 * 
	 * @return the contentStatus 
	 */
	public String getContentStatus()
	{
		return this.contentStatus;
	}

	/**
	 * Setter for contentStatus.
	 * 
	 * @param contentStatus The new value for contentStatus
	 */
	public void setContentStatus(final String contentStatus)
	{
		this.contentStatus = contentStatus;
	}

	/**
	 * Returns whether the representations are initialized.
	 * @return true if the representations are initialized
	 */
	public boolean getRepresentationsInitialized()
	{
		return representationsInitialized;
	}

	/**
	 * Sets whether the representations are initialized.
	 * @param representationsInitialized the new representationsInitialized.
	 */
	public void setRepresentationsInitialized(boolean representationsInitialized)
	{
		this.representationsInitialized = representationsInitialized;
	}

}
