/*
 * Client-side model of a document type that wraps a DocumentTypeData transfer object and keeps its
 * allowed MIME types in a separate MimeTypesContainedImpl helper. Most getters and setters read
 * and write the DTO directly and mark it dirty through setDirtyFlag. MIME-type edits stay in the
 * helper until prepareSave copies them into the DTO, and only if the helper reports itself dirty.
 * save creates or updates the type through the schema management service, takes the returned DTO,
 * and rebuilds the collections and helper from it. attach passes a session and cache strategy to
 * the superclass and the helper, using identity hash codes to visit each instance once.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionAutomaticDeletionMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionDeletionRule;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * local implementation of doctypes
 */
public class DocumentTypeImpl extends EntityTypeImpl<DocumentTypeData>
	implements DocumentType {
    /**
     * Created by the first initializeDocumentTypeCollections call and later only reset, so it is
     * non-null once construction ends; the MIME-type methods delegate to it.
     */
    private MimeTypesContainedImpl mimeTool;


    /**
     * Instantiates a new document type impl.
     * 
     * @param session
     *            the session
     * @param data
     *            the data
     */
    DocumentTypeImpl(SEDNASessionBean session, DocumentTypeData data) {
	super(session, data);
	// mimeTool is still null here, so this call creates the helper rather than resetting it.
	initializeDocumentTypeCollections();
    }


    @Override
    protected InformationObjectType load(String id)  throws ServiceException {
	return getSEDNASession().getSchemaService().findDocumentType(id);
    }


    public void addMimeType(MimeType mimeType){
	mimeTool.addMimeType(mimeType);
    }
    

    public void removeMimeType(MimeType mimeType){
	mimeTool.removeMimeType(mimeType);
    }
    

    public void setMimeTypes(List<MimeType> mimeTypes){
	mimeTool.setMimeTypes(mimeTypes);
    }


    @Override
    public boolean allowsDocumentInstanceRights() {
	return InfObjTypeHelper.allowsDocumentInstanceRights(this);
    }


    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
	// identityHashCode rather than hashCode, so two distinct but equal objects are still each
	// recorded; the set holds the instances already visited in this attach traversal.
	int hashnr = System.identityHashCode(this);
	if (hash == null) {
	    // A fresh synchronized set starts a traversal; the same set is then handed to super.attach
	    // and mimeTool.attach so all of them share one visited record.
	    hash = Collections.synchronizedSet(new HashSet<Integer>());
	} else {
	    // Returning early for an instance already visited stops object graphs with cycles from
	    // recursing without end.
	    if (hash.contains(hashnr)) {
		// attach nur einmal!
		return;
	    }
	}
	super.attach(sednaSession, strategy, hash);
	// Checked again because super.attach received the same set and may already have added this id.
	if (!hash.contains(hashnr)) {
	    hash.add(hashnr);
	}
	// Runs after this instance is recorded, so a path from the MIME helper back to this type
	// returns at the check above.
	mimeTool.attach(sednaSession, strategy, hash);
    }

    
    /** {@inheritDoc} */
    public String getFulltextDescriptor() {
	return dto.getFulltextDescriptor();
    }
    
    
    /** {@inheritDoc} */
    public MimeType getMimeTypeByExtension(final String ext) {
	return mimeTool.getMimeTypeByExtension(ext);
    }

    /** {@inheritDoc} */
    public List<MimeType> getMimeTypes() {
	return mimeTool.getMimeTypes();
    }


    public MixedMimetypeMode getMixedMimetypeMode() {
	// The null check guards only a missing DTO; the base schema enum is converted to the client
	// enum of the same name through CommonUtils.safeValueOf.
	com.sytavia.sedna.base.schema.MixedMimetypeMode m = dto==null ? null : dto.getMixedMimetypeMode();
	return CommonUtils.safeValueOf(MixedMimetypeMode.class, m);
    }


    @Override
    public boolean isDocumentSecured() {
	return InfObjTypeHelper.isDocumentSecured(this);
    }


    public boolean isMimeTypeAllowed(String mimeName) {
	return mimeTool.isMimeTypeAllowed(mimeName);
    }


    /**
     * calls the document type save web service and resets the state of 
     * all collections
     */
    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
	// Done before the try block, so an invalid session surfaces as InvalidSessionException and is
	// not wrapped.
	checkSessionValidity();
	try {
	    // Must run before the service call so pending MIME-type changes are already in the DTO
	    // that is sent.
	    prepareSave();
	    // A null SEDNA id means the type has never been stored, so it is created; otherwise it is
	    // updated.
	    if (this.getSednaId() == null) {
		dto = ((DocumentTypeImpl)getSEDNASession().getSchemaManagementService().createDocumentType(this)).getDTO();
	    } else {
		dto = ((DocumentTypeImpl)getSEDNASession().getSchemaManagementService().updateDocumentType(this)).getDTO();
	    }
	    // Rebuilds the collections and resets the helper from the DTO the service returned, so
	    // they hold server values and no longer report old changes.
	    initializeDocumentTypeCollections();
	} catch (Exception e) {
	    // Any failure, including the casts above or a service exception, becomes
	    // ObjectStorageFailedException with the original as its cause.
	    throw new ObjectStorageFailedException(e.getMessage(),e);
	}
    }


    @Override
    public void prepareSave() throws ObjectStorageFailedException {
	super.prepareSave();
	// The DTO's MIME list is overwritten only when the helper changed; otherwise the list already
	// in the DTO is left as it is.
	if (mimeTool.isDirty()) {
	    getDTO().setMimeTypes(mimeTool.getStateForDto());
	}
    }


    /** {@inheritDoc} */
    public void setFulltextDescriptor(String descriptor) {
	dto.setFulltextDescriptor(descriptor);
	setDirtyFlag(dto);
    }


    public void setMixedMimetypeMode(MixedMimetypeMode mixedMimetypeMode) {
	dto.setMixedMimetypeMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.MixedMimetypeMode.class, mixedMimetypeMode));
	setDirtyFlag(dto);
    }

    //
    // ====================================================================
    // Additional properties
    // ====================================================================

    //
    // --------------------------------------------------------------------
    // Document Version Deletion Rule
    // --------------------------------------------------------------------
    //

    // Dokumentversions-Löschregel
    public DocumentVersionDeletionRule getDocumentVersionDeletionRule() {
	// Read from the DTO's additional properties under this key; the setter writes the same key, so
	// both must change together.
	return dto.getAdditionalPropertySingleValue("document_type_document_version_deletion_rule", DocumentVersionDeletionRule.class);
    }

    // Dokumentversions-Löschregel
    public void setDocumentVersionDeletionRule(final DocumentVersionDeletionRule documentVersionDeletionRule) {
	dto.setAdditionalProperty("document_type_document_version_deletion_rule", documentVersionDeletionRule);
	setDirtyFlag(dto);
    }

    //
    // --------------------------------------------------------------------
    // Document Version Automatic Deletion Mode
    // --------------------------------------------------------------------
    //

    // Dokumentversions-Löschmodus
    public DocumentVersionAutomaticDeletionMode getDocumentVersionAutomaticDeletionMode() {
	return dto.getAdditionalPropertySingleValue("document_type_document_version_automatic_deletion_mode", DocumentVersionAutomaticDeletionMode.class);
    }

    // Dokumentversions-Löschmodus
    public void setDocumentVersionAutomaticDeletionMode(final DocumentVersionAutomaticDeletionMode documentVersionAutomaticDeletionMode) {
	dto.setAdditionalProperty("document_type_document_version_automatic_deletion_mode", documentVersionAutomaticDeletionMode);
	setDirtyFlag(dto);
    }

    //
    // --------------------------------------------------------------------
    // Minimal Document Versions To Keep
    // --------------------------------------------------------------------
    //

    // Minimale Anzahl an zu behaltenden Dokumentversionen
    public int getMinimalDocumentVersionsToKeep() {
	// 5 is passed as the default value for this key.
	return dto.getAdditionalPropertySingleValue("document_type_minimal_versions_to_keep", Integer.class, 5);
    }

    // Minimale Anzahl an zu behaltenden Dokumentversionen
    public void setMinimalDocumentVersionsToKeep(final int minimalDocumentVersionsToKeep) {
	// The int is boxed to Integer, the type the getter reads back.
	dto.setAdditionalProperty("document_type_minimal_versions_to_keep", minimalDocumentVersionsToKeep);
	setDirtyFlag(dto);
    }


    @Override
    public CheckUpReferencesOnDelete getCheckUpReferencesOnDelete() {
        return super.getCheckUpReferencesOnDelete();
    }


    @Override
    public void setCheckUpReferencesOnDelete(
	    CheckUpReferencesOnDelete checkOnDelete) {
	super.setCheckUpReferencesOnDelete(checkOnDelete);
    }
    
    
    /**
     * @return name
     */
    @Override
    public String toString(){
	// Lists and logs therefore show the type's name; a null name gives null.
	return getName();
    }

    /**
     * special add method for DocumentType; adds new objects and updates
     * existing ones that are in state UPDATE
     */
    @Override
    protected void addSednaObjectsToList(List objectsToAdd, List list) {
	// Every element is cast to IdentifiableObjectImpl, and list must be an UnmodifiableList
	// because additions go through its backing modifiable list.
	for (Object object :  objectsToAdd) {
	    // Matching is by SEDNA id, so an object whose id is already in the list is never added a
	    // second time.
	    if (!containsSednaObjectWithId(list, ((IdentifiableObjectImpl)object).getSednaId())) {
		setAddFlag((ModifiableData)((IdentifiableObjectImpl)object).getDTO());
		((UnmodifiableList)list).getModifiableList().add(object);
	    } else {
		// An existing entry is replaced only when the incoming DTO is in state UPDATE; other
		// states leave it untouched.
		if (((IdentifiableData)((IdentifiableObjectImpl)object).getDTO()).getState() == TOState.UPDATE) {
		    updateSednaObjectInList(list, (IdentifiableObjectImpl)object);
		}
	    }
	}
    }


    /**
     * copies information object collections into local copies. Method is used of
     * constructor and save.
     */
    @SuppressWarnings("unchecked")
    protected void initializeDocumentTypeCollections() {
	// Superclass collections are copied from the DTO before the MIME helper is handled.
	super.initializeInformationObjectCollections(dto);
	// After a save the existing helper is reset in place, so references to it stay valid; only the
	// constructor's call creates it.
	if (null != mimeTool) {
	    mimeTool.resetDtoState(dto.getMimeTypes());
	} else {
	    mimeTool = new MimeTypesContainedImpl(getSEDNASession(), dto.getMimeTypes());
        }
    }

}
