/*
 * Wraps an AcoReferenceWithPermissionsData transfer object together with a separately supplied
 * permission map. The repository id, display name, class name and id are read from the DTO on each
 * call, and the permissions are exposed as a read-only view.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoReferenceWithPermissions;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AcoReferenceWithPermissionsData;

import java.util.Collections;
import java.util.Map;

/**
 * Implementation of {@link AcoReferenceWithPermissions}
 */
public class AcoReferenceWithPermissionsImpl extends SednaObjectImpl<AcoReferenceWithPermissionsData>
		implements AcoReferenceWithPermissions {

	/**
	 * Stored by reference as passed to the constructor, so later changes the caller makes to that
	 * map show through getPermissions.
	 */
	private Map<String, Boolean> permissions;

	protected AcoReferenceWithPermissionsImpl(final SEDNASessionBean session,
			final AcoReferenceWithPermissionsData dto, final Map<String, Boolean> permissions) {
		super(session, dto);
		this.permissions = permissions;
	}

	@Override
	public String getContentRepositoryId() {
		return getDTO().getContentRepositoryId();
	}

	@Override
	public String getDisplayName() {
		return getDTO().getDisplayName();
	}

	@Override
	public String getClassName() {
		return getDTO().getClassName();
	}

	@Override
	public String getId() {
		// The id comes from the DTO's object id field.
		return getDTO().getObjectId();
	}

	public Map<String, Boolean> getPermissions() {
		// The returned view blocks writes through it but still reflects the stored map;
		// Collections.unmodifiableMap throws NullPointerException if the constructor received
		// null.
		return Collections.unmodifiableMap(permissions);
	}
}
