/*
 * check walks every value of a rights enum through its mapper and looks each one up in the
 * matching SecurityClassDef table. The first test runs check once per mapper and table pair. The
 * second goes the other way: from permission ids back to rights and to client values. It also
 * covers an unknown id, a null right and a directory node's secondary permission.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.ContextViewDefinitionRight;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.DecisionDefinitionRight;
import com.sytavia.blueline.security.DirectoryNodeRight;
import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.GlobalScriptRight;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.blueline.security.ReceiverDefinitionRight;
import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.blueline.security.WorkbasketRight;
import com.sytavia.sedna.client.bluelineimpl.iecm.SecurityClassDef;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The rights and their permissions: each right's client value is the bit that the security class
 * table maps to the permission the right's mapper gives it, and a permission maps back to its
 * right.
 */
class RightsMappersTest {

  /** Each right's value is a bit of its own, mapped in the table to the right's permission. */
  private static <T> void check(IRightsMapper<T> mapper, T[] rights, SecurityClassDef securityClass) {
    // Every value of the enum is checked, so a right added later without a table mapping fails
    // here.
    for (final T right : rights) {
      final String permission = mapper.getPermission(right);
      final long bit = mapper.getRightIndex(right);
      // A mapping matches when its right equals the bit. When the mapper gives a permission, its
      // permission id must match too; a null permission accepts any mapping with that bit. The
      // message names the right, the bit and the class.
      assertTrue(Arrays.stream(securityClass.getPermissions()).anyMatch(mapping -> mapping.getRight() == bit
          && (permission == null || permission.equals(mapping.getPermissionId()))), right + " is not " + bit + " in " + securityClass);
    }
    // Compares the number of distinct indices with the number of rights. For example, 5 rights
    // with two sharing one bit give 4 distinct indices, and the check fails.
    assertEquals(rights.length, Arrays.stream(rights).mapToLong(mapper::getRightIndex).distinct().count());
  }

  @Test
  void theClientValuesAreTheBitsOfTheRightsPermissions() {
    check(new DocumentInstanceRightMapper(), DocumentInstanceRight.values(), SecurityClassDef.ARCHIVE_DOCCLASS);
    check(new FolderInstanceRightMapper(), RecordInstanceRight.values(), SecurityClassDef.ARCHIVE_FOLDERCLASS);
    check(new ProcessInstanceRightMapper(), ProcessInstanceRight.values(), SecurityClassDef.PROCESS_TYPE);
    // Directory node rights go through the plain RightsMapper.
    check(new RightsMapper(), DirectoryNodeRight.values(), SecurityClassDef.DIRECTORY_NODE);
    check(new ClassificationSchemeNodeRightsMapper(), ClassificationSchemeNodeRight.values(), SecurityClassDef.CLASSIFICATION_SCHEME_NODE);
    check(new DirectoryTypeRightMapper(), DirectoryObjectRight.values(), SecurityClassDef.DIRECTORY_TYPE);
    check(new WorkbasketRightMapper(), WorkbasketRight.values(), SecurityClassDef.WORKBASKET);
    check(new ReceiverDefinitionRightMapper(), ReceiverDefinitionRight.values(), SecurityClassDef.RECEIVER_DEFINITION);
    check(new DecisionDefinitionRightMapper(), DecisionDefinitionRight.values(), SecurityClassDef.DECISION_DEFINITION);
    check(new GlobalScriptRightMapper(), GlobalScriptRight.values(), SecurityClassDef.GLOBAL_SCRIPT);
    check(new DashboardDefinitionRightMapper(), DashboardDefinitionRight.values(), SecurityClassDef.DASHBOARD_DEFINITION);
    check(new ContextViewDefinitionRightMapper(), ContextViewDefinitionRight.values(), SecurityClassDef.CONTEXT_VIEW_DEFINITION);
    check(new OrgaElementRightMapper(), OrgaElementRight.values(), SecurityClassDef.ORGA_ELEMENT);
    check(new DmnDefinitionRightMapper(), DmnDefinitionRight.values(), SecurityClassDef.DMN_DEFINITION);
  }

  @Test
  void aPermissionMapsBackToItsRight() {
    final DocumentInstanceRightMapper documents = new DocumentInstanceRightMapper();
    for (final DocumentInstanceRight right : DocumentInstanceRight.values()) {
      // Skipped in the loop because getRight of their permission returns another right; EDIT's
      // case is asserted after the loop.
      if (right != DocumentInstanceRight.EDIT && right != DocumentInstanceRight.DELETE) {
        assertEquals(right, documents.getRight(documents.getPermission(right), null));
      }
    }
    // EDIT and DELETE share the permissions of UPDATE_DOCUMENT and DELETE_DOCUMENT
    assertEquals(DocumentInstanceRight.UPDATE_DOCUMENT, documents.getRight(documents.getPermission(DocumentInstanceRight.EDIT), null));
    // Looked up by permission id, getRightIndex gives a client value; this id gives
    // UPDATE_DOCUMENT's.
    assertEquals(DocumentInstanceRight.UPDATE_DOCUMENT.getClientValue(), documents.getRightIndex("00000003-0008-9000-0000-000000000004"));
    // An id that no right maps to gives -1.
    assertEquals(-1, documents.getRightIndex("00000003-0008-9000-0000-000000000999"));
    // A null right gives 0; the cast selects the overload that takes a right rather than a String.
    assertEquals(0, documents.getRightIndex((DocumentInstanceRight) null));
    // the second edit permission of a directory node is its EDIT too
    final RightsMapper nodes = new RightsMapper();
    // The secondary permission of a directory node's EDIT also maps back to EDIT.
    assertEquals(DirectoryNodeRight.EDIT, nodes.getRight(nodes.getSecondaryPermission(DirectoryNodeRight.EDIT), null));
  }
}
