package com.sytavia.sedna.clientimpl.services.orgaservice;

import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for orga service implementations; looks up organizational elements through the session's
 * orga service and reports failures as OrgaServiceException.
 */
public abstract class AbstractOrgaServiceImpl extends SEDNAService<OrgaServiceException>
{
	private static final Log logger = LogFactory.getLog(AbstractOrgaServiceImpl.class);

	protected AbstractOrgaServiceImpl()
	{
		super(OrgaServiceException.class);
	}

	/**
	 * Keeps the exception factory in line with the class passed to the super constructor, so both
	 * produce OrgaServiceException.
	 */
	@Override
	protected OrgaServiceException newServiceException(String message, Throwable cause)
	{
		return new OrgaServiceException(message, cause);
	}

	/**
	 * searches for a User, Role, Group or DynamicGroup entity
	 * 
	 * @param sednaId
	 *            the ID to look up
	 * @return the first entity found for the ID, or null
	 */
	protected OrganizationalElement findOrganizationalElementSubType(String sednaId) throws OrgaServiceException
	{
		// A null ID, session or orga service yields null rather than an exception, the same result
		// as an ID that matches nothing.
		if (sednaId == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid parameter: sednaid must not be null!");
			}
			return null;
		}

		SEDNASessionBean session = getSession();

		if (session == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid session: session must not be null!");
			}
			return null;
		}

		OrgaService service = session.getOrgaService();

		if (service == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid service: orgaservice must not be null!");
			}
			return null;
		}

		// Types are tried in a fixed order: user, role, group, dynamic group. If an ID matched
		// several types the earliest wins, so reordering changes results.
		User user = service.findUser(sednaId);

		if (user != null)
			return user;

		Role role = service.findRole(sednaId);

		if (role != null)
			return role;

		Group group = service.findGroup(sednaId);

		if (group != null)
			return group;

		DynamicGroup dynGroup = service.findDynamicGroup(sednaId);

		if (dynGroup != null)
			return dynGroup;

		return null;
	}

	/**
	 * finds (out of a List<OrganizationalElement>) all the instances who have a
	 * real subtype (DynamicGroup, Role, Group, User)
	 * 
	 * @param liOAs
	 *            the elements to resolve
	 * @param session
	 *            the session providing the orga service
	 * @return the resolved subtype instances, or null on invalid input
	 * @throws OrgaServiceException
	 */
	protected List<OrganizationalElement> findOrganizationalElementSubTypes(List<OrganizationalElement> liOAs, SEDNASessionBean session) throws OrgaServiceException
	{
		if (liOAs == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid parameter: liOAs must not be null!");
			}
			return null;
		}

		if (session == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid session: session must not be null!");
			}
			return null;
		}

		OrgaService service = session.getOrgaService();

		if (service == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("invalid service: orgaservice must not be null!");
			}
			return null;
		}

		List<OrganizationalElement> liSubTypes = new LinkedList<OrganizationalElement>();

		// Empty input gives an empty list, while null input, session or service gives null, so
		// callers must handle both.
		if (liOAs.isEmpty())
			return liSubTypes;

		Set<String> stCheckup = new HashSet<String>();

		boolean enabledRoles = false;
		boolean enabledGroups = false;
		boolean enabledDynamicGroups = false;
		boolean enabledUsers = false;

		// Elements that are null or have no ID are ignored. The first matching instanceof decides
		// which subtype flag is set.
		for (OrganizationalElement oa : liOAs)
		{
			if (oa != null && oa.getSednaId() != null)
			{
				stCheckup.add(oa.getSednaId());

				if (oa instanceof Role)
				{
					enabledRoles = true;
					continue;
				}

				if (oa instanceof Group)
				{
					enabledGroups = true;
					continue;
				}

				if (oa instanceof DynamicGroup)
				{
					enabledDynamicGroups = true;
					continue;
				}

				if (oa instanceof User)
				{
					enabledUsers = true;
					continue;
				}
			}
		}

		if (stCheckup.isEmpty())
			return liSubTypes;

		/*
		 * if no element is of a known subtype, search all subtypes; the
		 * matching instances are picked out of each subtype's full list.
		 */

		if (!enabledDynamicGroups && !enabledGroups && !enabledRoles && !enabledUsers)
		{
			enabledRoles = true;
			enabledGroups = true;
			enabledDynamicGroups = true;
			enabledUsers = true;
		}

		// Only subtypes seen in the input are fetched. With one Role and one plain element, only
		// roles are loaded, so the plain element resolves only if its ID belongs to a role.
		if (enabledUsers)
		{
			List<User> liUsers = service.findAllUsers();

			if (liUsers != null && !liUsers.isEmpty())
			{
				for (User user : liUsers)
				{
					if (user != null && user.getSednaId() != null)
					{
						// contains() compares by equals, so the same instance is never added
						// twice. Results come in service-list order (users, roles, groups, dynamic
						// groups), not input order.
						if (!liSubTypes.contains(user) && stCheckup.contains(user.getSednaId()))
						{
							liSubTypes.add(user);
						}
					}
				}

				// interim values shouldn't stay in memory any longer
				liUsers.clear();
				liUsers = null;
			}
		}

		if (enabledRoles)
		{
			List<Role> liRoles = service.findAllRoles();

			if (liRoles != null && !liRoles.isEmpty())
			{
				for (Role role : liRoles)
				{
					if (role != null && role.getSednaId() != null)
					{
						if (!liSubTypes.contains(role) && stCheckup.contains(role.getSednaId()))
						{
							liSubTypes.add(role);
						}
					}
				}

				// interim values shouldn't stay in memory any longer
				liRoles.clear();
				liRoles = null;
			}
		}

		if (enabledGroups)
		{
			List<Group> liGroups = service.findAllGroups();

			if (liGroups != null && !liGroups.isEmpty())
			{
				for (Group group : liGroups)
				{
					if (group != null && group.getSednaId() != null)
					{
						if (!liSubTypes.contains(group) && stCheckup.contains(group.getSednaId()))
						{
							liSubTypes.add(group);
						}
					}
				}

				// interim values shouldn't stay in memory any longer
				liGroups.clear();
				liGroups = null;
			}
		}

		// Dynamic groups are fetched only when the session reports server version 2.3 or later;
		// otherwise the list is returned without them.
		if (!session.isServerVersionGreaterOrEqual_2_3())
			return liSubTypes;

		if (enabledDynamicGroups)
		{
			List<DynamicGroup> liDynamicGroups = service.findAllDynamicGroups();

			if (liDynamicGroups != null && !liDynamicGroups.isEmpty())
			{
				for (DynamicGroup dynamicGroup : liDynamicGroups)
				{
					if (dynamicGroup != null && dynamicGroup.getSednaId() != null)
					{
						if (!liSubTypes.contains(dynamicGroup) && stCheckup.contains(dynamicGroup.getSednaId()))
						{
							liSubTypes.add(dynamicGroup);
						}
					}
				}

				// interim values shouldn't stay in memory any longer
				liDynamicGroups.clear();
				liDynamicGroups = null;
			}
		}

		return liSubTypes;
	}

	/**
	 * Replaces the given users by their current instances from the orga
	 * service, dropping duplicates and users that no longer exist.
	 * 
	 * @param users
	 *            the users to refresh
	 * @return the current instances, or null if users is null
	 * @throws Exception
	 */
	protected List<User> getUpdatedUsers(List<User> users) throws Exception
	{
		// Null input gives null. Empty input or an empty user listing gives a new empty list.
		if (users == null)
			return null;

		if (users.isEmpty())
			return new LinkedList<User>();

		// get updated user list
		List<User> allUsers = getSession().getOrgaService().findAllUsers();

		if (allUsers == null || allUsers.isEmpty())
			return new LinkedList<User>();

		Map<String, User> mapAllUsers = new HashMap<String, User>();
		String sednaId = null;

		// If the listing holds two users with the same ID, the later one wins.
		for (User user : allUsers)
		{
			if (user != null && (sednaId = user.getSednaId()) != null)
			{
				mapAllUsers.put(sednaId, user);
			}
		}

		Map<String, User> mapSelectedUsers = new HashMap<String, User>();
		User selectedUser = null;

		for (User user : users)
		{
			if (user != null)
			{
				if ((sednaId = user.getSednaId()) != null)
				{
					// Only the first occurrence of an ID counts. Later duplicates and IDs absent
					// from the current listing are dropped.
					if (!mapSelectedUsers.containsKey(sednaId)
							&& (selectedUser = mapAllUsers.get(sednaId)) != null)
					{
						mapSelectedUsers.put(sednaId, selectedUser);
					}
				}
			}
		}

		// Order follows HashMap iteration, not the order of users.
		return mapSelectedUsers.isEmpty() ? new LinkedList<User>() : new LinkedList<User>(mapSelectedUsers.values());
	}
}
