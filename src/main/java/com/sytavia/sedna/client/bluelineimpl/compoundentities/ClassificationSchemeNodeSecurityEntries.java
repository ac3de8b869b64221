/*
 * Keeps the security entries of one classification scheme node on top of ExtSecurityEntries, using
 * the node's FolderNode as the secured object. It creates node-specific entry objects and maps
 * rights to primary and secondary permission IDs through the session's rights mapper. It evicts
 * cached rights under the same "ClassificationSchemeNodes" class name that the node reports as its
 * security object class.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class ClassificationSchemeNodeSecurityEntries extends ExtSecurityEntries<ClassificationSchemeNodeRight> {

  private FolderNode node;
  private ClassificationSchemeNode classificationSchemeNode;

  public ClassificationSchemeNodeSecurityEntries(Session session, FolderNode node, ClassificationSchemeNode classificationSchemeNode) {
    super(session, node, false);
    this.node = node;
    this.classificationSchemeNode = classificationSchemeNode;
  }


  /**
   * The classRight argument is not used; every entry built from an ACE is a node entry.
   */
  @Override
  protected ExtSecurityEntry<ClassificationSchemeNodeRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight) {
    return new ClassificationSchemeNodeSecurityEntry(session, ace, isDelegate);
  }

  @Override
  protected ExtSecurityEntry<ClassificationSchemeNodeRight> createSecurityEntry(Session session,
          String securityIdentifierID, SecurityIdentifierType securityIdentifierType,
          SecurityEntryType securityEntryType, List<ClassificationSchemeNodeRight> rights) {
    return new ClassificationSchemeNodeSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
  }

  @Override
  protected IdentifiableObject getSecuredObject() {
    // When the FolderNode captured at construction has no ID but the wrapper's ID is set, the
    // wrapper now holds a different FolderNode, for example after setSednaObject or update, so
    // that newer object is secured.
    if (node.getSednaId() == null && classificationSchemeNode != null && classificationSchemeNode.getID() != null) {
      return classificationSchemeNode.getSednaObject();
    }
    return node;
  }

  @Override
  protected void removeRightsFromCache(String id) {
    // Builds a key with the node security class name and the given ID, so that it matches what the
    // permission cache holds for that node.
    GenericSecurityObject gso = new GenericSecurityObject("ClassificationSchemeNodes", id);
    this.getSession().getPermissionCache().removeFromCache(gso);
  }

  @Override
  protected String getPermission(ClassificationSchemeNodeRight right) {
    return this.getSession().getClassificationSchemeNodeRightsMapper().getPermission(right);
  }

  @Override
  protected String getSecondaryPermission(ClassificationSchemeNodeRight right) {
    return this.getSession().getClassificationSchemeNodeRightsMapper().getSecondaryPermission(right);
  }

  @Override
  public String getSecurityObjectTypeName() {
    return "classification scheme node";
  }

}
