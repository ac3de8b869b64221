package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * The implementation of this class encapsulates methods and data that supports the interface of functionality
 * providing additional information in the context of a document.
 * 
 * */
public class DocumentProviderData extends ExpandableNonModifiableData {

	
	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -5317769017410619728L;
	
	private String contentRepositoryId;
	private String docId;
	/**
	 * The Date is stored and returned as given, not copied, so changing it outside also changes
	 * this object.
	 */
	private Date instanceDate;
	private String reference;
	private String field;
	
	/**
	 * All fields start as null.
	 */
	public DocumentProviderData() {
	
	}
	

	/**
	 * @return value of attribute {@link DocumentProviderData#serialVersionUID}  
	 */
	public static long getSerialVersionUID() {
		// Static, so it returns the same fixed value for every instance.
		return serialVersionUID;
	}


	/**
	 * @return value of attribute {@link DocumentProviderData#contentRepositoryId} 
	 */
	public String getContentRepositoryId() {
		return contentRepositoryId;
	}


	/**
	 * Sets the value of {@link DocumentProviderData#contentRepositoryId}.
	 *
	 * @param contentRepositoryId the value of attribute contentRepositoryId to be set
	 */
	public void setContentRepositoryId(String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}


	/**
	 * @return value of attribute {@link DocumentProviderData#docId} 
	 */
	public String getDocId() {
		return docId;
	}


	/**
	 * Sets the value of {@link DocumentProviderData#docId}.
	 *
	 * @param docId the value of attribute docId to be set
	 */
	public void setDocId(String docId) {
		this.docId = docId;
	}


	/**
	 * @return value of attribute {@link DocumentProviderData#instanceDate} 
	 */
	public Date getInstanceDate() {
		return instanceDate;
	}


	/**
	 * Sets the value of {@link DocumentProviderData#instanceDate}.
	 *
	 * @param instanceDate the value of attribute instanceDate to be set
	 */
	public void setInstanceDate(Date instanceDate) {
		this.instanceDate = instanceDate;
	}


	/**
	 * @return value of attribute {@link DocumentProviderData#reference} 
	 */
	public String getReference() {
		return reference;
	}


	/**
	 * Sets the value of {@link DocumentProviderData#reference}.
	 *
	 * @param reference the value of attribute reference to be set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}


	/**
	 * @return value of attribute {@link DocumentProviderData#field} 
	 */
	public String getField() {
		return field;
	}


	/**
	 * Sets the value of {@link DocumentProviderData#field}.
	 *
	 * @param field the value of attribute field to be set
	 */
	public void setField(String field) {
		this.field = field;
	}
	
}
