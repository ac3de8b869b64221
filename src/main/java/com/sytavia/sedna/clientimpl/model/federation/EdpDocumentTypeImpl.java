/*
 * Models a document type that lives in an external data provider, on top of the generic external
 * information object type with DocumentTypeData as its DTO. Mime type edits go into a
 * MimeTypesContainedImpl helper, which is built from the DTO and re-bound to it whenever the DTO
 * changes. prepareSave copies the helper's list back into the DTO only if something changed. save
 * sends the type to the schema management service as a create or an update, then adopts the
 * returned DTO. The deprecated document-type features getters return fixed values, and their
 * setters throw NotAllowedException.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AllowedAsParentType;
import com.sytavia.sedna.client.model.AnnotationFulltextUsage;
import com.sytavia.sedna.client.model.AutoLinkEstablishFor;
import com.sytavia.sedna.client.model.AutoLinkEstablishOn;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.InheritRetentionBehaviour;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;
import com.sytavia.sedna.client.model.schema.DocumentVersionAutomaticDeletionMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionDeletionRule;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.InfObjTypeHelper;
import com.sytavia.sedna.clientimpl.model.MimeTypesContainedImpl;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class EdpDocumentTypeImpl extends EdpInformationObjectTypeImpl<DocumentTypeData> implements EdpDocumentType {

	/**
	 * Holds the editable mime type list for this type, seeded from the DTO's mime types. Mime type
	 * changes stay here until prepareSave copies them into the DTO.
	 */
	private MimeTypesContainedImpl mimeTool;

	public EdpDocumentTypeImpl(SEDNASessionBean session, DocumentTypeData data) {
		super(session, data);
		// Runs after the superclass constructor so that mimeTool is set before any mime type
		// method, attach or prepareSave can reach it.
		initializeCollections();
	}
	
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		// The helper gets the same session, cache strategy and hash set as the type itself, so its
		// mime type objects are bound to the same session.
		super.attach(sednaSession, strategy, hash);
		mimeTool.attach(sednaSession, strategy, hash);
	}

	public ContentRepository getDefaultRepository() throws InvalidSessionException {
		// Returns null without touching the session or the DTO; the repository id of this type is
		// resolved as an external repository by getDefaultExternalRepository in the superclass.
		return null;
	}

	public boolean getInstancesAreVersioned() {
		// Read directly from the current DTO, so after save it shows the value the server
		// returned.
		return this.dto.getInstancesAreVersioned();
	}
	
    @Override
    public void prepareSave() throws ObjectStorageFailedException {
        // The superclass preparation runs first; the mime types are then written only when the
        // helper reports changes, so an untouched list leaves the DTO's mime types exactly as
        // received.
        super.prepareSave();
        if (this.mimeTool.isDirty()) {
            this.getDTO().setMimeTypes(this.mimeTool.getStateForDto());
        }
    }
    
	/**
	 * Overrides the superclass save so the type goes through the document type operations of the
	 * schema management service rather than the generic information object type ones.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// This check sits outside the try block, so a session failure reaches the caller as is and
		// is not wrapped in ObjectStorageFailedException.
		this.checkSessionValidity();
		try
		{
	        this.prepareSave();
	        EdpDocumentType persistent;
	        // A null SEDNA id means the type has never been stored, so it is created; otherwise
	        // the existing type is updated.
	        if (this.getSednaId() == null) {
	            persistent = this.getSEDNASession().getSchemaManagementService().createDocumentType(this);
	        } else {
	            persistent = this.getSEDNASession().getSchemaManagementService().updateDocumentType(this);
	        }
	        // The returned DTO replaces the local one, and initializeCollections then re-binds the
	        // helper to it. Without that call the helper would still hold the mime types of the
	        // old DTO.
	        this.dto = (DocumentTypeData)persistent.getDTO();
	        this.initializeCollections();
		}
        catch (Exception e) {
            // Every failure inside the try block, including service errors and a
            // ClassCastException from the DTO cast, is rethrown with the original message and
            // cause.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
        	
	}
	
    @Override
    public void addMimeType(MimeType mimeType) {
        // All mime type methods delegate to the helper. Their changes reach the server only when
        // save runs prepareSave.
        this.mimeTool.addMimeType(mimeType);
    }

    @Override
    public void removeMimeType(MimeType mimeType) {
        this.mimeTool.removeMimeType(mimeType);
    }

    @Override
    public MimeType getMimeTypeByExtension(String ext) {
        return this.mimeTool.getMimeTypeByExtension(ext);
    }

    @Override
    public List<MimeType> getMimeTypes() {
        return this.mimeTool.getMimeTypes();
    }

    @Override
    public boolean isMimeTypeAllowed(String mimeName)
    {
        return this.mimeTool.isMimeTypeAllowed(mimeName);
    }

    @Override
    public void setMimeTypes(List<MimeType> mimeTypes) {
        this.mimeTool.setMimeTypes(mimeTypes);
    }

	@Override
	protected void initializeCollections() {
		// The superclass collections are rebuilt first.
		super.initializeCollections();
        // The first call, from the constructor, creates the helper. Later calls, such as the one
        // after save, reset the existing helper to the new DTO's list, so the same helper object,
        // already passed through attach, keeps serving the mime type methods.
        if (null != this.mimeTool) {
            this.mimeTool.resetDtoState(this.dto.getMimeTypes());
        } else {
            this.mimeTool = new MimeTypesContainedImpl(this.getSEDNASession(), this.dto.getMimeTypes());
        }
	}

	@Override
	public String getDisplayNameRule() {
		// Both display rules are read from the DTO by InfObjTypeHelper. The two permission checks
		// below pass the whole object instead.
		return InfObjTypeHelper.getDisplayNameRule(this.dto);
	}

	@Override
	public String getDisplayTypeRule() {
		return InfObjTypeHelper.getDisplayTypeRule(this.dto);
	}

	@Override
	public boolean allowsDocumentInstanceRights() {
		return InfObjTypeHelper.allowsDocumentInstanceRights(this);
	}

	@Override
	public boolean isDocumentSecured() {
		return InfObjTypeHelper.isDocumentSecured(this);
	}

	
	/**
	 * The deprecated members from here on keep the document type contract. Getters return fixed
	 * values (null, false, 0, true or an empty set), and every setter, adder and remover throws
	 * NotAllowedException, so the failure happens at the call and not at save.
	 */
	@Deprecated
	public String getFulltextDescriptor() {
		return null;
	}

	@Deprecated
	public MixedMimetypeMode getMixedMimetypeMode() {
		return null;
	}
	
	@Deprecated
	public void setFulltextDescriptor(String descriptor) {
		throw new NotAllowedException("fulltext descriptor is not supported for edp document types");
	}
	
	@Deprecated
	public void setMixedMimetypeMode(MixedMimetypeMode mixedMimetypeMode) {
		throw new NotAllowedException("mixed mimetype mode is not supported for edp document types");
	}
	

	@Deprecated
	@Override
	public DocumentVersionDeletionRule getDocumentVersionDeletionRule() {
		return null;
	}

	@Deprecated
	@Override
	public void setDocumentVersionDeletionRule(DocumentVersionDeletionRule documentVersionDeletionRule) {
		throw new NotAllowedException("deletion rule is not supported for edp document types");
	}

	@Deprecated
	@Override
	public DocumentVersionAutomaticDeletionMode getDocumentVersionAutomaticDeletionMode() {
		return null;
	}

	@Deprecated
	@Override
	public void setDocumentVersionAutomaticDeletionMode(DocumentVersionAutomaticDeletionMode documentVersionAutomaticDeletionMode) {
		throw new NotAllowedException("DocumentVersionAutomaticDeletionMode is not supported for edp document types");
	}

	@Deprecated
	@Override
	public int getMinimalDocumentVersionsToKeep() {
		// Returns 0 and never reads the DTO.
		return 0;
	}

	@Deprecated
	@Override
	public void setMinimalDocumentVersionsToKeep(int minimalDocumentVersionsToKeep) {
		throw new NotAllowedException("minimalDocumentVersionsToKeep is not supported for edp document types");
	}

	@Deprecated
	@Override
	public AutoLinkEstablishFor getAutoLinkEstablishFor() {
		return null;
	}

	@Deprecated
	@Override
	public void setAutoLinkEstablishFor(AutoLinkEstablishFor autoLinkEstablishFor) {
		throw new NotAllowedException("AutoLinkEstablishFor is not supported for edp document types");
	}

	@Deprecated
	@Override
	public Set<AutoLinkEstablishOn> getAutoLinkEstablishOn() {
		// Returns null, not an empty set, so callers must check for null.
		return null;
	}

	@Deprecated
	@Override
	public void setAutoLinkEstablishOn(Set<AutoLinkEstablishOn> autoLinkEstablishOns) {
		throw new NotAllowedException("AutoLinkEstablishFor is not supported for edp document types");
	}

	@Deprecated
	@Override
	public void setAutoLinkEstablishOn(AutoLinkEstablishOn... autoLinkEstablishOns) {
		throw new NotAllowedException("AutoLinkEstablishFor is not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean isChangeAutomaticCreatedLinksOnly() {
		return false;
	}

	@Deprecated
	@Override
	public void setChangeAutomaticCreatedLinksOnly(boolean changeAutomaticCreatedLinksOnly) {
		throw new NotAllowedException("changeAutomaticCreatedLinksOnly is not supported for edp document types");
		
	}

	@Deprecated
	@Override
	public CheckUpReferencesOnDelete getCheckUpReferencesOnDelete() {
		return null;
	}

	@Deprecated
	@Override
	public void setCheckUpReferencesOnDelete(CheckUpReferencesOnDelete checkOnDelete) {
		throw new NotAllowedException("changeAutomaticCreatedLinksOnly is not supported for edp document types");
    }

	@Deprecated
	@Override
	public boolean isAtomic() {
		// Always returns true for this class.
		return true;
	}

	@Deprecated
	@Override
	public Set<RetentionRuleEntityTypeAssociation> getAvailableRetentionRules() {
		// The empty set is immutable; adding to it throws UnsupportedOperationException.
		return Collections.emptySet();
	}

	@Deprecated
	@Override
	public InheritRetentionBehaviour getInheritRetentionFromPrimaryParentObject() {
		return null;
	}

	@Deprecated
	@Override
	public void setInheritRetentionFromPrimaryParentObject(InheritRetentionBehaviour retentionBehaviour) {
		throw new NotAllowedException("InheritRetentionBehaviour is not supported for edp document types");
	}

	@Deprecated
	@Override
	public LifecycleState getMinimalLifecycleState() {
		return null;
	}

	@Deprecated
	@Override
	public void setMinimalLifecycleState(LifecycleState minimalLifecycleState) {
		throw new NotAllowedException("minimalLifecycleState is not supported for edp document types");
	}

	@Deprecated
	@Override
	public void setUsesFulltextCombining(boolean usesFulltextCombining) {
		throw new NotAllowedException("usesFulltextCombining is not supported for edp document types");
		
	}

	@Deprecated
	@Override
	public boolean getUsesFulltextCombining() {
		return false;
	}


	@Deprecated
	@Override
	public void setAdditionalItemsForFulltext(Set<AdditionalItemType> additionalItemTypes) {
		throw new NotAllowedException("additionalItemTypes is not supported for edp document types");
	}


	@Deprecated
	@Override
	public Set<AdditionalItemType> getAdditionalItemsForFulltext() {
		return Collections.emptySet();
	}


	@Deprecated
	@Override
	public void setAnnotationFulltextUsage(AnnotationFulltextUsage annotationFulltextUsage) {
		throw new NotAllowedException("annotationFulltextUsage is not supported for edp document types");
	}


	@Deprecated
	@Override
	public AnnotationFulltextUsage getAnnotationFulltextUsage() {
		return null;
	}

	@Deprecated
	@Override
	public boolean isReductionOfMinimalLifecycleStateAllowed() {
		return false;
	}

	@Deprecated
	@Override
	public void setReductionOfMinimalLifecycleStateAllowed(boolean value) {
		throw new NotAllowedException("flag reductionOfMinimalLifecycleStateAllowed is not supported for edp document types");
	}

	@Deprecated
	@Override
	public String getAssociatedPrimaryObjectParentTypeId() {
		return null;
	}

	@Deprecated
	@Override
	public void setAssociatedPrimaryObjectParentTypeId(String associatedPrimaryObjectParentTypeId) {
		throw new NotAllowedException("associatedPrimaryObjectParentTypeId is not supported for edp document types");
	}

	@Deprecated
	@Override
	public AllowedAsParentType getAssociatedPrimaryObjectParentType() {
		return null;
	}

	@Deprecated
	@Override
	public void setAssociatedPrimaryObjectParentType(AllowedAsParentType type) {
		throw new NotAllowedException("associatedPrimaryObjectParentType is not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean isRequiresRelationshipForParent() {
		return false;
	}

	@Deprecated
	@Override
	public void setRequiresRelationshipForParent(boolean value) {
		throw new NotAllowedException("flag requiresRelationshipForParent is not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean isAutomaticallyEstablishPrimaryParentConnection() {
		return false;
	}

	@Deprecated
	@Override
	public void setAutomaticallyEstablishPrimaryParentConnection(boolean value) {
		throw new NotAllowedException("flag AutomaticallyEstablishPrimaryParentConnection is not supported for edp document types");
	}

	@Deprecated
	@Override
	public InheritPermissionBehaviour getInheritedPermissionBehaviour() {
		return null;
	}

	@Deprecated
	@Override
	public void setInheritedPermissionBehaviour(InheritPermissionBehaviour behaviour) {
		throw new NotAllowedException("inherited permission behaviour is not supported for edp document types");
	}

	@Deprecated
	@Override
	public Set<String> getAllowedTargetObjectTypeIds() {
		// Always empty; the matching add and remove methods throw, so this set can never gain
		// entries through this class.
		return Collections.emptySet();
	}

	@Deprecated
	@Override
	public boolean addAllowedTargetObjectType(InformationObjectType... allowedTypes) {
		throw new NotAllowedException("target objects are not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean removeAllowedTargetObjectType(InformationObjectType... types) {
		throw new NotAllowedException("target objects are not supported for edp document types");
	}

	@Deprecated
	@Override
	public Set<String> getAllowedTargetRepositoryIds() {
		// Always empty, for the same reason as the target object type ids above.
		return Collections.emptySet();
	}

	@Deprecated
	@Override
	public boolean addAllowedTargetRepository(ContentRepository...contentRepositories) {
		throw new NotAllowedException("target repositories are not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean removeAllowedTargetRepository(ContentRepository...contentRepositories) {
		throw new NotAllowedException("target repositories are not supported for edp document types");
	}

	@Deprecated
	@Override
	public boolean isDescriptorValidationActive() {
		return false;
	}

	@Deprecated
	@Override
	public void setDescriptorValidationActive(boolean value) {
		throw new NotAllowedException("flag descriptorValidationActive is not supported for edp document types");
	}


	
}
