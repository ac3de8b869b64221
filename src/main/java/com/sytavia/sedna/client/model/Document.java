package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;

import java.util.Date;
import java.util.List;

public interface Document extends Entity, StorableObject
{

	/**
	 * Returns the latest document version which is available in the server
	 * cache. This immediately returns an object without sending a server request
	 * or wait for any response (regardless if "retrieveDocumentVersions" is
	 * <code>true</code> or <code>false</code>).
	 * 
	 * @return the latest document version or <code>null</code> if no version
	 *         could be retrieved.
	 */
	DocumentVersion getCurrentVersion();

	/**
	 * The default content object of the document that was determined by
	 * delivering the document that was specified on document retrieval.
	 * 
	 * @return the object (<code>null</code> if none was determined).
	 */
	ContentObject getDefaultContentObject();

	/**
	 * Returns the type of this document.
	 * @return the document type
	 */
	DocumentType getDocumentType();

	/**
	 * Narrows Entity's EntityType result to DocumentType, so callers holding a Document need no
	 * cast. Unlike getDocumentType, it declares InvalidSessionException.
	 */
	@Override
	DocumentType getInformationObjectType() throws InvalidSessionException;

	/**
	 * The type id of the document, it can be used to retrieve the instance of
	 * {@link DocumentType} with the call
	 * {@link com.sytavia.sedna.client.BlueLineConnector#getDocumentTypeById(String)}
	 * .
	 * 
	 * @return The unique id of the document type OR <code>null</code> in case
	 *         the documents type doesn't belong to the same content repository
	 *         as the document.
	 */
	String getDocumentTypeId();

	/**
	 * Counterpart of getDocumentTypeId. That getter may return null when the type belongs to
	 * another content repository, so code reading the id back must allow for null. The id is what
	 * the connector takes to look the type up.
	 */
	void setDocumentTypeId(String documentTypeId);

	/**
	 *	Returns the list of all document versions
	 */
	List<DocumentVersion> getDocumentVersions();

	/**
	 * Creates and returns a new ACL.
	 * 
	 * The ACL has to be saved ({@link StorableObject#save()}) in the content repository so that the ACL
	 * could be retrieved by the content repository and applied to the document.
	 * <br><br>
	 * Once the ACL was created it and was saved it can be retrieved using the
	 * {@link Document#getAcl()}.
	 * 
	 * @return a new ACL
	 * 
	 * @throws InvalidSessionException in case of an invalid session
	 */
	Acl getEmptyAcl() throws InvalidSessionException;

	/**
	 * Returns the request id of the first version of this document.
	 * 
	 * @return first version id of this document.
	 */
	String getFirstVersion();

	/**
	 * Returns the request id of the last version of this document.
	 * 
	 * @return last version id of this document.
	 */
	String getLastVersion();

	/**
	 * Returns the value of {@link Property#CHECKOUT_DATE}
	 * 
	 * @return Date when the document was checked-out or <code>null</code> if it was not checked-out
	 */
	Date getCheckedOutAt();

	/**
	 * Returns the value of {@link Property#CHECKOUT_USER_ROLE_STR}
	 * 
	 * @return ID of the user role that checked-out the document or <code>null</code> if it was not checked-out
	 */
	String getCheckedOutBy();

	/**
	 * 
	 * @return The current checkout status of the document
	 * @throws InvalidSessionException
	 * @implNote Loads the current checkout status every time from the server! Better use {@link #getCheckedOutBy()} if you only need this information.  
	 */
	CheckoutStatus getCheckOutStatus() throws InvalidSessionException;

	/**
	 * Checkin a document after checkout. After calling this method, further
	 * operations are allowed and the session is not read-only anymore.
	 * 
	 * @throws InvalidSessionException
	 *             in case of an invalid session
	 * @throws ServiceException
	 *             in case of a server error
	 */
	void checkin() throws InvalidSessionException, ServiceException;

	/**
	 * Checkout a document. The session may only be logged in with a user and
	 * not with a password and the user role needs the corresponding rights to
	 * checkout a document. After calling this method, the session is set to
	 * read-only mode to ensure that no modification is carried out on the
	 * server while the document is checked-out.
	 * 
	 * @param customMetaData
	 *            list of additional attributes that are newly set while checking out (existing attributes are overwritten)
	 * @throws InvalidSessionException
	 *             in case of an invalid session
	 * @throws ServiceException
	 *             in case of a server error
	 */
	void checkout(List<Attribute> customMetaData) throws InvalidSessionException, ServiceException;

	/**
	 * Adds the new version to the document. The operation only has an effect in
	 * case there is no name set for the version.
	 * 
	 * @param version
	 *            the new version to add the document
	 */
	void addDocumentVersion(DocumentVersion version);

	/**
	 * Makes an indexed document visible in the content repository search. A
	 * document which was created through the client API is initially by default
	 * not visible in the content repository search and needs to be explicitly
	 * released to be visible.
	 * 
	 * @throws InvalidSessionException
	 *             in case of an invalid session
	 * @throws ServiceException
	 *             in case of a server error
	 */
	void release() throws InvalidSessionException, ServiceException;

	/**
	 * Changes the current life cycle state of the document to the state that is
	 * provided as argument. The state has to be valid and indexed (available in
	 * content repository search).
	 * 
	 * @throws InvalidSessionException
	 *             in case of an invalid session
	 * @throws ServiceException
	 *             in case of a server error
	 */
	void changeLifeCycleState(LifecycleState lifeCycleState) throws InvalidSessionException, ServiceException;

	/**
	 * Returns whether the minimum retention expiry of this document was reached.
	 * 
	 * @return the flag, may be <code>null</code>
	 */
	Boolean getRetentionReachedMinExpiry();
	
	/**
	 * Sets the classification scheme.
	 * @param A String 
	 */
	public void setClassificationSchemeFolderNodeId(String ClassificationSchemeFolderNodeId);
	
	/**
	 * Returns the classification scheme.
	 * @return A String 
	 */
	public String getClassificationSchemeFolderNodeId();
	
	/**
	 * Returns blobs that are missing on the repository but where the meta data information exists (comparison is based on the given source id). If no source is provided,
	 * all sources are used.
	 */
	List<StorageLocator> findMissingBlobs(String source) throws StorageServiceException;
	
	/**
	 * Returns blobs that are missing on the repository but where the meta data information exists (comparison is using all existing sources)
	 */
	List<StorageLocator> findMissingBlobs() throws StorageServiceException;

	/**
	 * Logically deletes the document.
	 * <br><br>
	 * Attributes of document are updated:
	 * <ul>
	 * <li>{@link Property#DOCUMENT_DELETION_FLAG} is set to <code>true</code></li>
	 * <li>{@link Property#DOCUMENT_DELETED_BY_STRING} is set to user name</li>
	 * <li>{@link Property#DOCUMENT_DELETED_DATE_TIME} is set to current date</li>
	 * </ul>
	 * 
	 * All parations and relationships will still be valid after deletion, this means that the referenced partion is still available.
	 * 
	 * @throws ServiceException 
	 * @throws InvalidSessionException 
	 */
	void deleteLogical() throws InvalidSessionException, ServiceException;

	/**
	 * Logically deletes the document with additional reason (comment).
	 * <br><br>
	 * Attributes of document are updated:
	 * <ul>
	 * <li>{@link Property#DOCUMENT_DELETION_FLAG} is set to <code>true</code></li>
	 * <li>{@link Property#DOCUMENT_DELETED_BY_STRING} is set to user name</li>
	 * <li>{@link Property#DOCUMENT_DELETED_DATE_TIME} is set to current date</li>
	 * <li>{@link Property#DOCUMENT_DELETED_REASON_STRING} is set to reason</li>
	 * </ul>
	 * 
	 * All partitions and relationships will still be valid after deletion, this means that the reference of the partition is still available.
	 * @param reason
	 *            A comment that explains the reason for the logical deletion
	 * @throws ServiceException 
	 * @throws InvalidSessionException 
	 */
	void deleteLogical(String reason) throws InvalidSessionException, ServiceException;

	/**
	 * Logically deletes the document with additional reason (comment) using
	 * <em>administrative</em> privileges of the ACL, eventually ignoring the
	 * concrete ACE that is in charge for the current user
	 * 
	 * <br><br>
	 * Attributes of document are updated:
	 * <ul>
	 * <li>{@link Property#DOCUMENT_DELETION_FLAG} is set to <code>true</code></li>
	 * <li>{@link Property#DOCUMENT_DELETED_BY_STRING} is set to user name</li>
	 * <li>{@link Property#DOCUMENT_DELETED_DATE_TIME} is set to current date</li>
	 * <li>{@link Property#DOCUMENT_DELETED_REASON_STRING} is set to reason</li>
	 * </ul>
	 * 
	 * All partitions and relationships will still be valid after deletion, this means that the referenced partition is still available.
	 * @param reason
	 *            A comment that explains the reason for the logical deletion
	 * @throws ServiceException
	 * @throws InvalidSessionException
	 */
	void deleteLogicalPrivileged(String reason) throws InvalidSessionException, ServiceException;

	/**
	 * Restores a document which was till now logically deleted.
	 * <br><br>
	 * Attributes of document are updated:
	 * <ul>
	 * <li>{@link Property#DOCUMENT_DELETION_FLAG} is set to <code>false</code></li>
	 * <li>{@link Property#DOCUMENT_DELETED_BY_STRING} is removed</li>
	 * <li>{@link Property#DOCUMENT_DELETED_DATE_TIME} is removed</li>
	 * <li>{@link Property#DOCUMENT_DELETED_REASON_STRING} is removed</li>
	 * </ul>
	 * @throws ServiceException 
	 * @throws InvalidSessionException 
	 */
	void restoreLogical() throws InvalidSessionException, ServiceException;

	/**
	 * @return use this method only if {@link DocumentCreationParameters#setStoreRelationshipInformation(boolean)} is set
	 * to <code>true</code>.
	 * 
	 * The relationship where this document is the child. You may want to check if that may be done within a session with unbound object states (views).
	 */
	Relationship getRelationship();

	/**
	 * Normally you should not call this method. This method is needed for the automatic relationship creation feature.
	 */
	public void setRelationship(Relationship relationship);
	
	/**
	 * Normally you should not call this method. This method is the id of the
	 * relationship that was automatically created when saving this document.
	 * Automatic relationship is a relationship between a document that was
	 * created and a new document that fulfils the same rule.
	 * 
	 */
	public String getAutomaticallyCreatedRelationshipId();
	
	/**
	 * @return A list of version numbers for document versions that are deleted.
	 */
	List<String> getDeletedVersionNumbers();

	/**
	 * Returns the date of the latest version instance.
	 * @return A date
	 */
	Date getCurrentVersionInstanceDate();

}
