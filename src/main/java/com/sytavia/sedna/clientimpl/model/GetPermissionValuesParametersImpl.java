/*
 * Parameter object for a permission-value query. It names the access-controlled object by id,
 * version number and content repository, and carries flags for ABAC read and write checks and a
 * primary-parent check. All values live in the GetPermissionValuesParamData, and the setters write
 * through without marking anything dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;

public class GetPermissionValuesParametersImpl extends SednaObjectImpl<GetPermissionValuesParamData> implements GetPermissionValuesParameters
{
	protected GetPermissionValuesParametersImpl(SEDNASessionBean session, GetPermissionValuesParamData dto)
	{	super(session, dto);
	}

	/**
	 * Builds the object from another SednaObjectImpl over the same data type. What is shared with
	 * that object is decided by the base constructor.
	 */
	protected GetPermissionValuesParametersImpl(SednaObjectImpl<GetPermissionValuesParamData> soi)
	{	super(soi);
	}

	@Override
	public String getAccessControlledObjectId()
	{
		return dto.getAccessControlledObjectId();
	}

	@Override
	public void setAccessControlledObjectId(String accessControlledObjectId)
	{
		dto.setAccessControlledObjectId(accessControlledObjectId);
	}

	/**
	 * The version number is held as a string.
	 */
	@Override
	public String getVersionNo()
	{
		return dto.getVersionNo();
	}

	@Override
	public void setVersionNo(String versionNo)
	{
		dto.setVersionNo(versionNo);
	}

	@Override
	public String getContentRepositoryId()
	{
		return dto.getContentRepositoryId();
	}

	@Override
	public void setContentRepositoryId(String contentRepositoryId)
	{
		dto.setContentRepositoryId(contentRepositoryId);
	}

	/**
	 * Each boolean flag is read from and written to the data object directly.
	 */
	@Override
	public boolean isCheckAbacRead()
	{
		return dto.isCheckAbacRead();
	}

	@Override
	public void setCheckAbacRead(boolean checkAbacRead)
	{
		dto.setCheckAbacRead(checkAbacRead);
	}

	@Override
	public boolean isCheckAbacWrite()
	{
		return dto.isCheckAbacWrite();
	}

	@Override
	public void setCheckAbacWrite(boolean checkAbacWrite)
	{
		dto.setCheckAbacWrite(checkAbacWrite);
	}

	@Override
	public boolean isCheckPrimaryParent()
	{
		return dto.isCheckPrimaryParent();
	}

	@Override
	public void setCheckPrimaryParent(boolean checkPrimaryParent)
	{
		dto.setCheckPrimaryParent(checkPrimaryParent);
	}
}
