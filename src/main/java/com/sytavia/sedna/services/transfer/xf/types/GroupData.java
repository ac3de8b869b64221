/*
 * Adds a manager id and a meta type to an organisational element, and makes the meta type part of
 * the inherited toString output.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class GroupData extends OrganisationalElementData {
	
	private static final long serialVersionUID = 491716755418516848L;

	/**
	 * One Property that reads the group's meta type; it is the only entry this class adds to the
	 * toString properties.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<GroupData>() {
			public Object getValue(GroupData bean) throws Exception {
				return bean.getMetaType();
			}
		}
	};
	
	private String managerId;
	private String metaType;
	
	public String getManagerId() {
		return this.managerId;
	}

	public String getMetaType() {
		return this.metaType;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	protected Iterator<Property> getToStringProperties() {
		// Passes the inherited properties first and this class's array second to concatenate.
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
