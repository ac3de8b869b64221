/*
 * Declares a session-dependent channel that invokes server service methods described by
 * ServiceMethod, with or without an explicit timeout.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;

import java.util.Properties;

public interface CommunicationHandler extends SessionDependentBean, AutoCloseable {

	String getCommunicationId();
	
	Object invokeRemoteMethod(ServiceMethod serviceMethod, Object... parameters) throws ServerException;
	
	Object invokeRemoteMethod(ServiceMethod serviceMethod, Integer timeout, Object... parameters) throws ServerException;
	
	void setProperties(Properties connectionProperties);
	
	Node getNode();
	
	/**
	 * Redeclared without a throws clause, so try-with-resources callers need not handle a checked
	 * exception.
	 */
	@Override
	void close();
	
}
