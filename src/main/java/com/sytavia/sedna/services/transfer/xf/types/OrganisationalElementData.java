package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class OrganisationalElementData extends InformationObjectData {

	private static final long serialVersionUID = -8256007667195645730L;

	/**
	 * Adds only the plain name after the inherited properties. Unlike NameableData there is no
	 * namespace fallback, so an unset name yields null.
	 */
	private static final Property[] TO_STRING_PROPERTIES = { new Property<OrganisationalElementData>("name") {
		@Override
		public Object getValue(OrganisationalElementData bean) throws Exception {
			return bean.getName();
		}

	} };

	private String description;

	private String[] memberOfGroups;

	private String name;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the memberOfGroups
	 */
	public String[] getMemberOfGroups() {
		// Returns the stored array itself. setMemberOfGroups likewise keeps the caller's array, so
		// both sides share one array.
		return memberOfGroups;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param memberOfGroups
	 *            the memberOfGroups to set
	 */
	public void setMemberOfGroups(String[] memberOfGroups) {
		this.memberOfGroups = memberOfGroups;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

}
