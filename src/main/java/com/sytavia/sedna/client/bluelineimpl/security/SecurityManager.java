/*
 * Routes every security query to a per-system security manager, chosen by the name of the system
 * that owns the caller's session. Each rights check, denial and name lookup below just fetches
 * that manager and delegates with the same arguments, so all per-system state lives there.
 * getSecurityObjectInformation alone works here: it resolves the repository ID to the database's
 * internal ID, asks the session's SEDNA security service for the object's reference and wraps the
 * result.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.blueline.security.ISecurityObjectInformation;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides methods for checking rights.
 *
 */
public class SecurityManager implements IInternalSecurityManager {

	/**
	 * Keyed by system name, so two systems reporting the same name share one manager; filled
	 * lazily and read or written only inside the synchronized getter.
	 */
	private Map<String, SystemSecurityManager> systemSecurityManagers;
	
	/**
	 * Constructor
	 */
	public SecurityManager() {
		systemSecurityManagers = new HashMap<String, SystemSecurityManager>();
	}
	
	/**
	 * Provides the system specific security manager
	 * @param system the system
	 * @return the system specific security manager
	 */
	public synchronized SystemSecurityManager getSystemSecurityManager(ISystem system) {
		// Lookup and creation happen under this object's lock, so concurrent first calls for one
		// system still create a single manager; the first call for a name builds it from the
		// system passed in, and later calls reuse it.
		SystemSecurityManager sysSecManager = systemSecurityManagers.get(system.getName());
		if (sysSecManager == null) {
			sysSecManager = new SystemSecurityManager(system);
			systemSecurityManagers.put(system.getName(), sysSecManager);
		}
		return sysSecManager;
	}
	
	@Override
	public boolean hasRight(ISession session, ISecurityObject secObj, long right) throws PermissionMappingException {
		// The session's system selects the manager; the overloads that follow differ only in which
		// arguments they pass on.
		return getSystemSecurityManager(session.getSystem()).hasRight(session, secObj, right);
	}

	@Override
	public boolean hasRight(ISession session, ISecurityObject secObj, long right, boolean parentCheck) throws PermissionMappingException {
		return getSystemSecurityManager(session.getSystem()).hasRight(session, secObj, right, parentCheck);
	}

	@Override
	public boolean hasRight(ISession session, ISecurityObject secObj, long right, boolean parentCheck, boolean isDelegateRight) throws PermissionMappingException {
		return getSystemSecurityManager(session.getSystem()).hasRight(session, secObj, right, parentCheck, isDelegateRight);
	}

	public void prepareRights(ISession session, List<ISecurityObject> securityObjects) throws PermissionMappingException {
		getSystemSecurityManager(session.getSystem()).prepareRights(session, securityObjects);		
	}

	public boolean hasRight(ISession session, String securityObjectClassID, String securityObjectName, long right) {
		return getSystemSecurityManager(session.getSystem()).hasRight(session, securityObjectClassID, securityObjectName, right);
	}

	@Override
	public void denyRight(ISession session, ISecurityObject securityObject, long right) {
		getSystemSecurityManager(session.getSystem()).denyRight(session, securityObject, right);
	}

	@Override
	public void removeRightDenial(ISession session, ISecurityObject securityObject, long right) {
		getSystemSecurityManager(session.getSystem()).removeRightDenial(session, securityObject, right);
	}

	public boolean isRightDenied(ISession session, ISecurityObject securityObject, long right) throws PermissionMappingException {
		return getSystemSecurityManager(session.getSystem()).isRightDenied(session, securityObject, right);
	}

	public String[] getSecurityObjectNames(ISession session, String securityObjectClassID) {
		return getSystemSecurityManager(session.getSystem()).getSecurityObjectNames(session, securityObjectClassID);
	}

	public String[] getSecurityObjectInformations(ISession session, String securityObjectClassID) {
		return getSystemSecurityManager(session.getSystem()).getSecurityObjectInformations(session, securityObjectClassID);
	}

	public ISecurityObjectInformation getSecurityObjectInformation(ISession session, String contentRepositoryID, String accessControlledObjectID) {
		
		// A null repository ID, or one for which the session finds no database, is passed on
		// unchanged; otherwise the database's internal ID replaces it.
		String crid = contentRepositoryID;
		if (contentRepositoryID != null) {
			IDatabase db = session.getDatabase(contentRepositoryID);
			if (db != null)
				crid = db.getInternalID(); // use the internal id of the database
		}
		
		AcoReference acoReference;
		try {
			// The cast requires the SEDNA-side Session class; any other ISession implementation
			// throws ClassCastException here.
			acoReference = ((Session) session).getSednaSession().getSecurityService().findAcoReference(accessControlledObjectID, crid);
		} catch (SecurityServiceException e) {
			// Service failures surface to the caller wrapped in SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
		
		// No matching reference means no information: the caller gets null, not an empty object.
		if (acoReference == null)
			return null;
		
		return new SecurityObjectInformation(acoReference);
	}
}
