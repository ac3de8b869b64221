/*
 * Base class giving subclasses access to the backend services behind an ISession. Each getter
 * casts the protected session field to the concrete Session and asks its underlying session for
 * the relationship factory or one of the services. session must therefore be assigned by the
 * subclass and be a Session, or a call fails with a NullPointerException or ClassCastException.
 * findAllAttributeDefinitions instead reads attribute descriptors from the session's metadata
 * service.
 */
package com.sytavia.internal.relationshipimpl;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.client.storageservice.StorageService;

import java.util.Collection;

public class AbstractObject {
	/**
	 * Not assigned here; subclasses set it, as ContentRepository does in its constructor.
	 */
	protected ISession session;

	protected RelationshipFactory getRelationshipFactory() {
		return (((Session) session).getSednaSession()).getRelationshipFactory();
	}

	protected SecurityService getSecurityService() {
		return (((Session) session).getSednaSession()).getSecurityService();
	}

	protected RelationshipService getRelationshipService() {
		return (((Session) session).getSednaSession()).getRelationshipService();
	}

	protected SearchService getSearchService() {
		return (((Session) session).getSednaSession()).getSearchService();
	}

	protected LockService getLockService() {
		return (((Session) session).getSednaSession()).getLockService();
	}

	protected OrgaService getOrgaService() {
		return (((Session) session).getSednaSession()).getOrgaService();
	}

	protected StorageService getStorageService() {
		return (((Session) session).getSednaSession()).getStorageService();
	}
	
	protected SchemaService getSchemaService() {
        return (((Session) session).getSednaSession()).getSchemaService();
    }
	
	protected Collection<Descriptor> findAllAttributeDefinitions(){
	    return ((Session)session).getMetaDataService().getAttributeDefinitions();
	}
}
