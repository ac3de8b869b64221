/*
 * Represents one access control entry of a process: a resolvable organizational element, a
 * receiver definition id and the set of process permissions. All three fields are plain references
 * with accessors. The string-property list combines the superclass entries with
 * receiverDefinition, orga-element(s) and perm, each read from the current getter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ProcessPermission;

import java.util.Iterator;
import java.util.Set;

public class ProcessACEData extends ExpandableData {
	
	/**
	 * These anonymous Property objects are created once for the class and take the bean as an
	 * argument, so they keep no per-instance state and all instances share them.
	 */
	private static final Property[] TO_STRING_PROPERTIES =
		new Property[] {
			new Property<ProcessACEData>("receiverDefinition") {
				
				@Override
				public Object getValue(ProcessACEData bean) throws Exception {
					return bean.getReceiverDefinitionId();
				}
				
			},
			new Property<ProcessACEData>("orga-element(s)") {
				
				@Override
				public Object getValue(ProcessACEData bean) throws Exception {
					return bean.getOrganizationalElement();
				}
				
			},
			new Property<ProcessACEData>("perm") {
				
				@Override
				public Object getValue(ProcessACEData bean) throws Exception {
					return bean.getPermissions();
				}
				
			} };
	
	private ResolvableOrganizationalElementData organizationalElement;
	private String receiverDefinitionId;
	/**
	 * Null until set; the set passed in is kept as given rather than copied.
	 */
	private Set<ProcessPermission> permissions;
	
	public ResolvableOrganizationalElementData getOrganizationalElement() {
		return this.organizationalElement;
	}

	public void setOrganizationalElement(final ResolvableOrganizationalElementData organizationalElement) {
		this.organizationalElement = organizationalElement;
	}

	public String getReceiverDefinitionId() {
		return this.receiverDefinitionId;
	}

	public void setReceiverDefinitionId(final String receiverDefinitionId) {
		this.receiverDefinitionId = receiverDefinitionId;
	}

	public Set<ProcessPermission> getPermissions() {
		return this.permissions;
	}

	public void setPermissions(final Set<ProcessPermission> permissions) {
		this.permissions = permissions;
	}
	
	/**
	 * Going through super keeps the ExpandableData entries in the list as well as the three added
	 * here.
	 */
	@Override
	protected Iterator<Property> getToStringProperties() {
		
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
	
}
