/*
 * Pairs a workbasket's element id with an optional OrgaElementInfoObject. It reads the user,
 * login, group, role and element name from that element, each returning null when the element is
 * missing. The id and the element are set separately, and nothing checks that they refer to the
 * same element.
 */
package de.sytavia.doxis4.descriptor.bean;

public class WorkbasketAssignmentInfoObject {
  private String workbasketOrgaElementId;
  private OrgaElementInfoObject orgaElement;

  public OrgaElementInfoObject getOrgaElement() {
    return orgaElement;
  }

  public void setOrgaElement(OrgaElementInfoObject orgaElement) {
    this.orgaElement = orgaElement;
  }

  public String getWorkbasketOrgaElementId() {
    return workbasketOrgaElementId;
  }

  public void setWorkbasketOrgaElementId(String workbasketOrgaElementId) {
    this.workbasketOrgaElementId = workbasketOrgaElementId;
  }

  public UserInfoObject getWorkbasketUser() {
    return orgaElement != null ? orgaElement.getUser() : null;
  }

  public String getWorkbasketUserLoginName() {
    // Null is returned both when the element is missing and when the element has no user.
    return orgaElement != null && orgaElement.getUser() != null ? orgaElement.getUser().getLoginName() : null;
  }

  public String getWorkbasketGroupName() {
    return orgaElement != null ? orgaElement.getGroupName() : null;
  }

  public String getWorkbasketRoleName() {
    return orgaElement != null ? orgaElement.getRoleName() : null;
  }

  public String getOrgaElementName() {
    return orgaElement != null ? orgaElement.getOrgaElementName() : null;
  }

}
