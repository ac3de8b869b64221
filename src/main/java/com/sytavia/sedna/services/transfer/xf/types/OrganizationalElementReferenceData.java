/*
 * Holds a reference to an organizational element: an id, an element type and an optional group
 * meta type, each in a plain mutable field with accessors. Equality and hashing look only at the
 * id, so two references with the same id but different types or group meta types count as equal.
 * The string-property list combines the superclass entries with id and type.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.GroupMetaType;
import com.sytavia.sedna.base.orga.OrganisationalElementType;

import java.util.Iterator;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class OrganizationalElementReferenceData extends ModifiableData {

	/**
	 * Each Property reads its value through the bean's getter, so a subclass that overrides getId
	 * or getType changes what is reported.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] { new Property<OrganizationalElementReferenceData>("id") {

		@Override
		public Object getValue(final OrganizationalElementReferenceData bean) throws Exception {
			return bean.getId();
		}

	}, new Property<OrganizationalElementReferenceData>("type") {

		@Override
		public Object getValue(final OrganizationalElementReferenceData bean) throws Exception {
			return bean.getType();
		}
	} };

	private String id;
	private OrganisationalElementType type;
	private GroupMetaType groupMetaType;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public OrganisationalElementType getType() {
		return type;
	}

	public void setType(final OrganisationalElementType type) {
		this.type = type;
	}

	public GroupMetaType getGroupMetaType() {
		return groupMetaType;
	}

	public void setGroupMetaType(final GroupMetaType groupMetaType) {
		this.groupMetaType = groupMetaType;
	}

	@Override
	public boolean equals(final Object obj) {

		// The instanceof test already rejects null, and subclass instances pass it, so a subclass
		// object with the same id is equal to this one.
		if ((obj == null) || !(obj instanceof OrganizationalElementReferenceData))
			return false;

		if (obj == this)
			return true;

		// StringUtils.equals treats two null ids as equal, so any two references without an id
		// compare equal.
		return StringUtils.equals(((OrganizationalElementReferenceData) obj).getId(), getId());
	}

	@Override
	public int hashCode() {

		// Objects.hashCode gives 0 for a null id, which stays consistent with equals treating null
		// ids as equal.
		return Objects.hashCode(getId());
	}

	@Override
	protected Iterator<Property> getToStringProperties() {

		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

}
