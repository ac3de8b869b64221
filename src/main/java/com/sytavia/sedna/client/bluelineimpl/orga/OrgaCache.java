/*
 * Resolves users, roles, groups and units from the session's orga service into Blueline wrapper
 * objects, building a new wrapper on every call rather than reusing earlier ones. IDs shorter than
 * five characters after trimming are first translated to internal IDs through three maps. Only
 * getUsers, getRoles and getGroups fill those maps, so a lookup that misses runs the matching list
 * method once and then retries. The user standard properties are loaded once on first request and
 * kept. Per-user online times live in a map that findOnlineTimeThisMonth updates entry by entry,
 * refreshOnlineTimesThisMonth replaces as a whole and getOnlineTimeThisMonth only reads.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.UserOnlineTime;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrgaCache extends BluelineObject
{
  private static final Log log = LogFactory.getLog(OrgaCache.class);
  /**
   * Stays null until the first successful getUserStandardProperties call, which then keeps the
   * loaded map for every later call.
   */
  private Map<String, String> userStandardProperties = null;
  /**
   * Maps a unit's ID to its internal ID. Only getGroups writes it, and only for units whose two
   * IDs differ; getGroup(String) reads it to translate short IDs.
   */
  private Map<String, String> unitIDsMap = new HashMap<String, String>();
  /**
   * Maps a user's ID to its internal ID. Only getUsers writes it, for users whose two IDs differ.
   */
  private Map<String, String> userIDsMap = new HashMap<String, String>();
  /**
   * Maps a role's ID to its internal ID. Only getRoles writes it, for roles whose two IDs differ.
   */
  private Map<String, String> roleIDsMap = new HashMap<String, String>();

  /* Holding the online times fetched from the orga service:
   * Map of user-id and online-time in seconds for the current month */
  private volatile Map<String, Long> onlineTimes = new ConcurrentHashMap<String, Long>();

  public OrgaCache(Session session)
  {
    super(session);
  }

  /**
   * Example: "U7" is under five characters, so the map is tried first. On a miss the maps are
   * refilled from all groups and the lookup is retried. If it misses again, "U7" itself is sent to
   * findGroup. A null id or one of five or more characters goes straight to the service. The
   * method returns null when the service finds nothing.
   */
  public Group getGroup(final String id)
  {
    String sednaId;
    if ((id != null) && (id.trim().length() < 5))
    {
      sednaId = unitIDsMap.get(id);
      if (sednaId == null)
      {
        // The group list is discarded; the call is made only for its side effect of filling
        // unitIDsMap, which happens for every group whatever the flag.
        getGroups(false);
        sednaId = unitIDsMap.get(id);
      }
      if (sednaId == null)
        sednaId = id;
    }
    else
      sednaId = id;

    try
    {
      com.sytavia.sedna.client.model.Group g = session.getSednaSession().getOrgaService().findGroup(sednaId);
      if (g == null)
        return null;
      return getGroup(g);
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Fetches all groups on every call, skips logically deleted ones, and returns the first exact,
   * case-sensitive name match, or null.
   */
  public IGroup getGroupByName(String groupName)
  {
    IGroup group = null;
    for (IGroup g : getGroups(true))
    {
      if (g.getName().equals(groupName))
      {
        group = g;
        break;
      }
    }
    return group;
  }

  private Group getGroup(com.sytavia.sedna.client.model.Group sednaGroup)
  {
    if (sednaGroup != null)
    {
      Group group;
      // Organisational units become the Unit subclass, which is how getUnitByInternalId, getGroups
      // and addOrgaElementToList tell units from plain groups.
      if (sednaGroup.getGroupMetaType() == GroupMetaType.ORGANISATIONAL_UNIT)
        group = new Unit(this.session, sednaGroup);
      else
        group = new Group(this.session, sednaGroup);
      return group;
    }
    else
      return null;
  }

  /**
   * Uses the same short-ID translation as getGroup, via roleIDsMap, which getRoles refills on a
   * miss.
   */
  public Role getRole(final String id)
  {
    String sednaId;
    if ((id != null) && (id.trim().length() < 5))
    {
      sednaId = roleIDsMap.get(id);
      if (sednaId == null)
      {
        getRoles(false);
        sednaId = roleIDsMap.get(id);
      }
      if (sednaId == null)
        sednaId = id;
    }
    else
      sednaId = id;

    try
    {
      com.sytavia.sedna.client.model.Role r = session.getSednaSession().getOrgaService().findRole(sednaId);
      if (r == null)
        return null;
      return getRole(r);
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  public Role getRole(com.sytavia.sedna.client.model.Role sednaRole)
  {
    if (sednaRole != null)
    {
      return new Role(this.session, sednaRole);
    }
    else
      return null;
  }

  /**
   * Unlike getGroup and getRole, a null id returns null at once. A short ID still unknown after
   * the refill is logged as an error and then sent to the service unchanged.
   */
  public User getUser(final String id)
  {
    if (id == null)
      return null;
    String sednaId;
    if (id.trim().length() < 5)
    {
      sednaId = userIDsMap.get(id);
      if (sednaId == null)
      {
        getUsers(false);
        sednaId = userIDsMap.get(id);
      }
      if (sednaId == null)
      {
        log.error("getUser was invoked for ID \"" + id + "\", but no CSB user was found with this ID.");
        sednaId = id;
      }
    }
    else
      sednaId = id;

    try
    {
      com.sytavia.sedna.client.model.User u = session.getSednaSession().getOrgaService().findUser(sednaId);
      if (u == null)
        return null;
      return getUser(u);
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  public User getUserByInternalId(final String id)
  {
    return getUser(id);
  }

  public Role getRoleByInternalId(final String id)
  {
    return getRole(id);
  }

  /**
   * Returns null both when no group is found and when the group found is not a unit.
   */
  public Unit getUnitByInternalId(final String id)
  {
    Group group = getGroup(id);
    if (group instanceof Unit)
      return (Unit)group;
    else
      return null;
  }

  public Unit getUnitByName(String name)
  {
    IGroup group = getGroupByName(name);
    if (group instanceof Unit)
      return (Unit)group;
    else
      return null;
  }

  /**
   * A failed fetch throws and leaves the field null, so the next call tries again.
   */
  public Map<String, String> getUserStandardProperties()
  {
    if (userStandardProperties == null)
    {
      try
      {
        userStandardProperties = session.getSednaSession().getOrgaManagementService().findAllUserStandardProperties();
      }
      catch (ServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
    }
    return userStandardProperties;
  }

  /**
   * Each call queries the full user list. The flag only filters the returned list, dropping users
   * marked as logically deleted. The ID map is updated for every user, deleted ones included, and
   * an existing key is overwritten.
   */
  public List<IUser> getUsers(boolean activeUsersOnly)
  {
    List<IUser> rc = new ArrayList<>();
    try
    {
      List<com.sytavia.sedna.client.model.User> users = session.getSednaSession().getOrgaService().findAllUsers();
      for (com.sytavia.sedna.client.model.User u : users)
      {
        IUser user = getUser(u);
        if (!activeUsersOnly || (u.getLogicallyDeletedBy() == null))
          rc.add(user);

        if (!user.getID().equals(user.getInternalId()))
          userIDsMap.put(user.getID(), user.getInternalId());
      }
      return rc;
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Works like getUsers: the flag filters only the result, while roleIDsMap is updated for all
   * roles.
   */
  public List<IRole> getRoles(boolean activeRolesOnly)
  {
    List<IRole> rc = new ArrayList<>();
    try
    {
      List<com.sytavia.sedna.client.model.Role> roles = session.getSednaSession().getOrgaService().findAllRoles();
      for (com.sytavia.sedna.client.model.Role u : roles)
      {
        IRole role = getRole(u);
        if (!activeRolesOnly || (u.getLogicallyDeletedBy() == null))
          rc.add(role);

        if (!role.getID().equals(role.getInternalId()))
          roleIDsMap.put(role.getID(), role.getInternalId());
      }
      return rc;
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  public IRole getRoleByName(String roleName)
  {
    IRole role = null;
    for (IRole r : getRoles(true))
    {
      if (r.getName().equals(roleName))
      {
        role = r;
        break;
      }
    }
    return role;
  }

  /**
   * Works like getUsers, except that only units are added to unitIDsMap. A plain group with a
   * short ID therefore always reaches findGroup untranslated.
   */
  public List<IGroup> getGroups(boolean activeGroupsOnly)
  {
    List<IGroup> rc = new ArrayList<>();
    try
    {
      List<com.sytavia.sedna.client.model.Group> groups = session.getSednaSession().getOrgaService().findAllGroups();
      for (com.sytavia.sedna.client.model.Group g : groups)
      {
        Group group = getGroup(g);
        if (!activeGroupsOnly || (g.getLogicallyDeletedBy() == null))
          rc.add(group);
        
        if (group instanceof Unit)
        {
          if (!group.getId().equals(group.getInternalId()))
            unitIDsMap.put(group.getId(), group.getInternalId());
        }
      }
      return rc;
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Appends to the caller's list rather than returning a new one. A null role, or a null result
   * from the service, leaves the list unchanged.
   */
  protected void getUserMembersOfRole(final Role role, final List<IUser> users)
  {
    if (role != null)
    {
      List<com.sytavia.sedna.client.model.User> userList;
      try
      {
        userList = session.getSednaSession().getOrgaService().findUsersInRole(role.getInternalId());
      }
      catch (OrgaServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
      if (userList != null)
      {
        for (com.sytavia.sedna.client.model.User user : userList)
          users.add(getUser(user));
      }
    }
  }

  /**
   * Sorts each member returned by the service into the list for its kind, using
   * addOrgaElementToList.
   */
  protected void getMembersOfGroup(final Group group,
      final List<IUser> users,
      final List<IRole> roles,
      final List<IUnit> units,
      final List<IGroup> groups)
  {
    if (group != null)
    {
      String id = group.getInternalId();
      List<OrganizationalElement> oes;
      try
      {
        oes = session.getSednaSession().getOrgaService().findGroupMembers(id);
      }
      catch (OrgaServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
      for (OrganizationalElement oe : oes)
        addOrgaElementToList(oe, users, roles, units, groups);
    }
  }

  /**
   * Any of the lists may be null, in which case elements of that kind are dropped. A group member
   * goes to units or groups depending on whether its wrapper is a Unit.
   */
  private void addOrgaElementToList(OrganizationalElement oe,
      final List<IUser> users,
      final List<IRole> roles,
      final List<IUnit> units,
      final List<IGroup> groups)
  {
    if ((oe instanceof com.sytavia.sedna.client.model.User) && (users != null))
      users.add(getUser((com.sytavia.sedna.client.model.User) oe));
    else
      if ((oe instanceof com.sytavia.sedna.client.model.Role) && (roles != null))
        roles.add(getRole((com.sytavia.sedna.client.model.Role) oe));
      else
        if (oe instanceof com.sytavia.sedna.client.model.Group)
        {
          com.sytavia.sedna.client.model.Group g = (com.sytavia.sedna.client.model.Group) oe;
          Group gr = getGroup(g);
          if (gr instanceof Unit)
          {
            if (units != null)
              units.add((Unit) gr);
          }
          else
          {
            if (groups != null)
              groups.add(gr);
          }
        }
  }

  private User getUser(com.sytavia.sedna.client.model.User sednaUser)
  {
    if (sednaUser != null)
    {
      return new User(this.session, sednaUser);
    }
    else
      return null;
  }

  /**
   * Resolves the element again by its SEDNA ID through the string lookups, so each element costs
   * another service call. An element of any other type is logged at debug level and yields null.
   */
  public IOrgaElement getOrgaElement(OrganizationalElement organizationalElement)
  {
    IOrgaElement orgaElement = null;
    if (organizationalElement != null)
    {
      if (organizationalElement instanceof com.sytavia.sedna.client.model.User)
        orgaElement = getUser(organizationalElement.getSednaId());
      else
        if (organizationalElement instanceof com.sytavia.sedna.client.model.Group)
          orgaElement = getGroup(organizationalElement.getSednaId());
        else
          if (organizationalElement instanceof com.sytavia.sedna.client.model.Role)
            orgaElement = getRole(organizationalElement.getSednaId());
          else
            log.debug("getOrgaElement(" + organizationalElement.getName() + ") is not of type User, Group, Role.");
    }
    return orgaElement;
  }

  /**
   * A BlueLineException is rethrown as it is, so it is not wrapped a second time. Only
   * OrgaServiceException gets wrapped.
   */
  public IOrgaElement getOrgaElement(String id)
  {
    if (id != null)
    {
      try
      {
        OrganizationalElement orgaElement = session.getSednaSession().getOrgaService().findOrganizationalElement(id);
        if (orgaElement == null)
          return null;
        return getOrgaElement(orgaElement);
      }
      catch (BlueLineException ex)
      {
        throw ex;
      }
      catch (OrgaServiceException ex)
      {
        throw new SEDNABlueLineException(ex);
      }
    }
    else
      return null;
  }

  /**
   * Reads only the local map and never calls the service. It returns null for a user not loaded by
   * findOnlineTimeThisMonth or refreshOnlineTimesThisMonth.
   */
  public Long getOnlineTimeThisMonth(final String userId)
  {
    return onlineTimes.get(userId);
  }

  /**
   * Always queries the service and overwrites the cached value for this user.
   */
  public long findOnlineTimeThisMonth(final String userId)
  {
    try
    {
      long onlineTimeForUserThisMonth = getSednaSession().getOrgaService().getOnlineTimeForUserThisMonth(userId);
      onlineTimes.put(userId, onlineTimeForUserThisMonth);
      return onlineTimeForUserThisMonth;
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Builds a new map and swaps it into the volatile field, so readers see either the old map or
   * the complete new one. Users missing from the new list drop out. If the service returns null,
   * the old map is kept and its size is returned. Collectors.toMap throws IllegalStateException if
   * a user ID occurs twice, and the old map then remains.
   */
  public int refreshOnlineTimesThisMonth()
  {
    try
    {
      List<UserOnlineTime> allOnlineTimesThisMonth = getSednaSession().getOrgaService().getAllOnlineTimesThisMonth();
      if (allOnlineTimesThisMonth != null)
      {
        this.onlineTimes = new ConcurrentHashMap<String, Long>(allOnlineTimesThisMonth.stream().collect(Collectors.toMap(UserOnlineTime::getUserId, UserOnlineTime::getOnlineTimeInSeconds)));
      }
    }
    catch (OrgaServiceException e)
    {
      throw new SEDNABlueLineException(e);
    }
    return this.onlineTimes.size();
  }
}
