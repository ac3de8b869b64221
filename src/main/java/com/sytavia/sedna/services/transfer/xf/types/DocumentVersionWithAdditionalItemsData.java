package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Represents a document version together with data items that have been retrieved.
 *
 * @see DocumentVersionData
 * @see AdditionalItemData
 */
public class DocumentVersionWithAdditionalItemsData extends ExpandableData {

	private static final long serialVersionUID = 7683265733139860376L;
	
	// Member variables ///////////////////////////////////////////////////////
    
	private DocumentVersionData documentVersionData;
	/**
	 * Null until set; no default empty array.
	 */
	private AdditionalItemData[] additionalItemDatas;
	
	
	// Construction & destruction /////////////////////////////////////////////
	
	/**
	 * Default constructor.
	 */
	public DocumentVersionWithAdditionalItemsData() {
		// Default nothing to do
	}
	
	
	// Service methods ////////////////////////////////////////////////////////
	
	/**
	 * Gets the document version.
	 * 
	 * @return the document version data
	 */
	public DocumentVersionData getDocumentVersionData() {
		// The version object is stored and returned as given, so changes to it are shared.
		return documentVersionData;
	}
	
	/**
	 * Sets the document version.
	 * 
	 * @param documentVersionData the document version data
	 */
	public void setDocumentVersionData(DocumentVersionData documentVersionData) {
		// Null is accepted and stored.
		this.documentVersionData = documentVersionData;
	}

	/**
     * Returns the additional items.
     * @return additionalItemDatas the additionalItemDatas. may be null.
     */
    public AdditionalItemData[] getAdditionalItemDatas()
    {
        return additionalItemDatas;
    }

    /**
     * Sets the additional items.
     * @param additionalItemDatas the new additionalItemDatas. 
     */
    public void setAdditionalItemDatas(AdditionalItemData[] additionalItemDatas)
    {
        // Stored as given; changes to the passed array are visible here.
        this.additionalItemDatas = additionalItemDatas;
    }
	
}
