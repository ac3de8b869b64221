/*
 * Modifiable freeze options that hold no state of their own. Each getter and setter goes straight
 * to the FreezeRecordParamsData, so the data object always carries the current options. The
 * setters do not mark the data dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableFreezeRecordParams;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FreezeRecordParamsData;

public class FreezeRecordParamsImpl extends SednaObjectImpl<FreezeRecordParamsData> implements ModifiableFreezeRecordParams
{
	private static final long serialVersionUID = -7896794198185365606L;

	/**
	 * Only the base constructor runs; there are no derived fields to build.
	 */
	protected FreezeRecordParamsImpl(SEDNASessionBean session, FreezeRecordParamsData dto)
	{
		super(session, dto);
	}

	/**
	 * skipFreezeError is an int rather than a flag, and it is passed through unchanged in both
	 * directions.
	 */
	@Override
	public int getSkipFreezeError()
	{
		return dto.getSkipFreezeError();
	}

	@Override
	public void setSkipFreezeError(int skipFreezeError)
	{
		dto.setSkipFreezeError(skipFreezeError);
	}

	@Override
	public boolean isChangeLifecycleStateOfFolderNodes()
	{
		return dto.isChangeLifecycleStateOfFolderNodes();
	}

	/**
	 * Like the other setters, this writes the value into the data object at once.
	 */
	@Override
	public void setChangeLifecycleStateOfFolderNodes(boolean changeLifecycleStateOfFolderNodes)
	{
		dto.setChangeLifecycleStateOfFolderNodes(changeLifecycleStateOfFolderNodes);
	}

	@Override
	public boolean isChangeableReferencedRecordAllowed()
	{
		return dto.isChangeableReferencedRecordAllowed();
	}

	@Override
	public void setChangeableReferencedRecordAllowed(boolean changeableReferencedRecordAllowed)
	{
		dto.setChangeableReferencedRecordAllowed(changeableReferencedRecordAllowed);
	}

	@Override
	public boolean isUnfreezeParentNode()
	{
		return dto.isUnfreezeParentNode();
	}

	@Override
	public void setUnfreezeParentNode(boolean unfreezeParentNode)
	{
		dto.setUnfreezeParentNode(unfreezeParentNode);
	}

}
