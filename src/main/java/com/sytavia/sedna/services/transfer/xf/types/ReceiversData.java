/*
 * Identifies one receiver by id and ReceiverType, with an organisational element type and a group
 * meta type. Plain accessors read and write the fields. The toString property list adds id and
 * type to whatever the DTO parent supplies.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.GroupMetaType;
import com.sytavia.sedna.base.orga.OrganisationalElementType;
import com.sytavia.sedna.base.workflow.ReceiverType;

import java.util.Iterator;

public class ReceiversData extends DTO {

	/**
	 * Holds two named properties, "id" and "type", that read the bean through its getters. The
	 * organisational element type and group meta type have no entry here. The array is static but
	 * not final, so reassigning it would change the result for every instance.
	 */
	private static Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<ReceiversData>("id") {
			public Object getValue(ReceiversData bean) throws Exception {
				return bean.getId();
			}
		},

		new Property<ReceiversData>("type") {
			public Object getValue(ReceiversData bean) throws Exception {
				return bean.getType();
			}
		}
	};
	
	private String id;
	
	private ReceiverType type;

	private OrganisationalElementType organizationalElementType;
	
	private GroupMetaType groupMetaType;

	public ReceiversData() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ReceiverType getType() {
		return type;
	}

	public void setType(ReceiverType type) {
		this.type = type;
	}

	public OrganisationalElementType getOrganizationalElementType() {
		return organizationalElementType;
	}

	public void setOrganizationalElementType(OrganisationalElementType organizationalElementType) {
		this.organizationalElementType = organizationalElementType;
	}

	public GroupMetaType getGroupMetaType() {
		return groupMetaType;
	}

	public void setGroupMetaType(GroupMetaType groupMetaType) {
		this.groupMetaType = groupMetaType;
	}
	
	/**
	 * Combines the parent's property iterator with the array above by calling concatenate.
	 */
	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
