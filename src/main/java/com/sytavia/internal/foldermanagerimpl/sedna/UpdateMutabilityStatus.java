/*
 * Result of an updateMutability run: whether it stopped early on the error budget, and the set of
 * freeze errors it collected, returned as the same set instance it was given.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.IErrorInfo;
import com.sytavia.foldermanager.IUpdateMutabilityStatus;

import java.util.Set;

public class UpdateMutabilityStatus implements IUpdateMutabilityStatus
{
	private boolean stopped;
	private Set<IErrorInfo> errorInfos;

	public UpdateMutabilityStatus(final boolean stopped, final Set<IErrorInfo> errorInfos)
	{
		this.stopped = stopped;
		this.errorInfos = errorInfos;
	}

	@Override
	public boolean isStopped()
	{
		return stopped;
	}

	@Override
	public Set<IErrorInfo> getFreezeErrors()
	{
		return errorInfos;
	}
	
}
