/*
 * Immutable pair of a workbasket id and its associated element id, fixed in the constructor
 * without null checks. TaskInfoObject uses it for its three workbasket fields.
 */
package de.sytavia.doxis4.descriptor.bean;

public class WorkbasketInfoObject {

  private String id;
  private String associatedOrgaElementId;

  public WorkbasketInfoObject(String id, String associatedOrgaElementId) {
    this.id = id;
    this.associatedOrgaElementId = associatedOrgaElementId;
  }

  public String getId() {
    return id;
  }

  public String getAssociatedOrgaElementId() {
    return associatedOrgaElementId;
  }
}
