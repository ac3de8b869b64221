package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.schema.DocumentVersionAutomaticDeletionMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionDeletionRule;

/**
 * A document type adds rights, full text, mime type and version cleanup settings to EntityType.
 * allowsDocumentInstanceRights permits per-document rights even while a document is not final. The
 * mixed mime type mode decides whether a document whose versions differ in mime type may become
 * final. Version cleanup rests on three independent settings: the deletion rule, the automatic
 * deletion mode on inserting a new version, and the minimum number of versions to keep. That
 * minimum is an int with no bound declared here.
 */
public interface DocumentType extends EntityType, StorableObject, PrimaryParentSupport, RelationshipLimitations, CheckUpReferencesOnDeleteSupport, AutoLinkCreationSupport, MimeTypesContained
{

	/**
	 * 
	 * @return defines if a document instance is allowed to have distinct rights, even when the document is NOT final
	 */
	boolean allowsDocumentInstanceRights();

	/**
	 * 
	 * @return the current full text descriptor for this document type. This fullt text descriptor controls the behaviour of the indexer for full text indexing
	 */
	String getFulltextDescriptor();

	/**
	 * 
	 * @return defines, if a document with different mime types (e. g. with variants) is allowed to be final
	 */
	MixedMimetypeMode getMixedMimetypeMode();

	/**
	 * 
	 * @return defines, if all contents of all document versions are encrypted in Jondoo
	 */
	boolean isDocumentSecured();

	/**
	 * Sets the full text descriptor for this document type
	 *
	 * @param fulltextDescriptor the full text descriptor to set
	 */
	void setFulltextDescriptor(String fulltextDescriptor);

	/**
	 * Sets the rule for the existence of document versions with different mime types.
	 * 
	 * @param mixedMimetypeMode the mime type mode to set
	 */
	void setMixedMimetypeMode(MixedMimetypeMode mixedMimetypeMode);

	/**
	 * Returns the behaviour with which simulation or immediate deletion of non-final document versions when replacing non-final document
	 * version contents is controlled.
	 *
	 * @return Behaviour
	 */
	DocumentVersionDeletionRule getDocumentVersionDeletionRule();

	/**
	 * Sets the behaviour with which simulation or immediate deletion of non-final document versions when replacing non-final document
	 * version contents is controlled.
	 *
	 * @param deletionRule Behaviour
	 */
	void setDocumentVersionDeletionRule(DocumentVersionDeletionRule deletionRule);

	/**
	 * Gets the automatic deletion mode when a new version is inserted in the document
	 *
	 * @return Automatic deletion mode
	 */
	DocumentVersionAutomaticDeletionMode getDocumentVersionAutomaticDeletionMode();

	/**
	 * Sets the automatic deletion mode when a new version is inserted in the document
	 *
	 * @param documentVersionAutomaticDeletionMode Automatic deletion mode
	 */
	void setDocumentVersionAutomaticDeletionMode(DocumentVersionAutomaticDeletionMode documentVersionAutomaticDeletionMode);

	/**
	 * Gets the minimum number of versions to keep of the document
	 *
	 * @return minimum versions
	 */
	int getMinimalDocumentVersionsToKeep();

	/**
	 * Sets the minimum number of versions to keep of the document
	 *
	 * @param minimalDocumentVersionsToKeep
	 */
	void setMinimalDocumentVersionsToKeep(int minimalDocumentVersionsToKeep);

}
