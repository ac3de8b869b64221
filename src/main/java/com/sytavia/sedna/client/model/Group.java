package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * Un-/spezialized organizational group. How it should be treated in the system depends on the {@link GroupMetaType}.
 */
public interface Group extends OrganizationalElement, StorableObject {
	/**
	 * The meta type decides how this group is treated in the system.
	 */
	GroupMetaType getGroupMetaType();

	/**
	 * Return the {@link User} managing this {@link Group}.
	 * 
	 * @throws InvalidSessionException if the {@link User} managing this {@link Group} has changed, but the session is now invalid, due to a separate long living session is no longer valid
	 */
	User getManager() throws InvalidSessionException;

	/**
	 * Returns only the stored ID. Unlike getManager() it resolves no User and declares no
	 * InvalidSessionException, so it still works when the session behind the manager lookup has
	 * become invalid.
	 */
	String getManagerId();

	/**
	 * @param groupMetaType {@link GroupMetaType}
	 * @see #getGroupMetaType()
	 */
	void setGroupMetaType(GroupMetaType groupMetaType);

	/**
	 * Sets the ID of the manager of this {@link Group}
	 * 
	 * @param managerSednaId the manager's ID
	 */
	void setManagerId(String managerSednaId);

	/**
	 * Return {@link OrganizationalElementResolution} of this {@link Group}.
	 * 
	 * @return the resolution
	 * @see #getGroupMetaType()
	 * @see GroupMetaType#PERMISSION_PROFILE
	 */
	OrganizationalElementResolution getDistributionListResolution();

	/**
	 * Set {@link OrganizationalElementResolution} of this {@link Group}.
	 * 
	 * @param distributionListResolution the resolution
	 * @see #getGroupMetaType()
	 * @see GroupMetaType#PERMISSION_PROFILE
	 */
	void setDistributionListResolution(OrganizationalElementResolution distributionListResolution);
}
