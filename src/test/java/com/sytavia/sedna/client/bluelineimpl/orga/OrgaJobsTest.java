/*
 * The tests share one fixture, factory and logged-in session, all set up once in start before any
 * test runs. Elements made by one test therefore stay visible to the others, so each test uses
 * names of its own. Most steps create through the factory, commit, then read back through the
 * server before asserting, so the assertions see what was stored rather than the local instance. A
 * user already read from the server is changed through getModifiableCopy followed by commit.
 * Memberships are compared as id sets through ids, so their order never matters.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.TimeSpanUnit;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline jobs of users, groups, roles and units against the stand-in server: users found by
 * id, login name and name, created through the factory, their passwords changed and deleted;
 * groups, roles and units created with their members and deleted; a group's rights and a denial
 * of them; a user's parents through its unit; a renamed role's and group's instance rights.
 */
class OrgaJobsTest {
  /**
   * Shared by every test and closed only once, in stop, after the last test.
   */
  private static BluelineFixture blueline;
  private static IDocumentServer server;
  private static ISerClassFactory factory;
  /**
   * The one session every test acts through; it is logged in after the fixture has started.
   */
  private static ISession session;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
    server = blueline.documentServer;
    factory = blueline.factory;
    // Must follow BluelineFixture.start, because the server and factory fields above come from the
    // started fixture.
    session = blueline.login();
  }

  @AfterAll
  static void stop() {
    // Closes the fixture, and with it the server and factory the tests used.
    blueline.close();
  }

  /**
   * Maps each element to its getID and collects the ids into a set, so duplicates collapse and
   * order is lost. For example, members [u1, u1] give {u1}, so assertions compare membership only.
   */
  private static Set<String> ids(IOrgaElement[] elements) {
    return Arrays.stream(elements).map(IOrgaElement::getID).collect(Collectors.toSet());
  }

  /** A new user, committed. */
  private static IUser newUser(String loginName) {
    // Nothing is stored until the commit two lines below; the password is always "secret".
    final IUser user = factory.createUserInstance(session, loginName, "secret");
    user.setLastName(loginName + " last");
    user.commit();
    // Returns the user as read back by login name rather than the local instance. Since an unknown
    // login gives null, a commit that stored nothing would hand the caller null.
    return server.getUserByLoginName(session, loginName);
  }

  @Test
  void findsUsersByIdLoginNameAndName() {
    final IUser me = session.getUser();
    // The session's user, looked up by id, has the login configured in the fixture settings.
    assertEquals(blueline.settings.getUser(), server.getUser(session, me.getID()).getLogin());
    assertEquals(me.getID(), server.getUserByLoginName(session, blueline.settings.getUser()).getID());
    // An unknown login name gives null, not an exception.
    assertNull(server.getUserByLoginName(session, "nobody"));
    final IUser other = newUser("findme");
    // containsAll rather than equality, because users created by other tests may also be listed.
    assertTrue(ids(server.getUsers(session)).containsAll(Set.of(me.getID(), other.getID())));
    // Compared as a list, so "find.*" must match exactly one user: the one created just above,
    // whose last name is "findme last".
    assertEquals(List.of(other.getID()), server.getFilteredUsersByName(session, false, "find.*").stream().map(IUser::getID)
        .collect(Collectors.toList()));
  }

  @Test
  void createsAUserAndDeletesIt() {
    final IUser user = newUser("anna");
    // Since newUser reads the user back, this checks the stored last name, not a local field.
    assertEquals("anna last", user.getLastName());
    assertEquals(user.getID(), server.getUser(session, user.getID()).getID());
    server.deleteUser(session, user);
    assertNull(server.getUserByLoginName(session, "anna"));
  }

  /** Lifespan and inactivity stored in weeks, as the server may hold them, read as the same span in days. */
  @Test
  void aUserReadsASpanInWeeksAsDays() {
    // The cast to User reaches the underlying object, so the span fields can be set directly. The
    // copy is needed because newUser returns the user as read from the server.
    final User user = (User) newUser("dave").getModifiableCopy(session);
    user.getSednaObject().setAccountLifespanRule("PERIOD");
    user.getSednaObject().setAccountLifespanPeriod("WEEK");
    user.getSednaObject().setAccountLifespanCount(2);
    user.getSednaObject().setAccountInactiveRule("PERIOD");
    user.getSednaObject().setAccountInactivePeriod("WEEK");
    user.getSednaObject().setAccountInactiveCount(3);
    user.commit();
    final User read = (User) server.getUser(session, user.getID());
    assertEquals(14, read.getLifeSpan());
    assertEquals(TimeSpanUnit.DAY, read.getLifeSpanUnit());
    assertEquals(21, read.getMaxInactivity());
    assertEquals(TimeSpanUnit.DAY, read.getMaxInactivityUnit());
  }

  @Test
  void changesTheOwnPasswordAndRefusesAWrongOldOne() {
    final String password = blueline.settings.getPassword();
    final ITicket ticket = blueline.login(password);
    // A wrong old password throws, and the password stays as it was, since the next line still
    // succeeds with the original.
    assertThrows(BlueLineException.class, () -> server.changePassword(ticket, "wrong".toCharArray(), "new".toCharArray()));
    assertTrue(server.changePassword(ticket, password.toCharArray(), "new".toCharArray()));
    // The old password does not make login throw; it yields a ticket that reports itself invalid.
    assertFalse(blueline.login(password).isValid());
    assertTrue(blueline.login("new").isValid());
    // and back, as another user may change it
    server.changeUserPassword(session, session.getUser().getID(), password);
    assertTrue(blueline.login(password).isValid());
  }

  @Test
  void createsGroupsRolesAndUnitsWithMembersAndDeletesThem() {
    final IGroup editors = factory.createGroupInstance(session, "editors");
    // Each element is committed before its id goes into the user's membership arrays below.
    editors.commit();
    final IUnit sales = factory.createUnitInstance(session, "sales");
    sales.commit();
    final IRole clerk = factory.createRoleInstance(session, "clerk");
    clerk.commit();
    // A copy is needed, as newUser returns the user read from the server.
    final IUser user = newUser("bob").getModifiableCopy(session);
    user.setGroupIDs(new String[] {editors.getID()});
    user.setUnitIDs(new String[] {sales.getID()});
    user.setRoleIDs(new String[] {clerk.getID()});
    user.commit();

    // The memberships were set on the user but are read from the group, unit and role sides.
    assertEquals(Set.of(user.getID()), ids(server.getGroup(session, editors.getID()).getUserMembers()));
    assertEquals(Set.of(user.getID()), ids(server.getUnit(session, sales.getID()).getUserMembers()));
    assertEquals(Set.of(user.getID()), ids(server.getRole(session, clerk.getID()).getUserMembers()));
    assertTrue(ids(server.getGroups(session)).contains(editors.getID()));
    // A unit is not listed among the groups, even though groups and units are both orga elements.
    assertFalse(ids(server.getGroups(session)).contains(sales.getID()));
    assertTrue(ids(server.getUnits(session)).contains(sales.getID()));
    assertTrue(ids(server.getRoles(session)).contains(clerk.getID()));

    server.deleteGroup(session, editors);
    server.deleteUnit(session, sales);
    server.deleteRole(session, clerk);
    // After each delete, a lookup by the old id gives null.
    assertNull(server.getGroup(session, editors.getID()));
    assertNull(server.getUnit(session, sales.getID()));
    assertNull(server.getRole(session, clerk.getID()));
  }

  @Test
  void aGroupAnswersItsRightsAndADenialOfThem() {
    final IGroup auditors = factory.createGroupInstance(session, "auditors");
    auditors.commit();
    final IGroup denied = factory.createGroupInstance(session, "denied");
    // Denies EDIT on this group to the session's own user, set before the group's first commit.
    denied.getSecurityEntries().setSecurityIdentifier(SecurityEntryType.DENY, session.getUser().getID(), SecurityIdentifierType.PERSON,
        OrgaElementRight.EDIT);
    denied.commit();
    // A group with no entries grants EDIT to the session user; the DENY entry alone takes it away
    // on the other.
    assertTrue(server.getGroup(session, auditors.getID()).hasRight(OrgaElementRight.EDIT));
    assertFalse(server.getGroup(session, denied.getID()).hasRight(OrgaElementRight.EDIT));
  }

  @Test
  void aUserAnswersItsIndirectParentsAfterItsDirectOnes() {
    final IGroup department = factory.createGroupInstance(session, "department");
    department.commit();
    final IUnit team = factory.createUnitInstance(session, "team");
    // The unit is placed in the group before it is committed, so the user reaches the group only
    // through the unit.
    team.setGroupIDs(new String[] {department.getID()});
    team.commit();
    final IUser user = newUser("carol").getModifiableCopy(session);
    user.setUnitIDs(new String[] {team.getID()});
    user.commit();

    final IUser read = server.getUser(session, user.getID());
    // getParentElements gives only the direct parent: the team, not the department.
    assertEquals(Set.of(team.getID()), ids(read.getParentElements().toArray(new IOrgaElement[0])));
    // getAccessIdentifierParents also gives parents reached through the unit: team and department.
    // Each is cast to IOrgaElement to read its id.
    assertEquals(Set.of(team.getID(), department.getID()),
        Arrays.stream(read.getAccessIdentifierParents()).map(parent -> ((IOrgaElement) parent).getID()).collect(Collectors.toSet()));
  }

  @Test
  void aRenamedRoleOrGroupKeepsItsInstanceRights() {
    final IRole reviewer = factory.createRoleInstance(session, "reviewer");
    reviewer.getSecurityEntries().setSecurityIdentifier(SecurityEntryType.ALLOW, session.getUser().getID(), SecurityIdentifierType.PERSON,
        OrgaElementRight.EDIT);
    reviewer.commit();
    final IGroup readers = factory.createGroupInstance(session, "readers");
    readers.getSecurityEntries().setSecurityIdentifier(SecurityEntryType.ALLOW, session.getUser().getID(), SecurityIdentifierType.PERSON,
        OrgaElementRight.EDIT);
    readers.commit();

    final Role role = ((Role) server.getRole(session, reviewer.getID())).getModifiableCopy(session);
    role.setName("senior reviewer");
    role.commit();
    final Group group = ((Group) server.getGroup(session, readers.getID())).getModifiableCopy(session);
    group.setName("all readers");
    group.commit();
    // Both elements are re-read after the rename commits, so the assertions check the stored
    // rights.
    assertTrue(server.getRole(session, reviewer.getID()).hasInstanceRights());
    assertTrue(server.getGroup(session, readers.getID()).hasInstanceRights());
  }
}
