/*
 * Caches, for one initialization run, what the mapping sources read from the session's SEDNA
 * services: the IECM client namespace, all security object types and all permissions. Each is
 * fetched on first use and then reused. The name lookups match only entries in the IECM namespace,
 * so all mapping sources share one set of server calls.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.NamespaceDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;

import java.util.ArrayList;
import java.util.List;

public class SecurityInitContext {
	private Session session;
	private Namespace clientNs;
	/**
	 * A separate flag is needed because a null namespace is a valid result. Without the flag, a
	 * null result would trigger a fresh lookup on every call.
	 */
	private boolean namespaceFetched = false;
	private List<SecurityObjectType> securityObjectTypes;
	private List<Permission> permissions;

	public SecurityInitContext(Session session) {
		this.session = session;
	}

	/**
	 * The first call looks up the namespace by the IECM shortcut. Later calls return the cached
	 * result, even if it is null.
	 */
	public Namespace getClientNs() throws ServiceException {
		if (!namespaceFetched) {
			clientNs = session.getSednaSession().getSchemaService().findNamespaceByShortCut(NamespaceDef.IECM.getShortCut());
			namespaceFetched = true;
		}
		return clientNs;
	}

	public SEDNASession getSednaSession() {
		return session.getSednaSession();
	}

	public List<SecurityObjectType> getSecurityObjectTypes() throws ServiceException {
		if (securityObjectTypes == null) {
			securityObjectTypes = new ArrayList<SecurityObjectType>(session.getSednaSession().getSecurityService().findAllSecurityObjectTypes());
		}
		return securityObjectTypes;
	}

	public List<Permission> getPermissions() throws ServiceException {
		if (permissions == null) {
			permissions = session.getSednaSession().getSecurityService().findAllPermissions();
		}
		return permissions;
	}

	/**
	 * A match needs a non-null client namespace, the same namespace id and the exact name. With no
	 * namespace, this always returns null. The scan is linear and returns the first match.
	 */
	public SecurityObjectType getIECMSecurityObjectTypeByName(String name) throws ServiceException {
		for (SecurityObjectType secType : getSecurityObjectTypes()) {
			if (getClientNs() != null && secType.getNamespaceId().equals(getClientNs().getSednaId()) && secType.getName().equals(name)) {
				return secType;
			}
		}
		return null;
	}

	/**
	 * Uses the same matching rules as the security object type lookup, applied to the cached
	 * permissions.
	 */
	public Permission getIECMPermissionByName(String name) throws ServiceException {
		for (Permission perm : getPermissions()) {
			if (getClientNs() != null && perm.getNamespaceId().equals(getClientNs().getSednaId()) && perm.getName().equals(name)) {
				return perm;
			}
		}
		return null;
	}

	/**
	 * Use this where a missing permission should abort initialization instead of yielding null.
	 */
	public Permission getRequiredIECMPermissionByName(String name) throws ServiceException {
		Permission perm = getIECMPermissionByName(name);
		if (perm == null)
			throw new SEDNABlueLineException("Required permission " + name + " does not exist");
		return perm;
	}

	public Session getSession() {
		return session;
	}

}
