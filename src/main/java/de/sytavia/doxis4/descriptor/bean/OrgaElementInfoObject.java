package de.sytavia.doxis4.descriptor.bean;

/**
 * An organizational element: a user, a group or a role, or a combination of them, with the name
 * under which the element is shown.
 */
public class OrgaElementInfoObject {
  private final String orgaElementName;
  private final UserInfoObject user;
  private final String groupName;
  private final String roleName;

  public OrgaElementInfoObject(String orgaElementName, UserInfoObject user, String groupName, String roleName) {
    this.orgaElementName = orgaElementName;
    this.user = user;
    this.groupName = groupName;
    this.roleName = roleName;
  }

  public String getOrgaElementName() {
    return orgaElementName;
  }

  /**
   * Null for an element that is not bound to a user.
   */
  public UserInfoObject getUser() {
    return user;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getRoleName() {
    return roleName;
  }

  /**
   * The group name if the element has one, otherwise the role name.
   */
  public String getGroupOrRoleName() {
    return groupName != null ? groupName : roleName;
  }
}
