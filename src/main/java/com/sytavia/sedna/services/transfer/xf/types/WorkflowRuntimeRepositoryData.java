package com.sytavia.sedna.services.transfer.xf.types;

public class WorkflowRuntimeRepositoryData extends ContentRepositoryData {

	/**
	 * The array is held by reference. The setter keeps the caller's array, and the getter returns
	 * that same array.
	 */
	private ResolvableOrganizationalElementData[] workbasketAssignments;
	
    
	/**
	 * Returns the roles that are allowed to access the corresponding active workbasket.
	 * 
	 * @return Roles.
	 */
	public ResolvableOrganizationalElementData[] getWorkbasketAssignments() {
		return this.workbasketAssignments;
	}

	/**
	 * Sets the roles that are allowed to access the corresponding active workbasket.
	 * 
	 * @param workbasketAssignments Roles.
	 */
	public void setWorkbasketAssignments(ResolvableOrganizationalElementData[] workbasketAssignments) {
		this.workbasketAssignments = workbasketAssignments;
	}
}
