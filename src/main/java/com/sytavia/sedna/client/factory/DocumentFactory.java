/*
 * Declares the builders for document-model values: documents, document versions, annotation and
 * signature layers, attributes, content objects, representations, references, locks and additional
 * items. Each method returns a model object built from its arguments. The interface fixes only the
 * signatures, so storage and checking are up to the implementing class. Only the createDocument
 * overloads declare the checked NoPermissionException, so callers must handle it for documents but
 * for none of the other objects. The document overloads come in pairs: one names the document by
 * name and title strings, the other by a DocumentType and a ContentRepository. Each pair gains
 * arguments step by step.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositorySearchable;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.RepresentationMetaType;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;

import java.util.Date;
import java.util.List;

public interface DocumentFactory
{
	
	/**
	 * Every document overload shares dDateCreate, bBaseElement and eReleaseStatus. This form adds
	 * only the sName and title strings.
	 */
	public Document createDocument( final String sName, final String title, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus ) throws NoPermissionException;
	/**
	 * Takes the same shared fields, but the type and the target repository are passed as objects,
	 * so the caller must already hold a DocumentType and a ContentRepository.
	 */
	public Document createDocument( final DocumentType pDocType, final ContentRepository pContentRepository, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus ) throws NoPermissionException;
	
	/**
	 * Adds a list of initial attributes to the matching three-field form above.
	 */
	public Document createDocument( final String sName, final String title, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus, final List<Attribute> lstAttributes ) throws NoPermissionException;
	public Document createDocument( final DocumentType pDocType, final ContentRepository pContentRepository, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus, final List<Attribute> lstAttributes ) throws NoPermissionException;
	
	/**
	 * This is the widest pair. Besides the attributes, the caller passes isSavedSuccessfully as an
	 * argument; the factory does not work it out.
	 */
	public Document createDocument( final String sName, final String title, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus, final List<Attribute> lstAttributes, final boolean isSavedSuccessfully ) throws NoPermissionException;
	public Document createDocument( final DocumentType pDocType, final ContentRepository pContentRepository, final Date dDateCreate, final boolean bBaseElement, final ReleaseStatus eReleaseStatus, final List<Attribute> lstAttributes, final boolean isSavedSuccessfully ) throws NoPermissionException;
	
	/**
	 * Both annotation-layer variants take the same seven arguments, with sObjectID naming the
	 * owner. The method chosen, not the arguments, decides whether that ID refers to a content
	 * object or a representation.
	 */
	public AnnotationLayer createAnnotationLayerForContentObject( final String sObjectID, final String title, final String description, final Date storeDate, final String pageRange, final int layerType, final long textSize );
	public AnnotationLayer createAnnotationLayerForRepresentation( final String sObjectID, final String title, final String description, final Date storeDate, final String pageRange, final int layerType, final long textSize );
	
	/**
	 * Mirrors the annotation-layer pair argument for argument. The only difference is the returned
	 * SignatureLayer type.
	 */
	public SignatureLayer createSignatureLayerForContentObject( final String sObjectID, final String title, final String description, final Date storeDate, final String pageRange, final int layerType, final long textSize );
	public SignatureLayer createSignatureLayerForRepresentation( final String sObjectID, final String title, final String description, final Date storeDate, final String pageRange, final int layerType, final long textSize );
	
	/**
	 * All three attribute builders start from an AttributeDefinition. This one takes typed
	 * InformationObjectReference values; the next two take one Object or a List<Object>.
	 */
	public Attribute createAttributeWithReferences( final AttributeDefinition attributeDefinition, final List<InformationObjectReference> values );
	public Attribute createAttribute( final AttributeDefinition attributeDefinition, final Object value );
	/**
	 * A List<Object> is itself an Object. So an ArrayList<Object> argument selects this overload,
	 * because it is the more specific one. A List<String> is not a List<Object>, so it resolves to
	 * the single-value overload above.
	 */
	public Attribute createAttribute( final AttributeDefinition attributeDefinition, final List<Object> values );
	
	/**
	 * Here file is a long. The three flags mean base element, stored content and original content,
	 * in that order. The longer forms put these flags in a different order, so check each
	 * positional call against its own signature.
	 */
	public ContentObject createContentObject( final long file, final String sName, final Date storeDate, boolean bBaseElement, boolean bStoredContent, boolean bOriginalContent );
	/**
	 * The overload below has the same first eleven arguments and drops only the trailing
	 * StorageLocator.
	 */
	public ContentObject createContentObject( final String sID, final Date expired, final String title, final long contentSize, final String contenttype, final Date _createdate, final String titleText, final boolean hasStoredContent, final String _filesystemreference, final boolean hasOriginalContent, final boolean baseElement, final StorageLocator _storagelocator );
	public ContentObject createContentObject( final String sID, final Date expired, final String title, final long contentSize, final String contenttype, final Date _createdate, final String titleText, final boolean hasStoredContent, final String _filesystemreference, final boolean hasOriginalContent, final boolean baseElement );
	/**
	 * This is the only content-object form with an index string, a boxed Integer contentIndex and
	 * an isDefaultContent flag. Because contentIndex is boxed, a caller can pass null for it,
	 * which a primitive int would not accept.
	 */
	public ContentObject createContentObjectWithIndex(String id, String name, Date date, String _filesystemreference, long length, String fileext, Date analyzedDate, String index, boolean hasOriginalContent, String fromDocumentId, boolean hasStoredContent, boolean isDefaultContent, Integer contentIndex);
	/**
	 * Takes the eleven-argument form's fields with fromDocumentId inserted second. Both leading
	 * parameters are Strings, so swapping id and fromDocumentId still compiles.
	 */
	public ContentObject createContentObject(String id, String fromDocumentId, Date expired, String title, long contentSize, String contenttype, Date _createdate, String titleText, boolean hasStoredContent, String _filesystemreference, boolean hasOriginalContent, boolean baseElement);
	
	/**
	 * The short representation forms take a name and a label. The long forms take an ID, title,
	 * description, meta type, original file name and creation date. Each has a variant that adds
	 * an Integer sortOrder.
	 */
	public Representation createRepresentation( final String sName, final boolean bBaseElement, final String label  );
	public Representation createRepresentation(final String sName, final boolean bBaseElement, final String label, final Integer sortOrder);
	public Representation createRepresentation( final String sID, final String sTitle, final String sDescription, final boolean bBaseElement, final RepresentationMetaType eRepresentationMetaType, final String originalfilename, final Date dDateCreate  );
    public Representation createRepresentation( final String sID, final String sTitle, final String sDescription, final boolean bBaseElement, final RepresentationMetaType eRepresentationMetaType, final String originalfilename, final Date dDateCreate, final Integer sortOrder  );
    
    /**
     * iType is a plain int; this interface does not fix its allowed values.
     */
    public InformationObjectReference createDocumentReference( final String sObjectID, final Date dExpired, final int iType, final String title );
    public InformationObjectReference createReference( final ContentRepositorySearchable pCRS );
    /**
     * Batch counterpart of the single-searchable createReference above.
     */
    public List<InformationObjectReference> createReferences( final List<ContentRepositorySearchable> lstCRS );
    public InformationObjectReference createReference( final ContentRepositorySearchable pCRS, final int numberOfVersions );

    /**
     * Takes the fields of createDocumentReference plus a versionRevision string. The overload
     * below builds the reference from an existing EntityVersion instead.
     */
    public VersionedInformationObjectReference createVersionedDocumentReference( final String sObjectID, final Date dExpired,
            final int iType, final String title, final String versionRevision );
    
    public VersionedInformationObjectReference createVersionedDocumentReference( final EntityVersion pEntityVersion );

	/**
	 * Unlike createDocument, this takes no name, type or repository and declares no
	 * NoPermissionException.
	 */
	public DocumentVersion createDocumentVersion(final ReleaseStatus _releasestatus, final List<Attribute> _attributes, final Date _createdate, final boolean isBaseElement );
	
	/**
	 * RelationshipFactory.createLock takes the same arguments plus a trailing LockScope; this
	 * version has no scope argument.
	 */
	public Lock createLock( final String sID, final String sOwnerID, final String dn, final String title, final boolean bTitleCouldBeTranslated, final LockGranularity eExtGranularity, final LockType lockType );
	
	/**
	 * RelationshipFactory declares a builder with the same single name argument.
	 */
	public AdditionalItem createAdditionalItem(String name);
}
