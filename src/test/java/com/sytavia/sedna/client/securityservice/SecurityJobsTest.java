/*
 * Tests the security services of one SEDNASession against a server that StandInFixture starts once
 * for the whole class. The start method logs in and creates the namespace that holds every
 * permission, security object type, attribute definition and filter rule type made here. Because
 * the server and session are shared, objects and ACL entries made by one test stay for the others.
 * The groups and types therefore get distinct names. ACLs are changed by fetching them, adding or
 * removing entries and writing them back with updateAcl; only written ACLs take effect.
 */
package com.sytavia.sedna.client.securityservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.SecurityFactory;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.client.orgaservice.OrgaManagementService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The security jobs of the client against the stand-in server: permissions and a security object
 * type, an ACL on an object registered from outside and the rights it gives the user (through the
 * owner's group, the user and a group of the user), filter rules of a filter rule type, a
 * group that may not be deleted by a user whom its ACL denies the right, and the client's own
 * check refusing to create a mime type while the ACL of the server's type of mime types denies it,
 * and a user's rights report.
 */
class SecurityJobsTest {
  /**
   * Element id that the ACEs below name instead of a concrete user or group. In the first test, a
   * grant to it gives the session's user read on an object that this user registered.
   */
  private static final String OWNER_GROUP = "00000004-0018-9000-0000-000000000001";
  /**
   * Permission id put into the ACEs on groups; whether the user holds it decides whether
   * deleteGroup succeeds.
   */
  private static final String DELETE = "00000003-0008-9000-0000-000000000005";
  /**
   * Permission id denied, then granted, on the type ACL of the mime security type; it decides
   * whether the schema factory's createMimeType succeeds.
   */
  private static final String CREATE_MIME_TYPE = "00000003-0008-9000-0000-000000000090";

  /**
   * Shared by all tests: the server is started once, and every call goes through the one session
   * created at start.
   */
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    // Every object this class creates is put into this namespace, so name lookups such as
    // findSecurityObjectTypeByNameAndNamespaceId need its id.
    namespaceId = StandInFixture.namespace(session, "http://standin.test/security", "sec");
  }

  @AfterAll
  static void stop() throws Exception {
    // Closes the session first, while the server it talks to is still running.
    session.close();
    standIn.close();
  }

  /**
   * Creates a project group in two server calls. It first registers a new group type named after
   * the group plus " type", then creates the group of that type. Each call adds a new type, so the
   * callers pass distinct names.
   */
  private static Group newGroup(String name) throws Exception {
    final SchemaFactory schema = session.getSchemaFactory();
    final OrgaManagementService orga = session.getOrgaManagementService();
    // The type must exist on the server before the group, because createGroup takes the stored
    // type's id.
    final String typeId = orga.createGroupType(schema.createInformationObjectType(namespaceId, name + " type", false, SchemaMetaType.GROUP, null, false, null))
        .getSednaId();
    return orga.createGroup(session.getOrgaFactory().createGroup(typeId, name, null, GroupMetaType.PROJECT_GROUP, null));
  }

  @Test
  void anAclGivesTheUserItsRights() throws Exception {
    final SecurityFactory factory = session.getSecurityFactory();
    final SecurityManagementService management = session.getSecurityManagementService();
    final SecurityService security = session.getSecurityService();
    final String read = management.createPermission(factory.createPermission(namespaceId, "read", "may read", false)).getSednaId();
    final String write = management.createPermission(factory.createPermission(namespaceId, "write", "may write", false)).getSednaId();
    // The permission list of the type fixes what getPermissionValues reports for its objects: here
    // exactly the keys read and write.
    final SecurityObjectType files = management.createSecurityObjectType(factory.createSecurityObjectType(namespaceId, "files", true, false, false,
        List.of(read, write)), null);
    assertEquals("files", security.findSecurityObjectTypeByNameAndNamespaceId("files", namespaceId).getName());

    // Registers "report-1" under the files type; every later call addresses this object by that
    // string with null as the second argument.
    security.registerExternalObject(files.getSednaId(), "report-1", "standin.Report", "the report");
    assertEquals(files.getSednaId(), security.isRegisteredWithType("report-1", null).getSednaId());
    final String me = session.getUser().getSednaId();
    final Group team = newGroup("team");
    // Makes the user a member of team, so the DENY entry for team added below applies to the user.
    session.getOrgaManagementService().addOrgaElementsToGroup(team.getSednaId(), List.of(session.getUser()));

    final Acl acl = security.findAcl("report-1", null);
    acl.addAce(AuthorizationVariant.GRANT, OWNER_GROUP, read);
    acl.addAce(AuthorizationVariant.GRANT, me, write);
    // Read comes through the owner entry and write through the user's own entry, so both values
    // are true.
    security.updateAcl(acl);
    assertEquals(Map.of(read, true, write, true), security.getPermissionValues("report-1", null));

    // Fetched again to show that the two entries written above were stored.
    final Acl denying = security.findAcl("report-1", null);
    assertEquals(2, denying.getAces().size());
    denying.addAce(AuthorizationVariant.DENY, team.getSednaId(), write);
    // The user now has a grant of write and, through team, a deny of write. The assertions show
    // that the deny wins, while read stays granted.
    security.updateAcl(denying);
    assertFalse(security.hasPermission("report-1", write, null));
    assertTrue(security.hasPermission("report-1", read, null));

    // Once team owns the object, both read and write are reported false for the user.
    security.changeOwnerOfExternalObject("report-1", team.getSednaId());
    assertEquals(Map.of(read, false, write, false), security.getPermissionValues("report-1", null));
  }

  @Test
  void aGroupIsNotDeletedByAUserItsAclDeniesTheRight() throws Exception {
    final Group group = newGroup("board");
    final SecurityService security = session.getSecurityService();
    // The group's own id addresses its ACL, just as "report-1" addresses the ACL of the external
    // object.
    final Acl acl = security.findAcl(group.getSednaId(), null);
    acl.addAce(AuthorizationVariant.DENY, session.getUser().getSednaId(), DELETE);
    security.updateAcl(acl);

    // The refusal must leave the group in place, which the lookup after the code check confirms.
    final OrgaServiceException refused = assertThrows(OrgaServiceException.class, () -> session.getOrgaManagementService().deleteGroup(group.getSednaId()));
    assertEquals("SECU0015I", refused.getErrorCode());
    assertNotNull(session.getOrgaService().findGroup(group.getSednaId()));

    final Acl granting = security.findAcl(group.getSednaId(), null);
    // The DENY entry is removed before granting, because the first test shows that a deny
    // outweighs a grant for the same permission.
    granting.removeAce(AuthorizationVariant.DENY, session.getUser().getSednaId(), DELETE);
    granting.addAce(AuthorizationVariant.GRANT, session.getUser().getSednaId(), DELETE);
    security.updateAcl(granting);
    session.getOrgaManagementService().deleteGroup(group.getSednaId());
  }

  @Test
  void theAclOfTheServersTypeRefusesCreatingItsObjects() throws Exception {
    final SecurityManagementService management = session.getSecurityManagementService();
    final String me = session.getUser().getSednaId();
    // Unlike the object ACLs above, the type ACL is fetched and written through the management
    // service.
    final Acl acl = management.findTypeAcl(SystemIDs.SECURITY_TYPE_MIME_ID);
    acl.addAce(AuthorizationVariant.DENY, me, CREATE_MIME_TYPE);
    management.updateAcl(acl);
    // The refused mime type is never stored, so the granted call below uses a different name.
    assertThrows(NoPermissionException.class, () -> session.getSchemaFactory().createMimeType("text/x-refused", List.of("refused")));

    final Acl granting = management.findTypeAcl(SystemIDs.SECURITY_TYPE_MIME_ID);
    // Replacing the deny with a grant also leaves mime types creatable by the user for any test
    // that runs later.
    granting.removeAce(AuthorizationVariant.DENY, me, CREATE_MIME_TYPE);
    granting.addAce(AuthorizationVariant.GRANT, me, CREATE_MIME_TYPE);
    management.updateAcl(granting);
    assertNotNull(session.getSchemaFactory().createMimeType("text/x-granted", List.of("granted")));
  }

  @Test
  void keepsTheFilterRulesOfAType() throws Exception {
    // The filter rule type is built over this one string attribute, and the rule's entry must name
    // the same definition.
    final AttributeDefinition department = StandInFixture.attributeDefinition(session, namespaceId, "department", AttributeDataType.STRING);
    final SecurityService security = session.getSecurityService();
    final FilterRuleType byDepartment = session.getSecurityManagementService().createFilterRuleType(
        session.getSecurityFactory().createFilterRuleType(namespaceId, "by department", null, Set.of(department), null));
    // No rule of the new type has been created yet.
    assertFalse(security.filterRuleExists(byDepartment));

    final FilterRule rule = session.getSecurityFactory().createFilterRule(byDepartment);
    rule.addEntry(department, FilterOperator.IN, Set.of("sales"));
    final FilterRule created = security.createFilterRule(rule);
    assertTrue(security.filterRuleExists(byDepartment));
    // Only one rule and one entry exist, so the first of each carries the value set given to
    // addEntry.
    assertEquals(Set.of("sales"), security.findFilterRules(byDepartment).iterator().next().getEntries().iterator().next().getValues());

    security.deleteFilterRules(created.getSednaId());
    // Deleting the only rule by its id leaves the type with no rules.
    assertFalse(security.filterRuleExistsForType(byDepartment.getSednaId()));
  }

  @Test
  void reportsTheAclEntriesThatNameAUserOrItsGroups() throws Exception {
    final SecurityService security = session.getSecurityService();
    final SecurityManagementService management = session.getSecurityManagementService();
    final String me = session.getUser().getSednaId();
    final Group readers = newGroup("readers");
    session.getOrgaManagementService().addOrgaElementsToGroup(readers.getSednaId(), List.of(session.getUser()));
    final Acl acl = security.findAcl(readers.getSednaId(), null);
    // The readers group's ACL gets two entries, but only the one naming readers is expected in the
    // report. This shows that the report keeps only entries naming the user or a group of the
    // user.
    acl.addAce(AuthorizationVariant.GRANT, readers.getSednaId(), DELETE);
    acl.addAce(AuthorizationVariant.GRANT, OWNER_GROUP, DELETE);
    security.updateAcl(acl);
    final Acl typeAcl = management.findTypeAcl(SystemIDs.SECURITY_TYPE_TIMESLICE_ID);
    // This DENY on the timeslice type ACL is not removed, so it stays for the rest of the class.
    typeAcl.addAce(AuthorizationVariant.DENY, me, DELETE);
    management.updateAcl(typeAcl);

    final SecurityReport report = security.getOrgaElementReport(me);
    assertEquals(List.of(readers.getSednaId()), entries(report.getAccessControlledObjectAcls(), readers.getSednaId()));
    assertEquals(List.of(me), entries(report.getSecurityObjectTypeAcls(), SystemIDs.SECURITY_TYPE_TIMESLICE_ID));
  }

  /** The elements that the entries of the object's ACL among the ACLs name. */
  private static List<String> entries(List<Acl> acls, String objectId) {
    // Keeps the ACLs whose controlled object id equals objectId and flattens their entries to
    // element ids, in ACE order. It yields an empty list when no ACL matches. objectId must not be
    // null, since equals is called on it. For example, the readers group's ACL with entries for
    // readers and OWNER_GROUP would yield both ids if the report carried both entries.
    return acls.stream().filter(acl -> objectId.equals(acl.getAccessControlledObjectId())).flatMap(acl -> acl.getAces().stream())
        .map(Ace::getOrganizationalElementId).collect(Collectors.toList());
  }
}
