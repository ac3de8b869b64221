/*
 * Wraps an information object type's transfer data, reading and writing its properties through the
 * IBaseInformationObjectTypeData view of the DTO. The constructor and addAttributeDefinition both
 * run initializeInformationObjectCollections, which rebuilds the attribute definition references
 * and profile ids from the current DTO, so those lists always follow whichever DTO is current. The
 * instances' security object type and the default information object owner are looked up through
 * the session's services. The owner is held by a soft reference and fetched again once that
 * reference is cleared. Display, access-rule and adaptive-card settings are stored as named
 * additional properties on the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.ReadAccessRuleUsage;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.WriteAccessRuleUsage;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.IBaseInformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.NameableAccessControlledData;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Shared base for information object types. The DTO is always read through
 * IBaseInformationObjectTypeData. The attribute definition references and profile ids are copied
 * out of it at construction, and again whenever addAttributeDefinition replaces the DTO, into
 * unmodifiable lists.
 */
public abstract class BaseInformationObjectTypeImpl<T extends NameableAccessControlledData> 
		extends NameableOwnedObjectImpl<T> implements BaseInformationObjectTypeInt
{

	/**
	 * Rebuilt from the DTO's associations on construction and after each addAttributeDefinition
	 * that adds something; getAttributeDefinitionReferences hands out this list itself.
	 */
	private List<AttributeDefinitionReference> attrDefRefs;
	private List<String> attrProfileIds;
	/**
	 * Held only on this object, not in the DTO, and set solely through setSecurityObjectTypeId; it
	 * is separate from the instances' security object type id, which the DTO supplies.
	 */
	private String securityObjectTypeId;
	/**
	 * A soft reference lets the cached User be reclaimed under memory pressure;
	 * getDefaultInformationObjectOwner fetches it again by id when the reference is null or
	 * cleared.
	 */
	private Reference<User> defaultOwner;

	protected BaseInformationObjectTypeImpl(SEDNASessionBean session, T data) {
		super(session, data);
		// The cast requires every T passed in to also implement IBaseInformationObjectTypeData,
		// otherwise construction fails with ClassCastException.
		initializeInformationObjectCollections((IBaseInformationObjectTypeData)data);
	}

	/**
	 * Casts the current DTO on each call, so after setDTO the replacement is returned.
	 */
	public IBaseInformationObjectTypeData getBaseDTO() {
		return (IBaseInformationObjectTypeData)getDTO();
	}


	/**
	 * Adds the definition on the server only when the service reports it is not yet part of this
	 * type; if it already is, nothing changes locally. Both this type and the definition need
	 * Sedna ids, that is, both must already be saved, or IncompleteDatamodelException is thrown.
	 */
	public void addAttributeDefinition(AttributeDefinition attributeDefinition, boolean mandatory, boolean readonly) throws InvalidSessionException, ObjectStorageFailedException {

		this.checkSessionValidity();
		if(this.getSednaId() == null || attributeDefinition.getSednaId() == null) {
			throw new IncompleteDatamodelException(ErrorMessages.getString("Model.infoObjectTypeOrAttributeDefNotSaved"));
		}

		try {
			if(!this.getSEDNASession().getSchemaManagementService().containsInformationObjectTypeThatAttributeDefinition(this.getSednaId(), attributeDefinition.getSednaId())) {
				List<AttributeDefinitionReference> attributeDefRefs = new ArrayList<AttributeDefinitionReference>();
				attributeDefRefs.add(attributeDefinition.createReference(mandatory, readonly));
				// The service returns the updated type, whose DTO then replaces this object's DTO
				// so local state matches the server.
				BaseInformationObjectType t = getSEDNASession().getSchemaManagementService().addAttributeDefinitionsToInformationObjectType(this, attributeDefRefs, true);
				if (t == null) {
					// A null result is reported as the type no longer existing.
					throw new IllegalStateException("the base-information-object-type " + this + " doesn't exist any longer");
				}
				this.setDTO((T)t.getDTO());
				// Without this rebuild the cached reference and profile id lists would still
				// describe the old DTO.
				initializeInformationObjectCollections(getBaseDTO());
			}
		} catch (ServiceException e) {
			// Service failures surface as ObjectStorageFailedException, with the service exception
			// kept as the cause.
			throw new ObjectStorageFailedException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		// Identity hash codes mark objects already visited in this attach pass, so a repeated
		// visit returns early instead of attaching the same object twice or recursing around a
		// cycle.
		int hashnr = System.identityHashCode(this);
		if (hash == null) {
			// A top-level call starts a fresh synchronized visited set, which is then passed to
			// the superclass and to each reference.
			hash = Collections.synchronizedSet(new HashSet<Integer>());
		} else if (hash.contains(hashnr)) {
			return;
		}
		
		super.attach(sednaSession, strategy, hash);
		// Recorded before the loop, so any reference that leads back to this type finds it already
		// visited.
		if (!hash.contains(hashnr)) hash.add(hashnr);
		
		for (AttributeDefinitionReference reference : attrDefRefs) {
			reference.attach(sednaSession, strategy, hash);
		}
	}
	
	@Override
	public List<AttributeDefinitionReference> getAttributeDefinitionReferences() {
		return attrDefRefs;
	}

	public List<String> getAttributeProfileIds() {
		return attrProfileIds;
	}

	public String getDefaultRepositoryId() {
		return getBaseDTO().getDefaultRepositoryId();
	}

	/**
	 * Returns null without a session check when no id is set; otherwise asks the security service
	 * and wraps service errors in LazyInitializationFailedException.
	 */
	public SecurityObjectType getInstancesSecurityObjectType() throws InvalidSessionException {
		if (this.getInstancesSecurityObjectTypeId() == null) return null;
		
		SecurityObjectType securityObjectType = null;
		this.checkSessionValidity();
		try {
			if(this.getInstancesSecurityObjectTypeId() != null) {
				securityObjectType = this.getSEDNASession().getSecurityService().findSecurityObjectType(this.getInstancesSecurityObjectTypeId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return securityObjectType;
	}

	@Override
	public String getInstancesSecurityObjectTypeId() {
		return getBaseDTO().getInstancesSecurityObjectTypeId();
	}

	@Override
	public String getOwnerId() {
		// Reads the owner through the NameableAccessControlledData view of the DTO rather than the
		// base interface.
		return ((NameableAccessControlledData)this.dto).getOwnerId();
	}

	public String getParentId() {
		return getBaseDTO().getParentId();
	}

	@Override
	public String getSchemaMetaType() {
		return getBaseDTO().getSchemaMetaType();
	}

	@Override
	public String getSecurityObjectTypeId() {
		return this.securityObjectTypeId;
	}

	public boolean isAbstract() {
		return getBaseDTO().isAbstract();
	}

	@Override
	public boolean isFinal() {
		return getBaseDTO().isFinal();
	}

	public boolean isInternal() {
		return getBaseDTO().isInternal();
	}
	
	public void setInternal(boolean val) {
		// transportOnly runs before the DTO value is changed.
		transportOnly();
		getBaseDTO().setInternal(val);
	}

	public void setDefaultRepositoryId(String defaultRepositoryId) {
		this.getBaseDTO().setDefaultRepositoryId(defaultRepositoryId);
		// The DTO is flagged as modified after the value is written.
		setDirtyFlag((ModifiableData)dto);
	}

	public String getDefaultInformationObjectOwnerId() {
		return getBaseDTO().getUserIdForInformationObjectOwner();
	}
	
	/**
	 * Returns the cached user while the soft reference still holds it; otherwise looks the user up
	 * by the stored id through the orga service and caches the result. A null or empty id gives
	 * null without any lookup, and lookup failures become LazyInitializationFailedException.
	 */
	public User getDefaultInformationObjectOwner() {
		User u = defaultOwner == null ? null : defaultOwner.get();
		if (u == null) {
			String s = getDefaultInformationObjectOwnerId();
			if (!StringUtils.isEmpty(s)) {
				try {
					u = getSEDNASession().getOrgaService().findUser(s);
					defaultOwner = new SoftReference<>(u);
				} catch (OrgaServiceException e) {
					throw new LazyInitializationFailedException(e);
				}
			}
		}
		return u;
	}

	public void setDefaultInformationObjectOwnerId(String id) {
		getBaseDTO().setUserIdForInformationObjectOwner(id);
		// Clears the cached User so the next getDefaultInformationObjectOwner looks up the new id
		// instead of returning the previous owner.
		defaultOwner = null;
		setDirtyFlag((ModifiableData)dto);
		
	}
	
	public void setDefaultInformationObjectOwner(User user) {
		
		this.setDefaultInformationObjectOwnerId(user == null ? null : user.getSednaId());
		// Runs after the id setter has cleared the cache, so the given user is cached directly and
		// no lookup is needed later; null clears both the id and the cache.
		defaultOwner = user == null ? null : new SoftReference<>(user);
	}

	/**
	 * @param securityObjectTypeId the securityObjectTypeId set for this object-type
	 */
	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return defaultToString();
	}

	/**
	 * Null association or profile id arrays yield empty lists. Each association becomes a new
	 * AttributeDefinitionReferenceImpl bound to this session, so every rebuild produces new
	 * reference objects.
	 */
	protected void initializeInformationObjectCollections(IBaseInformationObjectTypeData infoObjectTypeData) {
		

		InfObjTypeAttDefAssoData[] associations = infoObjectTypeData.getAttributeDefinitionAssociations();
		List<AttributeDefinitionReference> theRefs = new ArrayList<AttributeDefinitionReference>();
		if(associations != null) {
			for(InfObjTypeAttDefAssoData element : associations) {
				theRefs.add(new AttributeDefinitionReferenceImpl(this.getSEDNASession(), element));
			}
		}
		this.attrDefRefs = new UnmodifiableList<AttributeDefinitionReference>(theRefs);

		List<String> theAttrProfileIds = new ArrayList<String>();
		String[] profileIds = infoObjectTypeData.getAttributeProfileIds();
		if(profileIds != null) {
			for(String element : profileIds) {
				theAttrProfileIds.add(element);
			}
		}
		this.attrProfileIds = new UnmodifiableList<String>(theAttrProfileIds);
	}

	public String getDisplayNameDefinition() {
		// Display settings live in the DTO's additional properties under fixed keys rather than in
		// dedicated fields.
		return this.getBaseDTO().getAdditionalPropertySingleValue("display_name", String.class);
	}

	public void setDisplayNameDefinition(String displayNameDefinition) {
		this.setAdditionalProperty("display_name", displayNameDefinition);
	}

	public String getDisplayTypeDefinition() {
		return this.getBaseDTO().getAdditionalPropertySingleValue("display_type", String.class);
	}

	public void setDisplayTypeDefinition(String displayTypeDefinition) {
		this.setAdditionalProperty("display_type", displayTypeDefinition);
	}

	/**
	 * An absent property reads as NONE; a stored value must match a constant name exactly, because
	 * valueOf throws IllegalArgumentException otherwise.
	 */
	public ReadAccessRuleUsage getReadAccessRuleUsage() {
		final String value = this.getBaseDTO().getAdditionalPropertySingleValue("infobjtype.read_access_rule_usage", String.class);
		if(null != value) {
			return ReadAccessRuleUsage.valueOf(value);
		}
		return ReadAccessRuleUsage.NONE;
	}

	/**
	 * Stored as the enum name so that getReadAccessRuleUsage can restore it with valueOf; null is
	 * rejected, whereas an absent value reads back as NONE.
	 */
	public void setReadAccessRuleUsage(ReadAccessRuleUsage usage) {
		if(null == usage) {
			throw new IllegalArgumentException("null is not allowed for the read access rule usage");
		}
		this.setAdditionalProperty("infobjtype.read_access_rule_usage", usage.name());
	}

	/**
	 * Uses the same scheme as the read rule usage, under its own property key.
	 */
	public WriteAccessRuleUsage getWriteAccessRuleUsage() {
		final String value = this.getBaseDTO().getAdditionalPropertySingleValue("infobjtype.write_access_rule_usage", String.class);
		if(null != value) {
			return WriteAccessRuleUsage.valueOf(value);
		}
		return WriteAccessRuleUsage.NONE;
	}

	public void setWriteAccessRuleUsage(WriteAccessRuleUsage usage) {
		if(null == usage) {
			throw new IllegalArgumentException("null is not allowed for the write access rule usage");
		}
		this.setAdditionalProperty("infobjtype.write_access_rule_usage", usage.name());
	}

	/**
	 * Kept under its own additional property key, in the same way as the display settings.
	 */
	public String getDefaultTemplateIdForAdaptiveCards() {
		return this.getBaseDTO().getAdditionalPropertySingleValue("infobjtype.def_templ_adaptive_card", String.class);
	}

	public void setDefaultTemplateIdForAdaptiveCards(String id) {
		this.setAdditionalProperty("infobjtype.def_templ_adaptive_card", id);
	}
}
