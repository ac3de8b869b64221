/*
 * Mutable parameter holder that pairs each getter with a setter for an access-controlled object
 * ID, a version number and a content repository ID, plus three boolean switches for ABAC read,
 * ABAC write and primary parent checks.
 */
package com.sytavia.sedna.client.model;

public interface GetPermissionValuesParameters {
	
	String getAccessControlledObjectId();
	void   setAccessControlledObjectId(String newAccessControlledObjectId);

	String getVersionNo();
	void   setVersionNo(String newVersionNo);
	
	String getContentRepositoryId();
	void   setContentRepositoryId(String newContentRepositoryId);
	
	boolean isCheckAbacRead();
	void    setCheckAbacRead(boolean newCheckAbacRead);
	
	boolean isCheckAbacWrite();
	void    setCheckAbacWrite(boolean newCheckAbacWrite);
	
	boolean isCheckPrimaryParent();
	void    setCheckPrimaryParent(boolean newCheckPrimaryParent);

}
