package com.sytavia.sedna.services.transfer.xf.types;

/**
 * 
 * Transfer data object as a result of a query for acoPermission.
 * 
 * Containing the permissionValues of all the retrieved objects.
 *
 */
public class AcoPermissionContainerData {
	
	/**
	 * Null until set. The array is returned as stored, so callers share it.
	 */
	private AcoPermissionData[] permissionData;
	/**
	 * This count is kept apart from permissionData.length and is not checked against it. It may
	 * therefore count elements that are not in the array.
	 */
	private long totalNumberOfElements;
	
	/**
	 * @return the permissionData
	 */
	public AcoPermissionData[] getPermissionData() {
		return permissionData;
	}
	
	/**
	 * @param permissionData the permissionData to set
	 */
	public void setPermissionData(AcoPermissionData[] permissionData) {
		this.permissionData = permissionData;
	}
	
	/**
	 * @return the totalNumberOfElements
	 */
	public long getTotalNumberOfElements() {
		return totalNumberOfElements;
	}
	
	/**
	 * @param totalNumberOfElements the totalNumberOfElements to set
	 */
	public void setTotalNumberOfElements(long totalNumberOfElements) {
		this.totalNumberOfElements = totalNumberOfElements;
	}
}
