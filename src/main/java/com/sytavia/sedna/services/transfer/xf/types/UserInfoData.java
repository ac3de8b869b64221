/*
 * Carries a user's identity, names, group and role memberships, deputies and attributes as plain
 * fields. Every field has a setter that stores the value as given, and every getter returns the
 * stored object itself.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Read-only digest of a user: identity, names, memberships, deputies and attributes. Further
 * user settings come as additional properties.
 */
public class UserInfoData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	/**
	 * A mutable Date held by reference, not copied.
	 */
	private Date modificationDate;
	private String loginName;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * A single group id, separate from the groups listed in memberOfGroups; nothing here keeps the
	 * two consistent.
	 */
	private String primaryGroupId;
	/**
	 * The id arrays are kept by reference, so a caller that changes an array after setting or
	 * getting it changes this object; null and empty arrays are both kept as given.
	 */
	private String[] roleIds;
	private String[] memberOfGroups;
	private String[] deputyIds;
	/**
	 * Only a flag; no photo data is carried here.
	 */
	private boolean hasPhoto;
	/**
	 * Arrays of AttributeData, held like the id arrays without copying.
	 */
	private AttributeData[] attributes;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(final Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(final String loginName) {
		this.loginName = loginName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getPrimaryGroupId() {
		return primaryGroupId;
	}

	public void setPrimaryGroupId(final String primaryGroupId) {
		this.primaryGroupId = primaryGroupId;
	}

	public String[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(final String[] roleIds) {
		this.roleIds = roleIds;
	}

	public String[] getMemberOfGroups() {
		return memberOfGroups;
	}

	public void setMemberOfGroups(final String[] memberOfGroups) {
		this.memberOfGroups = memberOfGroups;
	}

	public String[] getDeputyIds() {
		return deputyIds;
	}

	public void setDeputyIds(final String[] deputyIds) {
		this.deputyIds = deputyIds;
	}

	/**
	 * Boolean getter named getHasPhoto rather than isHasPhoto; tools that bind by property name
	 * see it as hasPhoto.
	 */
	public boolean getHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(final boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public AttributeData[] getAttributes() {
		return attributes;
	}

	public void setAttributes(final AttributeData[] attributes) {
		this.attributes = attributes;
	}
}
