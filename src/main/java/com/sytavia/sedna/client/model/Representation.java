package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;

import java.util.Date;
import java.util.List;

/**
 * Represents a certain representation of a document, which is 
 * typically a group of some files which are saved on the server
 * side. This representation is used to manipulate the group of
 * files and get some parameters of all file within the representation.
 *
 */
public interface Representation extends StorableObject, AnnotatableObject {

	/**
	 * Builds a new content object from length, MIME type and signing time and adds it. Creation
	 * failures surface as ObjectCreationFailedException.
	 */
	public ContentObject addContentObject ( long length, String mimeType, Date signTimeStamp,
			boolean autoParseSignature, boolean autoParseAnnotation, boolean createFile ) 
			throws ObjectCreationFailedException;

	public void addContentObject ( ContentObject co );

	/**
	 * Index variants place the object at position ix in the content object list.
	 */
	public void addContentObjectAt(int ix, ContentObject co);
	
	public ContentObject addContentObjectAt(int ix,long length, String mimeType, Date signTimeStamp,
			boolean autoParseSignature, boolean autoParseAnnotation, boolean createFile ) 
			throws ObjectCreationFailedException;

	public ContentObject getContentObjectAt(int ix);
	
	public List<ContentObject> getContentObjects ();

	public String getContentRepositoryId ();

	/**
	 * The default content object is read and set separately from the list.
	 */
	public ContentObject getDefaultContentObject ();

	public String getDescription();

	public Date getDocumentInstanceDate();

	/**
	 * Returns the DocumentVersion this Representation belongs to.
	 * But not all Representations are always assigned to a Document.
	 * Therefore there could be a possibility that this
	 * method returns <code>null</code>.
	 * 
	 * @return associated version
	 */
	public DocumentVersion getDocumentVersion () throws InvalidSessionException;

	/**
	 * Unlike getDocumentVersion, this declares no InvalidSessionException and returns only the
	 * identifier.
	 */
	public String getDocumentVersionVUUID();

	public String getExtendedType();

	public String getFd ();

	/**
	 * Tells whether the representation is stored as a complete file or split across partitions.
	 */
	public RepresentationMetaType getMetaType ();

	public String getMimeType();

	public int getNumber ();

	public String getType ();
	
	public boolean isDefaultRepresentation ();

	public void removeContentObject(ContentObject co);

	public void setContentObjects (List<ContentObject> list);

	public void setDefaultContentObject (ContentObject co);

	public void setDescription(String d);

	public void setExtendedType(String et);

	public void setFd(String fd);

	public void setMetaType (RepresentationMetaType metaType);

	public void setMimeType(String mt);

	public void setType(String type);
}
