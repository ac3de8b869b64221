/*
 * Exposes a RuntimeRightData DTO as a read-only RuntimeRight. It converts the stored permission to
 * the client ProcessPermission enum and passes the granted flag through unchanged.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ProcessPermission;
import com.sytavia.sedna.client.model.workflow.RuntimeRight;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeRightData;

public class RuntimeRightImpl<T extends RuntimeRightData> extends SednaObjectImpl<T> implements RuntimeRight
{

	public RuntimeRightImpl( final SEDNASessionBean session, final T dto )
	{
		super( session, dto );
	}
	
	@Override
	public ProcessPermission getPermission()
	{
		// safeValueOf converts the DTO's permission value to the client enum on every call.
		return SEDNAUtilsImpl.safeValueOf( ProcessPermission.class, dto.getPermission() );
	}

	@Override
	public boolean isGranted()
	{
		return dto.isGranted();
	}
}
