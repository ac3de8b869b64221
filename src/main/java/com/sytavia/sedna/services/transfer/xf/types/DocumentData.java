package com.sytavia.sedna.services.transfer.xf.types;

/**
 * 
 * The <code>DocumentData</code> class is the interface type that represents a
 * particular Doxis4 document.
 * 
 * @see EntityData
 */
public class DocumentData
		extends
			EntityData
{

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 7150998556844513721L;
	/**
	 * Null until set; the setter and getter pass the array itself, so changes made through either
	 * are seen by this object.
	 */
	private DocumentVersionData[] versions;
	private String activeDocumentVersion;

	/**
	 * Instantiates a new document data.
	 */
	public DocumentData()
	{
		super();
	}

	/**
	 * Copy constructor.
	 * @param original the original object to copy from. may be null.
	 */
	public DocumentData(final DocumentData original)
	{
		// The superclass copy runs first and also accepts null.
		super(original);
		if (null == original)
		{
			return;
		}
		// The active version is taken over before the versions check, so it is copied even when
		// the original has no versions.
		this.activeDocumentVersion = original.getActiveDocumentVersion();
		// A null versions array stays null in the copy rather than becoming empty.
		if (null == original.getVersions())
		{
			return;
		}
		this.versions = new DocumentVersionData[original.getVersions().length];
		int idx = 0;
		for (final DocumentVersionData v : original.getVersions())
		{
			// Each version is copied through its own copy constructor, so the copy does not share
			// version objects with the original.
			this.versions[idx++] = new DocumentVersionData(v);
		}
	}

	/**
	 * Gets the document type id.
	 * 
	 * @return the document type id
	 */
	public String getDocumentTypeId()
	{
		// Document type id and entity type id are the same stored field.
		return super.getEntityTypeId();
	}

	/**
	 * Gets the versions.
	 * 
	 * @return the versions
	 */
	public DocumentVersionData[] getVersions()
	{
		return versions;
	}

	/**
	 * Sets the versions.
	 * 
	 * @param versions the new versions
	 */
	public void setVersions(DocumentVersionData[] versions)
	{
		this.versions = versions;
	}

	/**
	 * Sets the document type id.
	 * 
	 * @param documentTypeID the new document type id
	 */
	public void setDocumentTypeId(String documentTypeID)
	{
		super.setEntityTypeId(documentTypeID);
	}

	/**
	 * Gets the active document version.
	 * 
	 * @return the active document version
	 */
	public String getActiveDocumentVersion()
	{
		return activeDocumentVersion;
	}

	/**
	 * Sets the active document version.
	 * 
	 * @param documentVersionStr the new active document version
	 */
	public void setActiveDocumentVersion(String documentVersionStr)
	{
		this.activeDocumentVersion = documentVersionStr;
	}
}
