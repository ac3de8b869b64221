package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.AceData;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * <b>implementation of the model {@link Acl}</b>
 * </p>
 */
public class AclImpl extends SednaObjectImpl<AclData> implements AclInt {
	/**
	 * aces and delegateAces are UnmodifiableList views built from the DTO. Changes go through
	 * getModifiableList and are then copied back into the DTO arrays.
	 */
	private static final long serialVersionUID = 2162641496003249091L;

	/**
	 * List with all delegate {@link Ace}s
	 */
	private List<Ace> delegateAces;

	/**
	 * List with all {@link Ace}s
	 */
	private List<Ace> aces;

	/**
	 * Cached reference of the Access Controlled Object
	 */
	private transient Reference<AcoReference> acoReference;

	AclImpl(SEDNASessionBean session, AclData aclData) {
		super(session, aclData);
		// Builds both lists now, so add, find and attach never see null lists.
		initializeCollections();
	}

	/**
	 * <p>
	 * <b>Adds an Access Control Entry (ACE) with the specified values to this Access
	 * Control List (ACL).<br>
	 * This is only done if the Access Control Entry (ACE) is not already in this ACL.</b>
	 * </p>
	 *
	 *
	 * @param authorizationVariant The authorization variant.
	 * @param organizationalElementId The organizational element, this could be either a
	 *        user, a group or an organizational
	 * @param permissionId The permission identifier.
	 *
	 * @return true, if the Access Control Entry (ACE) was added to the ACL.
	 */
	@Override
	public synchronized boolean addAce(final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		// A matching ACE is left as it is and false is returned; nothing is flagged or copied.
		final Ace existingAce = findAce(aces, authorizationVariant, organizationalElementId, permissionId);
		if (null == existingAce) {
			final AceImpl aceImpl = createAce(authorizationVariant, organizationalElementId, permissionId);
			// The new ACE's DTO is flagged as created before it joins the list and the DTO
			// entries.
			setCreateFlag(aceImpl.getDTO());
			((UnmodifiableList<Ace>) aces).getModifiableList().add(aceImpl);
			// The DTO array is rebuilt after every add so it matches the list.
			copyAcesToDTO();
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * <b>Adds an Access Control Entry (ACE) as delegated permission with the specified
	 * values to this Access Control List (ACL).<br>
	 * This is only possible if the Access Control Entry (ACE) is not already in this
	 * ACL.</b>
	 * </p>
	 *
	 *
	 * @param authorizationVariant The authorization variant.
	 * @param organizationalElementId The organizational element, this could be either a
	 *        user, a group or an organizational
	 * @param permissionId The permission identifier.
	 *
	 * @return true, if the Access Control Entry (ACE) was added to the ACL.
	 */
	public synchronized boolean addDelegateAce(final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		final Ace existingAce = findAce(delegateAces, authorizationVariant, organizationalElementId, permissionId);
		if (null == existingAce) {
			// Same steps as addAce, applied to the delegate list and the DTO's delegate entries.
			final AceImpl aceImpl = createAce(authorizationVariant, organizationalElementId, permissionId);
			setCreateFlag(aceImpl.getDTO());
			((UnmodifiableList<Ace>) delegateAces).getModifiableList().add(aceImpl);
			copyDelegateAcesToDTO();
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see
	 * com.sytavia.sedna.clientimpl.model.SednaObjectImpl#attach(com.sytavia.sedna.client.SEDNASession,
	 * com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy, java.util.Set)
	 */
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		// Same cycle guard as the other attach methods; the set is shared with every ACE below.
		int hashnr = System.identityHashCode(this);
		if (hash == null)
			hash = Collections.synchronizedSet(new HashSet<>());
		else if (hash.contains(hashnr))
			return;

		super.attach(sednaSession, strategy, hash);
		if (!hash.contains(hashnr))
			hash.add(hashnr);

		// Plain and delegate ACEs are attached with the same set.
		for (Ace ace : aces)
			ace.attach(sednaSession, strategy, hash);

		for (Ace ace : delegateAces)
			ace.attach(sednaSession, strategy, hash);
	}

	public String getAccessControlledObjectId() {
		if (null != dto.getAccessControlledObject()) {
			return dto.getAccessControlledObject().getObjectId();
		}

		return null;
	}

	public AcoReference getAccessControlledObjectReference() {
		// The wrapper is held through a SoftReference, so the collector may clear it; it is then
		// rebuilt from the DTO. Returns null when the DTO holds no reference.
		AcoReference r = acoReference == null ? null : acoReference.get();
		if (null == r) {
			com.sytavia.sedna.services.transfer.xf.types.AcoReference tr = dto.getAccessControlledObject();
			if (null == tr)
				return null;

			r = new AcoReferenceImpl(getSEDNASession(), tr);
			acoReference = new SoftReference<>(r);
		}

		return r;
	}

	public void setAccessControlledObjectReference(AcoReference accessControlledObjectReference) {
		transportOnly();
		// A null argument clears the reference in the DTO. Otherwise the four fields are copied
		// into a new transfer object, so later changes to the argument do not reach the DTO.
		com.sytavia.sedna.services.transfer.xf.types.AcoReference tr = null;
		if (null != accessControlledObjectReference) {
			tr = new com.sytavia.sedna.services.transfer.xf.types.AcoReference();
			tr.setObjectId(accessControlledObjectReference.getObjectId());
			tr.setClassName(accessControlledObjectReference.getClassName());
			tr.setDisplayName(accessControlledObjectReference.getDisplayName());
			tr.setAdditionalInfo(accessControlledObjectReference.getAdditionalInfo());
		}
		dto.setAccessControlledObject(tr);
		// Drops the cached wrapper so the next read wraps the new transfer object.
		acoReference = null;
	}

	public void setAccessControlledObjectId(String accessControlledObjectId, String contentRepositoryId) {
		transportOnly();
		com.sytavia.sedna.services.transfer.xf.types.AcoReference tr = dto.getAccessControlledObject();
		// A reference must already be set. Only the object id and the additionalInfo value, which
		// holds the content repository id, are replaced; class and display name stay.
		if (tr == null)
			throw new IllegalArgumentException("no access-controlled-object");

		tr.setObjectId(accessControlledObjectId);
		tr.setAdditionalInfo(contentRepositoryId);
		acoReference = null;
	}

	public List<Ace> getAces() {
		return aces;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.clientimpl.model.AclInt#getContentRepositoryId()
	 */
	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.AccessControlledObject#getSecurityObjectTypeId()
	 */
	@Override
	public String getSecurityObjectTypeId() {
		return dto.getSecurityObjectTypeId();
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		transportOnly();
		dto.setSecurityObjectTypeId(securityObjectTypeId);
	}

	public List<Ace> getDelegateAces() {
		return delegateAces;
	}

	public boolean isSecurityObjectTypeReferenced() {
		return dto.isSecurityObjectTypeReferenced();
	}

	public void setSecurityObjectTypeReferenced(boolean securityObjectTypeReferenced) {
		transportOnly();
		dto.setSecurityObjectTypeReferenced(securityObjectTypeReferenced);
	}

	/**
	 * Entries are matched with equals and the flag goes on the argument's DTO, which must be an
	 * AceImpl when a match exists. Flagged entries are then handed to
	 * deleteSednaObjectsWithDeleteFlagFromList.
	 */
	public synchronized void removeAce(final Ace ace) {
		for (final Ace theAce : aces) {
			if (theAce.equals(ace))
				setDeleteFlag(((AceImpl) ace).getDTO());
		}

		deleteSednaObjectsWithDeleteFlagFromList(aces);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.sytavia.sedna.client.model.Acl#removeAce(com.sytavia.sedna.client.model.AuthorizationVariant,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public boolean removeAce(final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		// Returns false without changes when no ACE matches all three values.
		final Ace candidate = findAce(aces, authorizationVariant, organizationalElementId, permissionId);
		if (null != candidate) {
			this.removeAce(candidate);
			return true;
		}
		return false;
	}

	public synchronized void removeDelegateAce(final Ace ace) {
		for (final Ace theAce : delegateAces) {
			if (theAce.equals(ace))
				setDeleteFlag(((AceImpl) ace).getDTO());
		}

		deleteSednaObjectsWithDeleteFlagFromList(delegateAces);
	}

	public boolean removeDelegateAce(final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		final Ace candidate = findAce(delegateAces, authorizationVariant, organizationalElementId, permissionId);
		if (null != candidate) {
			this.removeDelegateAce(candidate);
			return true;
		}
		return false;
	}

	public boolean isInternal() {
		// Kept as the additional property "internalAcl", not as a DTO field.
		return dto.getAdditionalPropertySingleValue("internalAcl", Boolean.class, true);
	}

	public void setInternal(boolean internal) {
		transportOnly();
		dto.setAdditionalProperty("internalAcl", internal);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.sytavia.sedna.clientimpl.model.SednaObjectImpl#save()
	 */
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		try {
			// ACLs that reference a security object type are stored through the security
			// management service, all others through the security service.
			if (isSecurityObjectTypeReferenced())
				dto = ((AclImpl) getSEDNASession().getSecurityManagementService().updateAcl(this)).getDTO();
			else
				dto = ((AclImpl) getSEDNASession().getSecurityService().updateAcl(this)).getDTO();

			// The returned DTO replaces this one and both lists are rebuilt, so AceImpl instances
			// held by callers no longer belong to this ACL.
			initializeCollections();

		} catch (final Exception e) {
			// Any failure, checked or unchecked, is rethrown as ObjectStorageFailedException.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Every ACL prints the same text.
		return Acl.class.getSimpleName();
	}

	/**
	 * <p>
	 * <b>Copies all ACEs from the ACE list to the DTO.</b>
	 * </p>
	 */
	private void copyAcesToDTO() {
		// Entries already flagged DELETE are kept from the old array next to the live list. The
		// HashSet drops repeated AceData, and the order of the entries is not kept.
		final Set<AceData> aceSet = new HashSet<>();

		final AceData[] aceDatas = dto.getEntries();
		if (null != aceDatas) {
			for (final AceData aceData : aceDatas)
				if (aceData.getState() == TOState.DELETE)
					aceSet.add(aceData);
		}

		for (final Ace ace : aces)
			aceSet.add(((AceImpl) ace).getDTO());

		dto.setEntries(aceSet.toArray(new AceData[aceSet.size()]));
	}

	/**
	 * <p>
	 * <b>Copies all delegate ACEs from the delegate ACE list to the DTO.</b>
	 * </p>
	 */
	private void copyDelegateAcesToDTO() {
		// Same merge as copyAcesToDTO, applied to the delegate entries.
		final Set<AceData> delegateAceSet = new HashSet<>();
		final AceData[] aceDatas = dto.getDelegateEntries();

		if (null != aceDatas) {
			for (final AceData delegateAceData : aceDatas)
				if (delegateAceData.getState() == TOState.DELETE)
					delegateAceSet.add(delegateAceData);
		}

		for (final Ace delegateAce : delegateAces)
			delegateAceSet.add(((AceImpl) delegateAce).getDTO());

		dto.setDelegateEntries(delegateAceSet.toArray(new AceData[delegateAceSet.size()]));
	}

	private AceImpl createAce(final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		final AceData aceData = new AceData();
		// The variant must not be null, because toString is called on it.
		aceData.setAuthorizationVariant(authorizationVariant.toString());
		aceData.setOrganizationalElementId(organizationalElementId);
		aceData.setPermissionId(permissionId);
		return new AceImpl(getSEDNASession(), aceData);
	}

	/**
	 * <p>
	 * <b>Finds an Access Control Entry (ACE) in the given ACE list with the specified
	 * parameters. If this Access Control Entry (ACE) does not exist in the given ACE
	 * list, <code>null</code> is returned.</b>
	 * </p>
	 *
	 *
	 * @param theAces The ACE list.
	 * @param authorizationVariant The authorization variant.
	 * @param organizationalElementId The organizational element, this could be either a
	 *        user, a group or an organizational
	 * @param permissionId The permission identifier.
	 * @return The found Access Control Entry (ACE).
	 */
	private Ace findAce(List<Ace> theAces, final AuthorizationVariant authorizationVariant, final String organizationalElementId,
			final String permissionId) {
		// The variant is compared by identity, the ids by equals. Stored ACEs therefore need
		// non-null element and permission ids; a null argument just never matches.
		for (final Ace ace : theAces) {
			if (ace.getAuthorizationVariant() == authorizationVariant && ace.getOrganizationalElementId().equals(organizationalElementId)
					&& ace.getPermissionId().equals(permissionId)) {
				return ace;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * <b>Initializes the internal collections from the DTO.</b>
	 * </p>
	 */
	private void initializeCollections() {
		// New AceImpl wrappers are made on every call; a null array gives an empty list.
		List<Ace> theEntries = new ArrayList<>();
		AceData[] theAces = dto.getEntries();
		if (theAces != null) {
			for (AceData element : theAces) {
				theEntries.add(new AceImpl(getSEDNASession(), element));
			}
		}
		aces = new UnmodifiableList<>(theEntries);

		List<Ace> theDelegateEntries = new ArrayList<>();
		theAces = dto.getDelegateEntries();
		if (theAces != null) {
			for (AceData element : theAces) {
				theDelegateEntries.add(new AceImpl(getSEDNASession(), element));
			}
		}
		delegateAces = new UnmodifiableList<>(theDelegateEntries);
	}
}
