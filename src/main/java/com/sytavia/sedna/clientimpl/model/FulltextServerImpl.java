/*
 * Editable description of a fulltext server built on ClusterServerImpl. Protocol, host and port
 * live in the transfer object, and each of their setters marks it dirty. save() creates the server
 * through the storage management service when it has no SEDNA id, and updates it otherwise. It
 * then replaces dto with the data the service returns. The security object type id is kept only in
 * a field of this object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;

public class FulltextServerImpl extends ClusterServerImpl<FulltextServerData> implements FulltextServer {

	
	private static final long serialVersionUID = -698912814737613107L;
	
	private String securityObjectTypeId;
	
	FulltextServerImpl(final SEDNASessionBean session,	final  FulltextServerData data) {
		super(session, data);
	}

	@Override
	public String getProtocol() {
		return dto.getProtocol();
	}
	
	@Override
	public String getHost() {
		return dto.getHost();
	}
	
	@Override
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}
	
	@Override
	public int getServerPort() {
		return dto.getServerPort();
	}
	
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException  
	{
		// The session is checked before any service call.
		checkSessionValidity();
		try	
		{
			// A null SEDNA id is taken to mean the server has not been stored yet, so it is
			// created rather than updated.
			if( this.getSednaId() == null )
			{
				// The service result is cast back to FulltextServerImpl, and its DTO replaces this
				// object's data.
				dto = ( (FulltextServerImpl) this.getSEDNASession()
						.getStorageManagementService()
						.createFullTextServer( this ) ).getDTO();
			}
			else
			{
				dto = ( (FulltextServerImpl) this.getSEDNASession()
						.getStorageManagementService()
						.updateFullTextServer( this ) ).getDTO();
			}	
		}
		catch (Exception e)	
		{
			// Any failure, including a failed cast, is rethrown as ObjectStorageFailedException
			// with the same message and the original as cause.
			throw new ObjectStorageFailedException(e.getMessage(),e);
		}
		
	}
	
	@Override
	public void setProtocol(String protocol) {
		dto.setProtocol(protocol);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setHost(String hostname) {
		dto.setHost(hostname);
		setDirtyFlag(dto);
	}
	
	/**
	 * Unlike the other setters, this changes neither the DTO nor the dirty flag.
	 */
	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}
	
	@Override
	public void setServerPort(int port) {
		dto.setServerPort(port);
		setDirtyFlag(dto);
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
}
