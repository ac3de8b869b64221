package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.securityservice.SecurityServiceException;

/** This interface should be implemented only by identifiable objects that have an ACL. */
public interface IdentifiableAccessControlledObject extends IdentifiableObject, AccessControlledObject
{
	default public Acl getAcl() throws SecurityServiceException {
		// Only InformationObjectBase instances pass their content repository ID; all other objects
		// look up their Acl with null.
		return getSEDNASession().getSecurityService().findAcl(getId(), (this instanceof InformationObjectBase)?(((InformationObjectBase) this).getContentRepositoryId()):(null));
	}
}
