/*
 * Read-only wrapper over a set of per-object permissions plus a total element count; it always
 * reports itself as not dirty and rejects setProperty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionContainerData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionData;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * <b>Implementation of {@link AcoPermissionContainer}</b> acts as wrapper for a set of
 * permissions
 * </p>
 */
public class AcoPermissionContainerImpl extends SednaObjectImpl<AcoPermissionContainerData>
		implements AcoPermissionContainer {
	private static final long serialVersionUID = 3280266377834553742L;

	public AcoPermissionContainerImpl(SEDNASessionBean session, AcoPermissionContainerData dto) {
		super(session, dto);
	}

	/**
	 * Reused between calls, so a set returned earlier is cleared and refilled by the next
	 * getPermissions call.
	 */
	Set<AcoPermission> perms = null;

	public Set<AcoPermission> getPermissions() {
		if (null == perms)
			perms = new HashSet<>();
		else
			perms.clear();
		// Each call wraps every permission data entry in a new AcoPermissionImpl.
		for (AcoPermissionData data : dto.getPermissionData()) {
			perms.add(new AcoPermissionImpl(getSEDNASession(), data));
		}
		return perms;
	}

	public long getTotalNumberOfElements() {
		return dto.getTotalNumberOfElements();
	}

	@Override
	public boolean isDirty() {
		// Always false, since this object offers no way to change its data.
		return false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see
	 * com.sytavia.sedna.clientimpl.model.SednaObjectImpl#setProperty(java.lang.String,
	 * java.lang.Object)
	 */
	@Override
	public void setProperty(String key, Object value) {
		throw new UnsupportedOperationException("this operation is not supported within the object");
	}

}
