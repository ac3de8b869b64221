package standin.server;

import com.sytavia.sedna.base.orga.CaseSensitivity;
import com.sytavia.sedna.base.orga.OrganisationalElementType;
import com.sytavia.sedna.base.orga.ReferencingDynamicGroupType;
import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.services.orga.OrgaServiceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.DynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.OrgaServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementShortInfoData;
import com.sytavia.sedna.services.transfer.xf.types.ReferencingDynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.ws.OrgaServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.OrgaServiceWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The organisation of the stand-in for the server (used for tests and trials): users with their
 * passwords, groups, roles, the server's own types of them and the server's dynamic group of an
 * object's owner; the short infos of the stored elements, and the searches by the name clause the
 * client writes (a user is also found by its login name). A group's members
 * are the elements that name it among the groups they are a member of, a role's users the users
 * that name it among their roles. An element looked up under another kind is not found. Changing
 * or deleting an element asks the security for the right to do so; a user deleted logically stays,
 * marked as deleted, and can no longer log in; a user changes the own password only with the old
 * one.
 */
final class Orga {
  /** The server's dynamic group that stands for the owner of an object. */
  static final String OWNER_GROUP_ID = "00000004-0018-9000-0000-000000000001";
  /** The server's types of users, groups and roles. */
  static final String USER_TYPE_ID = "00000004-0003-9000-0000-000000000003";
  static final String GROUP_TYPE_ID = "00000004-0003-9000-0000-000000000005";
  static final String ROLE_TYPE_ID = "00000004-0003-9000-0000-000000000007";
  /** The system attributes of a logically deleted user: who deleted it and when. */
  private static final String DELETED_BY = "00000023-0002-9000-0000-000000000001";
  private static final String DELETED_AT = "00000023-0002-9000-0000-000000000002";
  /** The search the client writes for an element's name: ORGA_ELEMENT_NAME = '…', with the quotes in the name doubled. */
  private static final Pattern NAME_SEARCH = Pattern.compile("ORGA_ELEMENT_NAME = '((?:[^']|'')*)'");

  private final Store store;
  private final Sessions sessions;
  private final Security security;

  Orga(Dispatcher dispatcher, Security security) {
    this.store = dispatcher.store;
    this.sessions = dispatcher.sessions;
    this.security = security;
    final DynamicGroupData owner = new DynamicGroupData();
    owner.setId(OWNER_GROUP_ID);
    owner.setName("Owner");
    Dtos.prepareNew(owner, null, new Date());
    store.put(owner.getId(), owner);
    // the server's own types of users, groups and roles, which an element created without a type of its own has
    systemType(USER_TYPE_ID, "User", SchemaMetaType.USER);
    systemType(GROUP_TYPE_ID, "Group", SchemaMetaType.GROUP);
    systemType(ROLE_TYPE_ID, "Role", SchemaMetaType.ROLE);

    final Class<?> o = OrgaServiceWS.class;
    // a lookup of an element under another kind finds nothing, which the client takes for "no such element"
    dispatcher.registerForSession(o, "findUser", call -> element(call.string(1), UserData.class));
    dispatcher.registerForSession(o, "findGroup", call -> element(call.string(1), GroupData.class));
    dispatcher.registerForSession(o, "findRole", call -> element(call.string(1), RoleData.class));
    dispatcher.registerForSession(o, "findOrganisationalElement", call -> element(call.string(1), OrganisationalElementData.class));
    dispatcher.registerForSession(o, "findDynamicGroup", call -> {
      final DynamicGroupData group = element(call.string(1), DynamicGroupData.class);
      return group instanceof ReferencingDynamicGroupData ? null : group;
    });
    dispatcher.registerForSession(o, "findReferencingDynamicGroup", call -> element(call.string(1), ReferencingDynamicGroupData.class));
    dispatcher.registerForSession(o, "findReferencingDynamicGroupByReferencedObject", call -> {
      for (final ReferencingDynamicGroupData group : store.all(ReferencingDynamicGroupData.class)) {
        if (group.getReferencedObjectId().equals(call.string(1)) && group.getReferenceType() == (ReferencingDynamicGroupType) call.args[2]) {
          return group;
        }
      }
      return null;
    });
    dispatcher.registerForSession(o, "findAllDynamicGroups", call -> store.all(DynamicGroupData.class).stream()
        .filter(group -> !(group instanceof ReferencingDynamicGroupData)).toArray(DynamicGroupData[]::new));
    dispatcher.registerForSession(o, "findUserByLoginName", call -> sessions.user(call.string(1)));
    dispatcher.registerForSession(o, "searchUsers", call -> named(call, UserData.class));
    dispatcher.registerForSession(o, "searchGroups", call -> named(call, GroupData.class));
    dispatcher.registerForSession(o, "searchRoles", call -> named(call, RoleData.class));
    dispatcher.registerForSession(o, "findAllShortInfos", call -> store.all(OrganisationalElementData.class).stream().map(Orga::shortInfo)
        .toArray(OrganisationalElementShortInfoData[]::new));
    dispatcher.registerForSession(o, "findShortInfo", call -> shortInfo(store.get(call.string(1), OrganisationalElementData.class)));
    dispatcher.registerForSession(o, "findGroupMembers", call -> store.all(OrganisationalElementData.class).stream()
        .filter(element -> ArrayUtils.contains(element.getMemberOfGroups(), call.string(1))).toArray(OrganisationalElementData[]::new));
    dispatcher.registerForSession(o, "findGroupsOrgaElementIsDirectMemberOf", call -> groups(directGroups(store, call.string(1))));
    dispatcher.registerForSession(o, "findGroupsOrgaElementIsMemberOf", call -> groups(groupsOf(store, call.string(1))));
    dispatcher.registerForSession(o, "findToplevelGroups", call -> store.all(GroupData.class).stream()
        .filter(group -> ArrayUtils.isEmpty(group.getMemberOfGroups())).toArray(GroupData[]::new));
    dispatcher.registerForSession(o, "findGroupsUserIsManagerOf", call -> store.all(GroupData.class).stream()
        .filter(group -> call.string(1).equals(group.getManagerId())).toArray(GroupData[]::new));
    dispatcher.registerForSession(o, "findRolesUserIsDirectMemberOf", call -> {
      final List<RoleData> roles = new ArrayList<>();
      for (final String roleId : roleIds(store.get(call.string(1), UserData.class))) {
        roles.add(store.get(roleId, RoleData.class));
      }
      return roles.toArray(new RoleData[0]);
    });
    dispatcher.registerForSession(o, "findUsersInRole", call -> store.all(UserData.class).stream()
        .filter(user -> roleIds(user).contains(call.string(1))).toArray(UserData[]::new));
    // whether the session's user is the element, a member of the group (also through subgroups) or in the role
    dispatcher.registerForSession(o, "isMember", call -> identities(store, call.session.userId, true).contains(call.string(1)));
    // the old and the new password, encrypted like the login's
    dispatcher.registerForSession(o, "changePassword", call -> {
      if (!sessions.password(call.session.userId).equals(sessions.decrypt(call.string(1)))) {
        throw Faults.fault("Login", OrgaServiceErrorCode.LOGIN_FAILED, "The old password is wrong.");
      }
      sessions.setPassword(call.session.userId, sessions.decrypt(call.string(2)));
      return null;
    });
    dispatcher.registerForSession(o, "changeUserPassword", call -> {
      sessions.setPassword(store.get(call.string(1), UserData.class).getId(), sessions.decrypt(call.string(2)));
      return null;
    });

    final Class<?> m = OrgaServiceManagementWS.class;
    dispatcher.registerForSession(m, "createUser", call -> {
      final UserData user = (UserData) call.args[1];
      Dtos.prepareNew(user, call.session.userId, new Date());
      store.put(user.getId(), user);
      sessions.setPassword(user.getId(), sessions.decrypt(call.string(2)));
      return user;
    });
    for (final String update : new String[] {"updateUser", "updateGroup", "updateRole"}) {
      dispatcher.registerForSession(m, update, call -> {
        final OrganisationalElementData changes = (OrganisationalElementData) call.args[1];
        final OrganisationalElementData element = store.get(changes.getId(), changes.getClass());
        security.require(call, element.getId(), Security.UPDATE);
        Dtos.merge(element, changes, call.session.userId, new Date());
        return element;
      });
    }
    // the user stays, marked as deleted by the session's user, and can no longer log in
    dispatcher.registerForSession(m, "deleteUserLogically", call -> {
      final UserData user = store.get(call.string(1), UserData.class);
      security.require(call, user.getId(), Security.DELETE);
      user.setAdditionalProperty(DELETED_BY, call.session.userId);
      user.setAdditionalPropertyOldSednaTimestamp(DELETED_AT, new Date());
      user.setLoginAllowed(false);
      sessions.setPassword(user.getId(), null);
      Dtos.touch(user, new Date());
      return user;
    });
    // the client sends the user, then whom its objects and the groups it manages go to
    dispatcher.registerForSession(m, "deleteUserPhysically", call -> {
      deleteUser(call, call.string(1), call.string(2), call.string(3));
      return true;
    });
    dispatcher.registerForSession(m, "deleteUsersPhysically", call -> {
      final Set<?> userIds = (Set<?>) call.args[1];
      for (final Object userId : userIds) {
        deleteUser(call, (String) userId, call.string(2), call.string(3));
      }
      return userIds.size();
    });
    dispatcher.registerForSession(m, "deleteGroups", call -> delete(call, GroupData.class));
    dispatcher.registerForSession(m, "deleteRoles", call -> delete(call, RoleData.class));
    // the group or role, then the ids of the elements or users
    dispatcher.registerForSession(m, "addOrgaElementsToGroup", call -> memberships(call, true));
    dispatcher.registerForSession(m, "removeOrgaElementsFromGroup", call -> memberships(call, false));
    dispatcher.registerForSession(m, "addUsersToRole", call -> roles(call, true));
    dispatcher.registerForSession(m, "removeUsersFromRole", call -> roles(call, false));
    // login names are compared as they are written (the login, findUserByLoginName)
    dispatcher.registerForSession(m, "getServiceConfiguration", call -> {
      final OrgaServiceConfigurationData configuration = new OrgaServiceConfigurationData();
      configuration.setLoginNameCaseSensitivity(CaseSensitivity.CASE_SENSITIVE.name());
      return configuration;
    });
  }

  private void systemType(String id, String name, SchemaMetaType metaType) {
    final InformationObjectTypeData type = new InformationObjectTypeData();
    type.setId(id);
    type.setName(name);
    type.setSchemaMetaType(metaType.name());
    type.setInternal(true);
    Dtos.prepareNew(type, null, new Date());
    store.put(id, type);
  }

  /** The stored element of the kind under the id, or null. */
  private <T> T element(String id, Class<T> kind) {
    final Object element = store.find(id);
    return kind.isInstance(element) ? kind.cast(element) : null;
  }

  /** The stored elements of the kind with the name the search names (a user also with it as login name). */
  private Object named(Dispatcher.Call call, Class<? extends OrganisationalElementData> kind) throws SednaWSException {
    final Matcher search = NAME_SEARCH.matcher(call.string(1));
    if (!search.matches()) throw Faults.notOffered(call.name() + " with the search '" + call.string(1) + "'");
    final String name = search.group(1).replace("''", "'");
    return Dtos.shaped(call.method.getReturnType(), store.all(kind).stream()
        .filter(element -> name.equals(element.getName()) || element instanceof UserData && name.equals(((UserData) element).getLoginName()))
        .collect(Collectors.toList()));
  }

  /** The short info of an element: its id, name and kind. */
  private static OrganisationalElementShortInfoData shortInfo(OrganisationalElementData element) {
    final OrganisationalElementShortInfoData info = new OrganisationalElementShortInfoData();
    info.setId(element.getId());
    info.setName(element.getName());
    info.setSubtype(element instanceof UserData ? OrganisationalElementType.USER : element instanceof GroupData ? OrganisationalElementType.GROUP
        : element instanceof RoleData ? OrganisationalElementType.ROLE : OrganisationalElementType.DGROUP);
    return info;
  }

  private GroupData[] groups(Set<String> ids) throws SednaWSException {
    final List<GroupData> groups = new ArrayList<>();
    for (final String id : ids) {
      groups.add(store.get(id, GroupData.class));
    }
    return groups.toArray(new GroupData[0]);
  }

  private static Set<String> directGroups(Store store, String elementId) throws SednaWSException {
    final String[] groups = store.get(elementId, OrganisationalElementData.class).getMemberOfGroups();
    return groups == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(groups));
  }

  /** The groups an element is a member of, directly or through the groups it is a member of. */
  static Set<String> groupsOf(Store store, String elementId) throws SednaWSException {
    final Set<String> groups = new LinkedHashSet<>();
    final List<String> open = new ArrayList<>(directGroups(store, elementId));
    while (!open.isEmpty()) {
      final String group = open.remove(0);
      if (groups.add(group)) open.addAll(directGroups(store, group));
    }
    return groups;
  }

  private static List<String> roleIds(UserData user) {
    return user.getRoleIds() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(user.getRoleIds()));
  }

  /** The elements an element stands for: the element, its groups (direct or also through subgroups) and a user's roles. */
  static Set<String> identities(Store store, String elementId, boolean throughSubgroups) throws SednaWSException {
    final Set<String> identities = new LinkedHashSet<>();
    identities.add(elementId);
    identities.addAll(throughSubgroups ? groupsOf(store, elementId) : directGroups(store, elementId));
    final OrganisationalElementData element = store.get(elementId, OrganisationalElementData.class);
    if (element instanceof UserData) identities.addAll(roleIds((UserData) element));
    return identities;
  }

  private Object memberships(Dispatcher.Call call, boolean add) throws SednaWSException {
    final String groupId = store.get(call.string(1), GroupData.class).getId();
    for (final String id : (String[]) call.args[2]) {
      final OrganisationalElementData element = store.get(id, OrganisationalElementData.class);
      final Set<String> groups = directGroups(store, id);
      if (add ? groups.add(groupId) : groups.remove(groupId)) {
        element.setMemberOfGroups(groups.toArray(new String[0]));
        Dtos.touch(element, new Date());
      }
    }
    return null;
  }

  private Object roles(Dispatcher.Call call, boolean add) throws SednaWSException {
    final String roleId = store.get(call.string(1), RoleData.class).getId();
    for (final String id : (String[]) call.args[2]) {
      final UserData user = store.get(id, UserData.class);
      final List<String> roles = roleIds(user);
      if (add ? !roles.contains(roleId) && roles.add(roleId) : roles.remove(roleId)) {
        user.setRoleIds(roles.toArray(new String[0]));
        Dtos.touch(user, new Date());
      }
    }
    return null;
  }

  /** Deletes groups or roles, which their members then are no longer in. */
  private Object delete(Dispatcher.Call call, Class<? extends OrganisationalElementData> kind) throws SednaWSException {
    for (final String id : (String[]) call.args[1]) {
      store.get(id, kind);
      security.require(call, id, Security.DELETE);
      store.remove(id);
      for (final OrganisationalElementData element : store.all(OrganisationalElementData.class)) {
        if (ArrayUtils.contains(element.getMemberOfGroups(), id)) element.setMemberOfGroups(ArrayUtils.removeElement(element.getMemberOfGroups(), id));
      }
      for (final UserData user : store.all(UserData.class)) {
        if (ArrayUtils.contains(user.getRoleIds(), id)) user.setRoleIds(ArrayUtils.removeElement(user.getRoleIds(), id));
      }
    }
    return null;
  }

  /** Deletes a user; its objects go to the new owner, the groups it manages to the new manager. */
  private void deleteUser(Dispatcher.Call call, String userId, String newOwnerId, String newManagerId) throws SednaWSException {
    store.get(userId, UserData.class);
    security.require(call, userId, Security.DELETE);
    store.remove(userId);
    sessions.setPassword(userId, null);
    for (final Object object : store.all(Object.class)) {
      if (Dtos.bean(object).isReadableProperty("ownerId") && Dtos.bean(object).isWritableProperty("ownerId") && Objects.equals(userId, Dtos.bean(object).getPropertyValue("ownerId"))) {
        Dtos.bean(object).setPropertyValue("ownerId", newOwnerId);
      }
    }
    for (final GroupData group : store.all(GroupData.class)) {
      if (userId.equals(group.getManagerId())) group.setManagerId(newManagerId);
    }
  }
}
