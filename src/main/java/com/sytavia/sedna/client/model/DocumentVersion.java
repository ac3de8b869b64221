package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.model.document.ContentLinkType;

import java.util.Date;
import java.util.List;

/**
 * A version of a document, holding its representations. getInformationObjectType narrows
 * EntityVersion's result to DocumentType. The two addRepresentation overloads differ: one attaches
 * a given object, while the other builds a new representation with no file on every call and may
 * throw ObjectCreationFailedException, so calling it twice yields two representations.
 * setDefaultRepresentation also adds the representation to the list when it is absent.
 * setRepresentations does nothing once representations are set. isUpdateAllowed false implies
 * isEditable false, and editing needs the document checked out or not yet initialized. Content
 * links use the format <tenantId>T<uuid>.
 */
public interface DocumentVersion extends EntityVersion, StorableObject
{

	/**
	 * Returns the {@link DocumentType} of this {@link DocumentVersion}.
	 * 
	 * @return the type of the document
	 * @throws InvalidSessionException 
	 */
	@Override
	DocumentType getInformationObjectType() throws InvalidSessionException;

	/**
	 * Adds the new representation to the document version.
	 * 
	 * @param representation
	 *            the new representation to add
	 */
	void addRepresentation(Representation representation);

	/**
	 * Creates and returns a new representation which is not connected to any
	 * file. The creator can add the file by receiving a blob object from the
	 * creator. Each call creates a NEW representation object.
	 * 
	 * @param name
	 * @param isDefaultRepresentation
	 * @param mimeType
	 * @param accesscode 
	 * @return a new representation
	 * @throws ObjectCreationFailedException
	 */
	Representation addRepresentation(String name, boolean isDefaultRepresentation, String mimeType, Integer accesscode) throws ObjectCreationFailedException;

	/**
	 * True once the representation list is present. getRepresentations fills the list on demand,
	 * except for a version that is created but unsaved, whose representations must be added by
	 * hand.
	 */
	boolean areRepresentationsInitialized();

	/**
	 * Returns whether the document version was successfully indexed.
	 * 
	 * @return a {@link ContentStatus} for this document version
	 */
	ContentStatus getContentStatus();

	/**
	 * The default {@code ContentObject} of this document version that was determined by
	 * delivering the document that was specified on document retrieval (content object on document level).
	 * 
	 * @return the content object, or <code>null</code> if none was determined
	 */
	ContentObject getDefaultContentObject();

	/**
	 * Returns the default {@link Representation} of this document version.
	 * The default representation is ONLY considered for the external b2b interface.
	 * It needs to be set by calling {@link #setDefaultRepresentation(Representation)}.
	 * 
	 * 
	 * @return the default representation, if set, <code>null</code> otherwise
	 */
	Representation getDefaultRepresentation();

	/**
	 * Returns the {@link Document} to which this {@link DocumentVersion} belongs.
	 * If the document instance is not yet known a new one is created and
	 * initialized.
	 * 
	 * @return the document to which this document version belongs
	 * @throws InvalidSessionException
	 */
	Document getDocument() throws InvalidSessionException;

	/**
	 * @return unique ID of the document this document version belongs to
	 */
	String getDocumentId();

	/**
	 * Read side of setInstanceDate, which sets the document instance date through the version.
	 */
	Date getDocumentInstanceDate();

	/**
	 * getCompleteDocumentVersionStructureInformation is the variant documented as covering all
	 * representations without a content status. For a structure that carries statuses, isComplete
	 * false means some of them still read UNDEFINED.
	 */
	DocumentVersionStructureInformation getDocumentStructureInformation();

	/**
	 * Returns the list of all representations. If the list of representations
	 * is not yet fetched a new list is created and populated automatically. If
	 * the document version is creatd but not saved the representations are not
	 * initialized automatically and has to be added manually.
	 * 
	 * @return list of the representations
	 */
	List<Representation> getRepresentations();

	/**
	 * Indicates if content of the document version can be modified.
	 * To enable content modification the document has to be checked out or not yet initialized.
	 *
	 * @return <code>true</code> if content of document can be modified, <code>false</code> otherwise.
	 *
	 * @throws InvalidSessionException
	 */
	boolean isEditable() throws InvalidSessionException;

	/**
	 * Indicates if the document version content can be updated or not.
	 * NOTE: isUpdateAllowed <code>false</code> also implies isEditable <code>false</code>.
	 * Should an attempt being made to modify the content of a document version
	 * for which this method returns <code>false</code> results in a
	 * not allowed update error when saving the document version.
	 * Currently this is under control of the {@link GrouprightBuiltinGrants#getGrantNoUpdateAllowed()} Recht.
	 * 
	 * @return <code>true</code> if updating the content of the document version is allowed, <code>false</code> otherwise
	 * @throws InvalidSessionException
	 */
	boolean isUpdateAllowed() throws InvalidSessionException;

	/**
	 * Removes the representation if it exists it does nothing.
	 * 
	 * @param representation
	 *            the representation to remove
	 */
	void removeRepresentation(Representation representation);

	/**
	 * Sets the representation which has to be returned by
	 * {@link #getDefaultRepresentation()}. If this representation is not in the
	 * list of representations it is added to the representation list.
	 * 
	 * @param representation
	 *            the default representation
	 */
	void setDefaultRepresentation(Representation representation);

	/**
	 * Sets the list of representation. The operation only has an effect in case
	 * there is no representation set.
	 * 
	 * @param representations
	 *            list of representations
	 */
	void setRepresentations(List<Representation> representations);

	/**
	 * Returns complete meta data structure representing all representations in each case without a content status.
	 * @return the structure information of this document version
	 */
	public DocumentVersionStructureInformation getCompleteDocumentVersionStructureInformation();

	/**
	 * @return The version comment
	 */
	String getVersionComment();

	/**
	 * Set a version comment.
	 * @param versionComment
	 */
	void setVersionComment(String versionComment);

	/**
	 * @return The content length in bytes
	 */
	long getContentLengthOfDefaultRepresentation();

	/**
	 * Sets the document instance date
	 *
	 * @param date the instance date
	 */
	void setInstanceDate(Date date);

	/**
	 * Returns the content link of this document version.
	 * It consists of {@code <tenantId>T<uuid>}.
	 * 
	 * @return the content link
	 */
	String getContentLink();

	/**
	 * Returns the {@link ContentLinkType} which defines the content target in jondoo.
	 * 
	 * @return the type of content link
	 */
	ContentLinkType getContentLinkType();

	/**
	 * Sets the content link of the current document version.
	 * <br><br>
	 * The link must have the format {@code <tenantId>T<uuid>}.
	 * 
	 * @param contentLink the link to set
	 */
	void setContentLink(String contentLink);

	/**
	 * Sets the {@link ContentLinkType} which defines the content target in jondoo.
	 * 
	 * @param linkType the type of content link
	 */
	void setContentLinkType(ContentLinkType linkType);

	/**
	 * Indicates if the document version is deleted
	 * 
	 * @return True if document version is deleted, false otherwise
	 */
	boolean isDeletedDocumentVersion();
	
	/**
	 * Get the document link
	 * 
	 * @return The document link
	 */
	String getResourceDocumentLink();

	/**
	 * Set the document link
	 * 
	 * @param resourceDocumentLink
	 */
	void setResourceDocumentLink(String resourceDocumentLink);

}
