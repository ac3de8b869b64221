/*
 * Exposes a BreadcrumbDefinitionWrapper through IBreadcrumbDefinition and ContentRepositoryMember,
 * pairing it with the session given at construction. Most getters simply forward to the wrapper.
 * The display string and the fully qualified name also pass a session to the wrapper, using the
 * stored one unless the caller supplies its own.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IBreadcrumbDefinition;
import com.sytavia.blueline.metaDataComponents.IDatabaseBreadcrumbDefinition;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

public class BreadcrumbDefinitionCSB implements IBreadcrumbDefinition, ContentRepositoryMember {

	private BreadcrumbDefinitionWrapper internalObject;
	private ISession session;

	/**
	 * Both arguments are required; a null for either throws SEDNAMetaDataException before any
	 * field is set.
	 */
	protected BreadcrumbDefinitionCSB(ISession session, BreadcrumbDefinitionWrapper internalObj) {
		
		if (session == null) {
			throw new SEDNAMetaDataException("Inavlid parameter: session is null");
		}
		
		if (internalObj == null) {
			throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
		}
		
		this.session = session;
		this.internalObject = internalObj;		
	}

	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	public IDatabaseBreadcrumbDefinition[] getDatabaseBreadcrumbDefinitions() {
		return internalObject.getDatabaseBreadcrumbDefinitions();
	}

	/**
	 * Uses the session captured at construction; the overload below lets a caller render with a
	 * different session.
	 */
	public String getDisplayString() {
		return internalObject.getDisplayString(session);
	}

	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

	public String getId() {
		return internalObject.getId();
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	public String getSystemId() {
		return internalObject.getSystemId();
	}

	@Override
	public String getFullyQualifiedName() {
		// Always resolved with the stored session, because unlike getDisplayString there is no
		// overload that takes a session.
		return internalObject.getFullyQualifiedName(session);
	}

	@Override
	public String toString() {
		return internalObject.toString();
	}

	@Override
	public String getContentRepositoryID() {
		return internalObject.getContentRepositoryID();
	}

}
