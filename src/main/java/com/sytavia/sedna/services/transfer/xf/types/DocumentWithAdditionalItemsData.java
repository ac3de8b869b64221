package com.sytavia.sedna.services.transfer.xf.types;

/**
 * 
 * Represents a document together with data items that have been retrieved.
 * 
 * @see DocumentData
 * @see AdditionalItemData
 */
public class DocumentWithAdditionalItemsData extends ExpandableData {

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -7452329784552519358L;

	// Member variables ///////////////////////////////////////////////////////
	
	private DocumentData document;
	private AdditionalItemData[] additionalItems;
	
	// Construction & destruction /////////////////////////////////////////////
	
	/**
	 * Default constructor.
	 */
	public DocumentWithAdditionalItemsData() {
		// Default nothing to do
	}
	
	
	// Service methods ////////////////////////////////////////////////////////
	
	/**
	 * Gets the document data.
	 * 
	 * @return the document data
	 */
	public DocumentData getDocument() {
		// Null until set; returned without copying.
		return document;
	}
	
	/**
	 * Sets the document data.
	 * 
	 * @param documentData the document data
	 */
	public void setDocument(DocumentData documentData) {
		this.document = documentData;
	}
	
	/**
	 * Gets the additional items.
	 * 
	 * @return the additional items
	 */
	public AdditionalItemData[] getAdditionalItems() {
		// Null until set; the array is returned as held, not copied.
		return additionalItems;
	}

	/**
	 * Sets the additional items.
	 * 
	 * @param additionalItems the additional items
	 */
	public void setAdditionalItems(AdditionalItemData[] additionalItems) {
		// Stored as given, without copying.
		this.additionalItems = additionalItems;
	}
		
}
