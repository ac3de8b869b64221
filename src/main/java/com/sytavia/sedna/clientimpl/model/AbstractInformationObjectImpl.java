/*
 * Shared base for information-object model classes that wrap an InformationObjectData transfer
 * object. It exposes instance and creation dates, additional rights, lifecycle state and
 * logical-deletion data, and loads the security object type on demand through the security
 * service. Setters for rights and lifecycle state mark the DTO dirty. Instance date and lifecycle
 * state may only be set while the object is still new. attach walks the object graph and uses a
 * set of identity hash codes so that each object is attached only once per traversal.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractInformationObjectImpl<DTO extends InformationObjectData> extends
	AttributedInformationObjectBaseImpl<DTO> implements InformationObjectInt, UpdatableObject {
	
	private static final long serialVersionUID = 8165861628894089270L;
	
	/**
	 * Caches the last looked-up security object type; the copy constructor shares it and attach
	 * attaches it along with this object.
	 */
	private SecurityObjectType securityObjectType = null;
	
	protected AbstractInformationObjectImpl(final SEDNASessionBean session,
			final DTO infoObjectData,
			final List<RelatedObjectAttributes> relatedVersionAttributes) {
		super(session, infoObjectData, relatedVersionAttributes);
	}
	
	/**
	 * The copy shares the same cached security object type reference as the source.
	 */
	protected AbstractInformationObjectImpl(final AbstractInformationObjectImpl<DTO> ioi) {
		super(ioi);
		this.securityObjectType = ioi.securityObjectType;
	}
	
	public Date getInstanceDate() {
		return dto.getInstanceDate();
	}
	
	public void setInstanceDate(Date instanceDate) {
		// Only objects still in state CREATE accept a new instance date.
		if (dto.getState() != TOState.CREATE)
			throw new IllegalStateException("Can't change instance date of existing information object");
		dto.setInstanceDate(instanceDate);
	}
	
	@Override
	public void attach(SEDNASession session,
			SessionCacheStrategy strategy,
			Set<Integer> alreadyAttachedObjects) {
		// Identity hash codes are used, so two distinct objects that are equal by value are each
		// attached, and one set shared through the recursion stops cycles.
		final int hashnr = System.identityHashCode(this);
		if (alreadyAttachedObjects == null) {
			// The first call of a traversal creates the set that all nested attach calls then
			// share.
			alreadyAttachedObjects = Collections.synchronizedSet(new HashSet<Integer>());
		} else if (alreadyAttachedObjects.contains(hashnr)) {
			return;
		}
		super.attach(session, strategy, alreadyAttachedObjects);
		if ( !alreadyAttachedObjects.contains(hashnr)) {
			alreadyAttachedObjects.add(hashnr);
		}
		// The security object type is attached only if it was loaded earlier.
		if (securityObjectType != null) {
			securityObjectType.attach(session, strategy, alreadyAttachedObjects);
		}
	}
	
	public Date getCreationDate() {
		return dto.getCreationDate();
	}
	
	public void setCreationDate(Date atdtm) {
		dto.setCreationDate(atdtm);
	}
	
	public String getModificatorId() {
		return dto.getModificatorId();
	}
	
	/**
	 * The session is checked first. When both the Sedna id and the repository id are set, the
	 * service is asked again on every call and the cache is overwritten. Otherwise the last cached
	 * value, possibly null, is returned. A ServiceException becomes an unchecked
	 * LazyInitializationFailedException.
	 */
	public SecurityObjectType getSecurityObjectType() throws InvalidSessionException {
		checkSessionValidity();
		try {
			if (getSednaId() != null && getContentRepositoryId() != null) {
				securityObjectType = getSEDNASession().getSecurityService().isRegisteredWithType(getSednaId(),
					getContentRepositoryId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return securityObjectType;
	}
	
	public String getVUUID() {
		return dto.getVUUID();
	}
	
	public boolean hasAdditionalRights() {
		return dto.isAdditionalRights();
	}
	
	public void setAdditionalRights(boolean hasAdditionalRights) {
		dto.setAdditionalRights(hasAdditionalRights);
		// The dirty flag makes the change part of the next update.
		setDirtyFlag((ModifiableData) getDTO());
	}
	
	public void setLifecycleState(LifecycleState lifecycleState) {
		// Only objects without a Sedna id, that is not yet saved, may have their lifecycle state
		// set directly.
		if (null != getSednaId()) throw new IllegalStateException("Can't change lifecycle state of existing information object. Use method changeLifecycleState() instead.");
		// The client enum is converted to the schema-level LifecycleState type that the DTO
		// stores.
		dto.setLifecycleState(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.LifecycleState.class, lifecycleState));
		setDirtyFlag((ModifiableData) getDTO());
	}
	
	@Override
	public String toString() {
		// Returns null for an object that has no Sedna id yet.
		return getSednaId();
	}
	
	/**
	 * replaces the Attribute given as "attr" in the comprised List of Attributes of the "theAtts"-List.
	 * Throws IllegalArgumentException if no Attribute was found to replace. 
	 * @param theAtts the Attribute List to search in
	 * @param attr the Attribute to replace
	 */
	private void updateAttributeInList(List<Attribute> theAtts, Attribute attr) {
		// Matches by attribute definition Sedna id and writes into the list's modifiable backing
		// list. theAtts must therefore be an UnmodifiableList, or the cast throws
		// ClassCastException. Every match is replaced; if none is found, IllegalArgumentException
		// is thrown.
		int index = -1;
		for (Attribute theAttribute : theAtts) {
			if (theAttribute.getAttributeDefinition().getSednaId().equals(
				attr.getAttributeDefinition().getSednaId())) {
				index = theAtts.indexOf(theAttribute);
				((UnmodifiableList) theAtts).getModifiableList().set(index, attr);
			}
		}
		if (index == -1)
			throw new IllegalArgumentException(
				ErrorMessages.getString("Model.attributeNotContained"));
	}
	
	/**
	 * @return the date when this item was deleted logically
	 *         if it was deleted at all
	 */
	public Date getLogicallyDeletedAt() {
		return dto.getAdditionalPropertyOldSednaTimestamp("00000023-0002-9000-0000-000000000002");
	}
	
	/**
	 * Like getLogicallyDeletedAt, this reads a DTO additional property under a fixed property id.
	 */
	public String getLogicallyDeletedBy() {
		return dto.getAdditionalPropertySingleValue("00000023-0002-9000-0000-000000000001", String.class);
	}
	
}
