/*
 * Read-only view of the permissions on one access-controlled object, turning the permission value
 * list of the wrapped data into a map from permission id to granted flag.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>Implementation of {@link AcoPermission}.</b>
 * </p>
 */
public class AcoPermissionImpl extends SednaObjectImpl<AcoPermissionData> implements AcoPermission {
	private static final long serialVersionUID = 6275028473478472050L;
	/**
	 * Reused across calls: getPermissions clears and refills it, so a map returned earlier changes
	 * when the method is called again.
	 */
	private Map<String, Boolean> permissions;

	public AcoPermissionImpl(SEDNASessionBean session, AcoPermissionData dto) {
		super(session, dto);
	}

	public String getAccessControlledObjectId() {
		return dto.getAccessControlledObjectId();
	}

	@Override
	public Map<String, Boolean> getPermissions() {
		if (null == permissions)
			permissions = new HashMap<>();
		else
			permissions.clear();
		// Missing permission data gives an empty map, and a permission id that appears twice keeps
		// the granted flag of the later entry.
		if (null != dto.getPermissions())
			for (PermissionValueData perData : dto.getPermissions()) {
				permissions.put(perData.getPermissionId(), perData.isGranted());
			}

		return permissions;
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
