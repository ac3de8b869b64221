/*
 * Client-side model of an information object type that keeps most of its settings as named
 * additional properties in the transfer object. Getters read a property and fall back to a default
 * when it is absent (false for fulltext combining, true for allowing reduction of the minimal
 * lifecycle state and for changing automatic links only). Setters mostly write through
 * setAdditionalProperty, while a few write the DTO directly and then call setDirtyFlag themselves.
 * Enum settings are stored as names or server enums and mapped to client enums by name. Settings
 * needing newer servers are guarded by session version checks, and the primary parent type is
 * resolved lazily through the schema service and cached until its id changes or the object is
 * re-attached.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AllowedAsParentType;
import com.sytavia.sedna.client.model.AnnotationFulltextUsage;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AutoLinkCreationSupport;
import com.sytavia.sedna.client.model.AutoLinkEstablishFor;
import com.sytavia.sedna.client.model.AutoLinkEstablishOn;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritAttributeDefinitionBehaviour;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.PrimaryParentSupport;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class InformationObjectTypeImpl<T extends InformationObjectTypeData> extends BaseInformationObjectTypeImpl<T> implements InformationObjectTypeInt, PrimaryParentSupport, RelationshipLimitationsInt, AutoLinkCreationSupport {

	private static final long serialVersionUID = -989065845633448787L;

	/**
	 * The information object collections are initialised from the same data once the base
	 * construction is done.
	 */
	protected InformationObjectTypeImpl(SEDNASessionBean session, T data) {
		super(session, data);
		initializeInformationObjectCollections(data);
	}
	
	/**
	 * Looks the type up by id through the current session's schema service.
	 */
	protected InformationObjectType load(String id) throws ServiceException {
		return getSEDNASession().getSchemaService()
				.findInformationObjectType(id);
	}
	
	@Override
	public void attach(final SEDNASession sednaSession,
			final SessionCacheStrategy strategy, final Set<Integer> hash) {
		// The cached parent type was resolved through the previous session, so it is dropped
		// before re-attaching; the next get resolves it again against the new session.
		associatedPrimaryObjectParentType.clear();
		super.attach(sednaSession, strategy, hash);
	}

	public ContentRepository getDefaultRepository()
			throws InvalidSessionException {

		// Session validity is checked before any lookup; a ServiceException from the lookup is
		// rethrown as LazyInitializationFailedException keeping its message and cause.
		checkSessionValidity();

		try {

			return SEDNAUtilsImpl.findContentRepository(getSEDNASession(), 
					getDefaultRepositoryId());
			
		} catch (ServiceException e) {

			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}
	
	public LifecycleState getMinimalLifecycleState() {
		// Converts the server-side LifecycleState stored in the DTO to the client enum; the setter
		// converts the other way and marks the DTO dirty.
		return CommonUtils.safeValueOf(LifecycleState.class, dto.getMinimalLifecycleState());
	}

	public void setMinimalLifecycleState(LifecycleState minimalLifecycleState) {
		dto.setMinimalLifecycleState(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.LifecycleState.class, minimalLifecycleState));
		setDirtyFlag(dto);
	}
	
	public boolean getUsesFulltextCombining() {
		final Boolean usesFulltextCombining = dto.getAdditionalPropertySingleValue("ft_comb", Boolean.class);
		// An absent property reads as false.
		return null != usesFulltextCombining ? usesFulltextCombining.booleanValue() : false;
	}
	
	public void setUsesFulltextCombining(boolean usesFulltextCombining) {
		setAdditionalProperty("ft_comb", usesFulltextCombining);
	}
	
	public Set<AdditionalItemType> getAdditionalItemsForFulltext() {
		final Set<AdditionalItemType> ftAddItems = dto.getAdditionalPropertySet(
				"ft_additems", AdditionalItemType.class);
		// When the property is absent a new empty EnumSet is returned instead of null.
		return null != ftAddItems ? ftAddItems : EnumSet
				.noneOf(AdditionalItemType.class);
	}
	
	public void setAdditionalItemsForFulltext(
			Set<AdditionalItemType> additionalItemTypes) {
		setAdditionalProperty("ft_additems", additionalItemTypes);
	}

	public AnnotationFulltextUsage getAnnotationFulltextUsage() {
		
		// The property holds the server enum; it is mapped to the client enum by constant name,
		// and Enum.valueOf throws IllegalArgumentException if the client enum lacks that name.
		final com.sytavia.sedna.base.schema.AnnotationFulltextUsage serverAnnotationFulltextUsage = dto.getAdditionalPropertySingleValue(
				"ft_annotation", com.sytavia.sedna.base.schema.AnnotationFulltextUsage.class);

		AnnotationFulltextUsage annotationFulltextUsage = null;
		if (serverAnnotationFulltextUsage != null) {
			annotationFulltextUsage = AnnotationFulltextUsage.valueOf(serverAnnotationFulltextUsage.name());
		}

		// An absent property yields NONE rather than null.
		return null != annotationFulltextUsage ? annotationFulltextUsage : AnnotationFulltextUsage.NONE;
	}

	public void setAnnotationFulltextUsage(AnnotationFulltextUsage annotationFulltextUsage) {

		// A null argument is passed on to setAdditionalProperty as null; otherwise the client
		// constant is mapped to the server enum by name.
		com.sytavia.sedna.base.schema.AnnotationFulltextUsage serverAnnotationFulltextUsage = null;
		if (annotationFulltextUsage != null) {
			serverAnnotationFulltextUsage = com.sytavia.sedna.base.schema.AnnotationFulltextUsage.valueOf(annotationFulltextUsage.name());
		}

		setAdditionalProperty("ft_annotation", serverAnnotationFulltextUsage);
	}

	public boolean isReductionOfMinimalLifecycleStateAllowed() {
		
		final Boolean allowReductionOfMinimalLifecycleState = dto.getAdditionalPropertySingleValue(
				"allow_Reduction_Of_Minimal_LifecycleState", Boolean.class);
		
		// Unlike the other boolean flags, an absent property means reduction is allowed.
		return null != allowReductionOfMinimalLifecycleState ? allowReductionOfMinimalLifecycleState.booleanValue() : true;
	}
	
	public void setReductionOfMinimalLifecycleStateAllowed(boolean value) {
		setAdditionalProperty("allow_Reduction_Of_Minimal_LifecycleState", value);
	}

	public String getAssociatedPrimaryObjectParentTypeId() {
		return dto.getAdditionalPropertySingleValue(
				"infObjType_pps_primObjParentType", String.class);
	}

	public void setAssociatedPrimaryObjectParentTypeId(String associatedPrimaryObjectParentTypeId) {
		setAdditionalProperty("infObjType_pps_primObjParentType", associatedPrimaryObjectParentTypeId);
		// Clearing the cache after changing the id makes the next
		// getAssociatedPrimaryObjectParentType resolve the new id.
		associatedPrimaryObjectParentType.clear();
	}

	/**
	 * The cache calls newObject when it holds no value: no stored id gives null, otherwise the id
	 * is looked up in a one-element batch query and the entry for that id is cast to
	 * AllowedAsParentType; a SchemaServiceException becomes LazyInitializationFailedException.
	 */
	private SoftReferenceCache<AllowedAsParentType, LazyInitializationFailedException> associatedPrimaryObjectParentType = new SoftReferenceCache<AllowedAsParentType, LazyInitializationFailedException>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected AllowedAsParentType newObject() throws LazyInitializationFailedException {
			
			final String id = getAssociatedPrimaryObjectParentTypeId();
			try {
				return id == null ? null : (AllowedAsParentType) getSEDNASession().getSchemaService()
					.findAllInformationObjectTypesV2(SERCollectionUtils.inlineSet(id)).get(id);
			} catch (SchemaServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	
	public AllowedAsParentType getAssociatedPrimaryObjectParentType() {
		return associatedPrimaryObjectParentType.get();
	}

	public void setAssociatedPrimaryObjectParentType(AllowedAsParentType type) {
		final String id;
		if (null != type) {
			// Only saved types can be referenced, so a blank sednaId is rejected; a null type
			// clears the stored id.
			if (StringUtils.isBlank(type.getSednaId())) {
				throw new IllegalArgumentException("sednaId of the parent type must not be null. Save the object first.");
			}
			id = type.getSednaId();
		} else {
			id = null;
		}
		setAssociatedPrimaryObjectParentTypeId(id);
	}

	public boolean isRequiresRelationshipForParent() {
		// Defaults to false when the property is absent; the same holds for the auto-establish
		// flag below.
		return dto.getAdditionalPropertyBoolean(
				"infObjType_pps_require_rela", false);
	}

	public void setRequiresRelationshipForParent(boolean requiresRelationshipForParent) {
		setAdditionalProperty("infObjType_pps_require_rela", requiresRelationshipForParent);
	}

	public boolean isAutomaticallyEstablishPrimaryParentConnection() {
		return dto.getAdditionalPropertyBoolean(
				"infObjType_pps_auto_establish", false);
	}

	public void setAutomaticallyEstablishPrimaryParentConnection(boolean value) {
		setAdditionalProperty("infObjType_pps_auto_establish", value);
	}
	
	public InheritPermissionBehaviour getInheritedPermissionBehaviour() {
		
		// Stored as the enum constant name; absent gives null, and an unknown name makes valueOf
		// throw IllegalArgumentException.
		final String value = dto
				.getAdditionalPropertySingleValue("infObjType_pps_inherit_perm_behaviour", String.class);
		if (null != value) {
			return InheritPermissionBehaviour.valueOf(value);
		}
		return null;
	}

	public void setInheritedPermissionBehaviour(
			InheritPermissionBehaviour behaviour) {
		setAdditionalProperty("infObjType_pps_inherit_perm_behaviour", null != behaviour ? behaviour.name() : null);
	}

	public Set<String> getAllowedTargetObjectTypeIds() {
		// Callers get a read-only view; changes go through the setter or the add and remove
		// methods.
		return Collections.unmodifiableSet(
				dto.getAdditionalPropertySet("infObjType_relalimit_allowTargetObjTypes", String.class));
	}

	public void setAllowedTargetObjectTypeIds(
			Set<String> allowedTargetObjectTypeIds) {
		// Writes the DTO directly instead of using setAdditionalProperty, so the dirty flag is set
		// explicitly here.
		dto.setAdditionalProperty("infObjType_relalimit_allowTargetObjTypes", allowedTargetObjectTypeIds);
		setDirtyFlag(dto);
		
	}

	public boolean addAllowedTargetObjectType(
			InformationObjectType... allowedTypes) {
		// The inherited helper stores the sednaIds of the given types in the string-set property,
		// using the message when a type has no id yet.
		return addIdentifableToAdditionalPropertyStringSet("infObjType_relalimit_allowTargetObjTypes", 
				"SednaId of the allowed type must not be null. Save the object first.", allowedTypes);
	}

	public boolean removeAllowedTargetObjectType(
			InformationObjectType... types) {
		return removeIdentifiableFromAdditionalPropertyStringSet("infObjType_relalimit_allowTargetObjTypes", types);
	}

	public Set<String> getAllowedTargetRepositoryIds() {
		return Collections.unmodifiableSet(
				dto.getAdditionalPropertySet("infObjType_relalimit_allowTargetContReps", String.class));
	}

	public void setAllowedTargetRepositoryIds(
			Set<String> allowedTargetRepositoryIds) {
		dto.setAdditionalProperty("infObjType_relalimit_allowTargetContReps", allowedTargetRepositoryIds);
		setDirtyFlag(dto);
		
	}

	public boolean addAllowedTargetRepository(
			ContentRepository... contentRepositories) {
		// Same helper as for target types, applied to content repositories and their own property
		// key.
		return addIdentifableToAdditionalPropertyStringSet("infObjType_relalimit_allowTargetContReps", 
				"SednaId of the allowed content repository must not be null. Save the object first.", contentRepositories);
	}

	public boolean removeAllowedTargetRepository(
			ContentRepository... contentRepository) {
		return removeIdentifiableFromAdditionalPropertyStringSet("infObjType_relalimit_allowTargetContReps", contentRepository);
	}
	
	protected List<MappedAttributeDefinition> getMappedAttributeDefinitions() throws InvalidSessionException {
		
		// Only servers of version 3.3 or newer are queried; on older servers null is returned
		// without checking the session.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			
			checkSessionValidity();

			try {
				
				final ModifiableAttributeDefinitionMappingSupport support = 
						getSEDNASession().getSchemaService().findAttributeDefinitionMapping(getId());

				// The modifiable mapping is cast to AttributeDefinitionMappingSupport to read its
				// mapped definitions; no mapping gives null.
				return support == null ? null : ((AttributeDefinitionMappingSupport)support).getMappedAttributeDefinitions();
				
			} catch (ServiceException e) {
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}
		}
		
		return null; // do nothing with lower server version
	}
	
	protected InheritAttributeDefinitionBehaviour getInheritAttributeDefinitionBehaviour() {
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			
			// Stored as the enum constant name; absent or an older server yields null.
			final String value = dto.getAdditionalPropertySingleValue("infObjType_ppt_inherit_attdef_behaviour", String.class);
			if (null != value) {
				return InheritAttributeDefinitionBehaviour.valueOf(value);
			}
			
		}
		return null; // do nothing with lower server version
	}
	
	protected void setInheritAttributeDefinitionBehaviour(
			InheritAttributeDefinitionBehaviour behaviour) {
		// On servers older than 3.3 this setter does nothing, so the value is silently dropped.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			
			setAdditionalProperty("infObjType_ppt_inherit_attdef_behaviour", null != behaviour ? behaviour.name() : null);					
		}
	}

	protected CheckUpReferencesOnDelete getCheckUpReferencesOnDelete() {
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			
			// Same storage as the inherit behaviour: enum name in an additional property, read
			// only on 3.3 or newer.
			final String value = dto.getAdditionalPropertySingleValue("infObjType_checkup_ref_on_delete", String.class);
			if (null != value) {
				return CheckUpReferencesOnDelete.valueOf(value);
			}
			
		}
		return null; // do nothing with lower server version
	}
	
	protected void setCheckUpReferencesOnDelete(
			CheckUpReferencesOnDelete checkOnDelete) {
		// Ignored on servers older than 3.3.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			
			setAdditionalProperty("infObjType_checkup_ref_on_delete", null != checkOnDelete ? checkOnDelete.name() : null);					
		}
	}

	public AutoLinkEstablishFor getAutoLinkEstablishFor() {
		
		// Auto-link settings need server version 3.4 or newer; older servers read null and the
		// setters do nothing.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
			
			final String value = dto.getAdditionalPropertySingleValue("infobjtype.autolink.establish.for", 
					String.class);
			if (null != value) {
				return AutoLinkEstablishFor.valueOf(value);
			}
		}
		return null; // unsupported for lower server version
	}

	public void setAutoLinkEstablishFor(AutoLinkEstablishFor autoLinkEstablishFor) {
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
			setAdditionalProperty("infobjtype.autolink.establish.for", null != autoLinkEstablishFor ? autoLinkEstablishFor.name() : null);					
		}
	}

	public Set<AutoLinkEstablishOn> getAutoLinkEstablishOn() {
		
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
			
			final Set<AutoLinkEstablishOn> autoLinksEstablishOn = dto.getAdditionalPropertySet(
					"infobjtype.autolink.establish.on", AutoLinkEstablishOn.class);
			// On a 3.4 server an absent property gives an empty set, but older servers get null,
			// so callers must handle both.
			return null != autoLinksEstablishOn ? autoLinksEstablishOn : EnumSet
					.noneOf(AutoLinkEstablishOn.class);
		}
		
		return null; // unsupported for lower server version
	}

	public void setAutoLinkEstablishOn(
			Set<AutoLinkEstablishOn> autoLinkEstablishOns) {
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
			setAdditionalProperty("infobjtype.autolink.establish.on", autoLinkEstablishOns);
		}
	}

	public void setAutoLinkEstablishOn(
			AutoLinkEstablishOn... autoLinksEstablishOns) {
		// Varargs form builds a set from the array; a null array is passed on as null.
		setAutoLinkEstablishOn(autoLinksEstablishOns == null ? null : SERCollectionUtils.inlineSet(autoLinksEstablishOns));
		
	}

	public boolean isChangeAutomaticCreatedLinksOnly() {
		// Absent means true, so by default only automatically created links are changed.
		final boolean value = dto.getAdditionalPropertyBoolean(
				"infobjtype.change.autolinks.only", true);
		return value;
	}

	public void setChangeAutomaticCreatedLinksOnly(boolean value) {
		setAdditionalProperty("infobjtype.change.autolinks.only", value);
	}

	public boolean isDescriptorValidationActive() {
		
		// Absent means false; the setter writes the DTO directly and marks it dirty itself.
		final boolean value = dto.getAdditionalPropertyBoolean(
				"infobjtype.desc.vali.active", false);
		return value;
	}

	public void setDescriptorValidationActive(final boolean value) {
		dto.setAdditionalProperty("infobjtype.desc.vali.active", value);
		setDirtyFlag(dto);
	}

}
