/*
 * Tests the organisation services on one server session shared by all tests. User, group and role
 * types are created once in start, and their ids are kept in static fields for the helpers newUser
 * and newGroup. Tests give their elements distinct names, because they all write to the same
 * server and some lookups go by login name or group name. Writes go through OrgaManagementService
 * and reads through OrgaService. The password tests also open extra sessions directly from the
 * fixture's sedna object, using its settings and properties.
 */
package com.sytavia.sedna.client.orgaservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.factory.OrgaFactory;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserType;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The organisation jobs of the client against the stand-in server: users, groups and roles
 * created, found, changed and deleted; the owner's dynamic group; group memberships, also through
 * subgroups; a user's roles; the own password changed, and refused with a wrong old one; a
 * created user logging in, after a change of her password with the new one only; a deputy added
 * twice, listed once; a group found by name; the short infos of the stored elements.
 */
class OrgaJobsTest {
  private static StandInFixture standIn;
  private static SEDNASession session;
  /**
   * Each type id is created once, with the SchemaMetaType that matches its management call: USER,
   * GROUP or ROLE.
   */
  private static String userTypeId;
  private static String groupTypeId;
  private static String roleTypeId;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    final SchemaFactory schema = session.getSchemaFactory();
    final OrgaManagementService management = session.getOrgaManagementService();
    final String namespaceId = StandInFixture.namespace(session, "http://standin.test/orga", "orga");
    // Each type is built as a generic information object type with its meta type and then
    // registered through the matching create call.
    userTypeId = management.createUserType(schema.createInformationObjectType(namespaceId, "person", false, SchemaMetaType.USER, null, false, null)).getSednaId();
    groupTypeId = management.createGroupType(schema.createInformationObjectType(namespaceId, "team", false, SchemaMetaType.GROUP, null, false, null)).getSednaId();
    roleTypeId = management.createRoleType(schema.createInformationObjectType(namespaceId, "duty", false, SchemaMetaType.ROLE, null, false, null)).getSednaId();
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  /**
   * The login name is also passed as the next name argument, and "secret" is used as the password.
   * The returned user is the stored copy with its server id.
   */
  private static User newUser(String loginName) throws Exception {
    return session.getOrgaManagementService().createUser(session.getOrgaFactory().createUser(userTypeId, UserType.USER, loginName, loginName, "secret", null));
  }

  /**
   * Every helper group is a PROJECT_GROUP of the shared group type.
   */
  private static Group newGroup(String name) throws Exception {
    return session.getOrgaManagementService().createGroup(session.getOrgaFactory().createGroup(groupTypeId, name, null, GroupMetaType.PROJECT_GROUP, null));
  }

  /**
   * Turns a list into a set of ids, so membership checks depend neither on order nor on
   * duplicates.
   */
  private static Set<String> ids(List<? extends Identifiable> elements) {
    return elements.stream().map(Identifiable::getSednaId).collect(Collectors.toSet());
  }

  @Test
  void createsFindsUpdatesAndDeletesUsersGroupsAndRoles() throws Exception {
    final OrgaFactory factory = session.getOrgaFactory();
    final OrgaManagementService management = session.getOrgaManagementService();
    final OrgaService orga = session.getOrgaService();
    final User user = newUser("jane");
    final Group group = newGroup("editors");
    final Role role = management.createRole(factory.createRole(roleTypeId, "reviewer", null));

    assertEquals("jane", orga.findUser(user.getSednaId()).getLoginName());
    assertEquals(user.getSednaId(), orga.findUserByLoginName("jane").getSednaId());
    assertEquals("editors", orga.findGroup(group.getSednaId()).getName());
    assertEquals("reviewer", orga.findRole(role.getSednaId()).getName());
    // For a role id, findOrganizationalElement returns an object that is a Role.
    assertTrue(orga.findOrganizationalElement(role.getSednaId()) instanceof Role);
    assertTrue(orga.findAllUserIds().contains(user.getSednaId()));

    group.setName("authors");
    // The name is changed locally and becomes visible to findGroup only after updateGroup.
    management.updateGroup(group);
    assertEquals("authors", orga.findGroup(group.getSednaId()).getName());

    management.deleteGroup(group.getSednaId());
    management.deleteRole(role.getSednaId());
    // Only deleteUserPhysically reports success, by returning true. After all three deletes each
    // finder returns null rather than throwing.
    assertTrue(management.deleteUserPhysically(user.getSednaId(), null, null));
    assertNull(orga.findGroup(group.getSednaId()));
    assertNull(orga.findRole(role.getSednaId()));
    assertNull(orga.findUser(user.getSednaId()));
  }

  @Test
  void findsTheOwnersDynamicGroup() throws Exception {
    final OrgaService orga = session.getOrgaService();
    // This fixed id is expected to be known to the server as a dynamic group without any setup in
    // the test.
    final String ownerGroupId = "00000004-0018-9000-0000-000000000001";
    assertEquals(ownerGroupId, orga.findDynamicGroup(ownerGroupId).getSednaId());
    // The set of all dynamic groups must hold this one id and no other.
    assertEquals(Set.of(ownerGroupId), orga.findAllDynamicGroups().stream().map(IdentifiableObject::getSednaId).collect(Collectors.toSet()));
    // findGroup does not find the same id, so dynamic groups and ordinary groups are looked up
    // separately.
    assertNull(orga.findGroup(ownerGroupId));
  }

  @Test
  void groupMembershipsReachThroughSubgroups() throws Exception {
    final OrgaManagementService management = session.getOrgaManagementService();
    final OrgaService orga = session.getOrgaService();
    final User user = newUser("max");
    final Group team = newGroup("team");
    final Group department = newGroup("department");
    management.addOrgaElementsToGroup(team.getSednaId(), List.of(user));
    // The team itself becomes a member of department, so the user belongs to department only
    // through team.
    management.addOrgaElementsToGroup(department.getSednaId(), List.of(team));

    assertEquals(Set.of(user.getSednaId()), ids(orga.findGroupMembers(team.getSednaId())));
    assertEquals(Set.of(team.getSednaId()), ids(orga.findGroupsOrgaElementIsDirectMemberOf(user.getSednaId())));
    // Direct membership lists only team, while the transitive lookup also reaches department
    // through team.
    assertEquals(Set.of(team.getSednaId(), department.getSednaId()), ids(orga.findGroupsOrgaElementIsMemberOf(user.getSednaId())));
    // A group that is a member of another group is not listed among the top-level groups.
    assertFalse(ids(orga.findToplevelGroups()).contains(team.getSednaId()));

    management.removeOrgaElementsFromGroup(team.getSednaId(), List.of(user));
    assertTrue(orga.findGroupMembers(team.getSednaId()).isEmpty());
    // Removing the user from team also ends the indirect membership in department.
    assertTrue(orga.findGroupsOrgaElementIsMemberOf(user.getSednaId()).isEmpty());

    final String me = session.getUser().getSednaId();
    // The session's own user is added here because isMember takes only a group id and answers for
    // the logged-in user.
    management.addOrgaElementsToGroup(team.getSednaId(), List.of(session.getUser()));
    assertTrue(orga.isMember(department.getSednaId()));
    // Deleting team removes the path from the session's user to department and also empties that
    // user's group list, as the lookups below show.
    management.deleteGroup(team.getSednaId());
    assertFalse(orga.isMember(department.getSednaId()));
    assertTrue(orga.findUser(me).getMemberOfGroups().isEmpty());
  }

  @Test
  void aUsersRolesFollowTheRoleAssignments() throws Exception {
    final OrgaManagementService management = session.getOrgaManagementService();
    final OrgaService orga = session.getOrgaService();
    final User user = newUser("eve");
    final Role auditor = management.createRole(session.getOrgaFactory().createRole(roleTypeId, "auditor", null));
    final Role clerk = management.createRole(session.getOrgaFactory().createRole(roleTypeId, "clerk", null));
    management.addUsersToRole(auditor.getSednaId(), List.of(user));
    management.addUsersToRole(clerk.getSednaId(), List.of(user));

    assertEquals(Set.of(auditor.getSednaId(), clerk.getSednaId()), ids(orga.findRolesUserIsDirectMemberOf(user.getSednaId())));
    assertEquals(Set.of(user.getSednaId()), ids(orga.findUsersInRole(auditor.getSednaId())));

    management.removeUsersFromRole(auditor.getSednaId(), List.of(user));
    // One role is dropped by removing the user from it and the other by deleting the role; either
    // way it leaves the user's direct roles.
    management.deleteRole(clerk.getSednaId());
    assertTrue(orga.findRolesUserIsDirectMemberOf(user.getSednaId()).isEmpty());
    assertTrue(orga.findUsersInRole(auditor.getSednaId()).isEmpty());
  }

  @Test
  void changesTheOwnPasswordOnlyWithTheOldOne() throws Exception {
    final OrgaService orga = session.getOrgaService();
    // A wrong old password is refused with error code ORGA0100I.
    final OrgaServiceException wrong = assertThrows(OrgaServiceException.class, () -> orga.changePassword("not the password", "new one"));
    assertEquals("ORGA0100I", wrong.getErrorCode());

    // From here on login(null) fails, which shows that it logs in with the settings' password. The
    // finally block sets that password back.
    orga.changePassword(standIn.settings.getPassword(), "new one");
    try {
      assertThrows(ServerException.class, () -> standIn.login(null));
      // A session opened directly with the new password must succeed, and it is closed at once.
      standIn.sedna.getSEDNAServerSession(standIn.settings.getUser(), "new one", null, standIn.settings.getCustomer(), null, standIn.properties(),
          "stand-in test").close();
    } finally {
      // This runs even when an assertion above fails, so the stored password matches the fixture's
      // settings again for the rest of the class.
      orga.changePassword("new one", standIn.settings.getPassword());
    }
  }

  @Test
  void aCreatedUserLogsInWithHerPasswordUntilItIsChanged() throws Exception {
    final User user = session.getOrgaFactory().createUser(userTypeId, UserType.USER, "ida", "ida", "secret", null);
    // Login is allowed explicitly before the user is created. The session below then opens with
    // the password that was given to the factory.
    user.setLoginAllowed(true);
    final String id = session.getOrgaManagementService().createUser(user).getSednaId();
    final String customer = standIn.settings.getCustomer();
    try (SEDNASession ida = standIn.sedna.getSEDNAServerSession("ida", "secret", null, customer, null, standIn.properties(), "stand-in test")) {
      assertEquals(id, ida.getUser().getSednaId());
    }
    // changeUserPassword sets another user's password by id without the old one, unlike
    // changePassword.
    session.getOrgaService().changeUserPassword(id, "changed");
    assertThrows(ServerException.class, () -> standIn.sedna.getSEDNAServerSession("ida", "secret", null, customer, null, standIn.properties(), "stand-in test"));
    standIn.sedna.getSEDNAServerSession("ida", "changed", null, customer, null, standIn.properties(), "stand-in test").close();
  }

  @Test
  void aDeputyAddedTwiceIsListedOnceAndGoneAfterOneRemoval() throws Exception {
    final OrgaManagementService management = session.getOrgaManagementService();
    final User boss = newUser("ann");
    final User deputy = newUser("ben");
    assertTrue(boss.addDeputy(deputy));
    // A second add of the same deputy returns false, and the stored list then holds a single
    // entry.
    assertFalse(boss.addDeputy(deputy));
    // updateUser returns the stored copy, and that copy, not boss, is edited for the removal.
    final User stored = management.updateUser(boss);
    assertEquals(List.of(deputy.getSednaId()), session.getOrgaService().findUser(boss.getSednaId()).getDeputies());

    // removeDeputy takes the deputy's id, not the User object.
    assertTrue(stored.removeDeputy(deputy.getSednaId()));
    management.updateUser(stored);
    assertTrue(session.getOrgaService().findUser(boss.getSednaId()).getDeputies().isEmpty());
  }

  @Test
  void findsAGroupByName() throws Exception {
    // A name containing single quotes must be found exactly, while the same words without the
    // quotes give null.
    final Group group = newGroup("the 'inner' circle");
    assertEquals(group.getSednaId(), session.getOrgaService().findGroupByName("the 'inner' circle").getSednaId());
    assertNull(session.getOrgaService().findGroupByName("the inner circle"));
  }

  @Test
  void listsTheShortInfosOfTheStoredElements() throws Exception {
    final User user = newUser("lea");
    final Group group = newGroup("lea's team");
    final OrgaService orga = session.getOrgaService();
    // The short infos are checked as a superset, because other tests on the shared server store
    // elements too. The session's own user must be among them.
    assertTrue(ids(orga.findAllShortInfos()).containsAll(Set.of(user.getSednaId(), group.getSednaId(), session.getUser().getSednaId())));
    final OrgaElementInfo info = orga.findShortInfo(user.getSednaId());
    assertEquals("lea", info.getName());
    // The subtype is what tells a user's info apart from a group's.
    assertEquals(OrgaElementType.USER, info.getSubtype());
  }
}
