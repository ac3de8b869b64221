/*
 * Model of an access profile whose description, default flag and owner id live in the wrapped
 * transfer object, which is marked dirty when they change. The security object type is fetched
 * from the security service on demand and is attached to a session together with the profile. The
 * security object type id is kept only in a plain field that is set from outside.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AccessProfile;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.AccessProfileData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * <b>implementation of the model {@link AccessProfile}</b>
 * </p>
 */
public abstract class AccessProfileImpl<T extends AccessProfileData> extends NameableOwnedObjectImpl<T>
		implements AccessProfile {
	private static final long serialVersionUID = -8128210811571819847L;
	private SecurityObjectType securityObjectType;
	/**
	 * Held only on the client; setSecurityObjectTypeId fills it, and it is not written into the
	 * transfer object.
	 */
	private String securityObjectTypeId;

	AccessProfileImpl(SEDNASessionBean session, T nameableData) {
		super(session, nameableData);
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		// attach walks an object graph and records the identity hash of each visited object in a
		// shared set, so a cycle or a shared child is attached only once; the first call in a
		// chain passes null and gets a fresh synchronized set.
		int hashnr = System.identityHashCode(this);
		if (hash == null)
			hash = Collections.synchronizedSet(new HashSet<>());
		else if (hash.contains(hashnr))
			return;

		// The same set goes to the superclass and to the security object type, so every attach in
		// the chain checks against the same visited objects.
		super.attach(sednaSession, strategy, hash);
		if (!hash.contains(hashnr))
			hash.add(hashnr);

		// Only a type already loaded by getSecurityObjectType is attached; none is fetched here.
		if (securityObjectType != null)
			securityObjectType.attach(sednaSession, strategy, hash);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.AccessProfile#getDescription()
	 */
	@Override
	public String getDescription() {
		return ((AccessProfileData) dto).getDescription();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.AccessProfile#getOwnerId()
	 */
	@Override
	public String getOwnerId() {
		return ((AccessProfileData) dto).getOwnerId();
	}

	@Override
	public SecurityObjectType getSecurityObjectType() throws InvalidSessionException {
		checkSessionValidity();
		try {
			// Asks the security service on every call rather than reusing the cached field, whose
			// previous value is overwritten.
			securityObjectType = getSEDNASession().getSecurityService().isRegisteredWithType(getSednaId(), null);
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}

		return securityObjectType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.AccessControlledObject#getSecurityObjectTypeId()
	 */
	@Override
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.AccessProfile#isDefault()
	 */
	@Override
	public boolean isDefault() {
		return ((AccessProfileData) dto).isDefault();
	}

	public void setDefault(boolean defaultProfile) {
		((AccessProfileData) dto).setDefault(defaultProfile);
		setDirtyFlag(dto);
	}

	public void setDescription(String description) {
		((AccessProfileData) dto).setDescription(description);
		setDirtyFlag(dto);
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}
}
