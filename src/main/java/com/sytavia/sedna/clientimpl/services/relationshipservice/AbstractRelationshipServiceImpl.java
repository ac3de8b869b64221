/*
 * Ties the relationship service base to RelationshipServiceException, giving SEDNAService its
 * class and building instances from a message and cause.
 */
package com.sytavia.sedna.clientimpl.services.relationshipservice;

import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractRelationshipServiceImpl extends SEDNAService<RelationshipServiceException>
{
	protected AbstractRelationshipServiceImpl()
	{
		super(RelationshipServiceException.class);
	}

	@Override
	protected RelationshipServiceException newServiceException(String msg, Throwable cause)
	{
		// The cause is passed along unchanged, so the underlying failure stays reachable.
		return new RelationshipServiceException(msg, cause);
	}
}
