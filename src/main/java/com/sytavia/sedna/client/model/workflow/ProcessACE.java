/*
 * One access control entry of a process: an organizational element, a receiver definition by id
 * and as object, and a mutable permission set.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.Set;

public interface ProcessACE extends SednaObject {

  ResolvableOrganizationalElement getOrganizationalElement();

  String getReceiverDefinitionId();

  ReceiverDefinition getReceiverDefinition();

  /**
   * ProcessPermission has only READ and WRITE, so this set holds at most two entries.
   */
  Set<ProcessPermission> getPermissions();

  void setPermissions(Set<ProcessPermission> permissions);

}
