/*
 * Transfer type for an access control list: the controlled object, the regular and delegate
 * entries, the security object type, the content repository id and a flag for whether the security
 * object type is referenced. Values are stored and returned exactly as given.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Transfer data type for an access control list.
 */
public class AclData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = -6588698467939979149L;
	
	private AcoReference accessControlledObject;
	/**
	 * Entry arrays are null until set, and the getters return the same arrays, so writing into a
	 * returned array changes this list.
	 */
	private AceData[] delegateEntries;
	private AceData[] entries;
	private String securityObjectTypeId;
	/**
	 * Defaults to false until the setter is called.
	 */
	private boolean securityObjectTypeReferenced;
	private String contentRepositoryId;
	
	public AcoReference getAccessControlledObject() {
		return accessControlledObject;
	}
	
	public AceData[] getDelegateEntries() {
		return delegateEntries;
	}
	
	public AceData[] getEntries() {
		return entries;
	}
	
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}
	
	public boolean isSecurityObjectTypeReferenced() {
		return this.securityObjectTypeReferenced;
	}
	
	public void setSecurityObjectTypeReferenced(boolean securityObjectTypeReferenced) {
		this.securityObjectTypeReferenced = securityObjectTypeReferenced;
	}

	/**
	 * @param accessControlledObject the accessControlledObject to set
	 */
	public void setAccessControlledObject(AcoReference accessControlledObject) {
		this.accessControlledObject = accessControlledObject;
	}

	/**
	 * @param delegateEntries the delegateEntries to set
	 */
	public void setDelegateEntries(AceData[] delegateEntries) {
		this.delegateEntries = delegateEntries;
	}

	/**
	 * @param entries the entries to set
	 */
	public void setEntries(AceData[] entries) {
		this.entries = entries;
	}

	/**
	 * @param securityObjectTypeId the securityObjectTypeId to set
	 */
	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}

	public String getContentRepositoryId () {
		
		return this.contentRepositoryId;
	}
	
	public void setContentRepositoryId (String id) {
		this.contentRepositoryId = id;
	}
}
