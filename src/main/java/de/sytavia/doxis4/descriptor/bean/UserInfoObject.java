/*
 * Represents a user by id, login name, surname and forename, and derives a display name that is
 * cached on first use. buildUserFullName formats the name as "Surname, Forename (login)" and falls
 * back to "(id)" when there is no login. extractLoginNameFromFullName reverses that by taking the
 * text after the last bracket. It returns null for text shaped like a 36-character dashed id.
 */
package de.sytavia.doxis4.descriptor.bean;

public class UserInfoObject implements Cloneable {
  private String id;
  private String loginName;
  private String surname;
  private String forename;
  /**
   * Cache for getUserFullName. It stays null when both login and id are null, so in that case the
   * name is rebuilt on each call.
   */
  private String userFullName;

  public UserInfoObject() {
    this(null, null, null, null);
  }

  public UserInfoObject(String id) {
    this(id, null, null, null);
  }

  public UserInfoObject(String id, String loginName) {
    this(id, loginName, null, null);
  }

  public UserInfoObject(String id, String loginName, String surname, String forename) {
    super();
    this.id = id;
    this.loginName = loginName;
    this.surname = surname;
    this.forename = forename;

    // Fills the cache at construction. No public setter changes the source fields, so the cached
    // name cannot go stale.
    this.getUserFullName();
  }

  public String getId() {
    return id;
  }

  public String getLoginName() {
    return loginName;
  }

  public String getSurname() {
    return surname;
  }

  public String getForename() {
    return forename;
  }

  public String getUserFullName() {
    if (null == this.userFullName) {
      this.userFullName = buildFullName();
    }
    return userFullName;
  }

  /**
   * Private, so the cache can be written only from inside this class, as clone does.
   */
  private void setUserFullName(String userFullName) {
    this.userFullName = userFullName;
  }

  private String buildFullName() {
    return buildUserFullName(this.loginName, this.forename, this.surname, this.id);
  }

  /**
   * Example: login "aroe", surname "Roe", forename "Ann" gives "Roe, Ann (aroe)". Surname only
   * gives "Roe (aroe)". A blank surname gives just "aroe" and drops the forename. A null login
   * with id "42" gives "(42)".
   */
  public static String buildUserFullName(String loginName, String forename, String surname, String userId) {
    if (null == loginName) {
      if (null != userId) {
        return "(" + userId + ")";
      } else {
        return null;
      }
    } else {
      String part = surname;
      StringBuilder fullName = new StringBuilder();
      boolean includeBrackets = false;
      // Whitespace-only parts count as absent, but kept parts are appended untrimmed.
      if (null != part && !part.trim().equals("")) {
        fullName.append(part);
        part = forename;
        if (null != part && !part.trim().equals("")) {
          fullName.append(", ");
          fullName.append(part);
        }

        fullName.append(" (");
        includeBrackets = true;
      }

      fullName.append(loginName);

      if (includeBrackets) {
        fullName.append(")");
      }

      return fullName.toString();
    }
  }

  public static String extractLoginNameFromFullName(String fullName) {
    String[] splitted;
    // A null fullName throws here. With "Roe, Ann (aroe)" the split gives ["Roe, Ann ", "aroe"]
    // because trailing empty strings are dropped, and "(42)" gives ["", "42"].
    splitted = fullName.split("\\(|\\)");

    // This happens when the input holds only brackets, such as "()", and then the input is
    // returned unchanged.
    if (splitted.length == 0) {
      return fullName;
    }
    // ignore anything up to the last open bracket
    String login = splitted[splitted.length - 1];

    // ignore guids if passed as full name
    if (login.length() == 36) {
      // Only the 8-4-4-4-12 dashed layout returns null. Any other 36-character text is returned as
      // the login.
      splitted = login.split("-");
      if (splitted.length == 5 && splitted[0].length() == 8 && splitted[1].length() == 4 && splitted[2].length() == 4
          && splitted[3].length() == 4 && splitted[4].length() == 12) {
        return null;
      }
    }

    return login;
  }

  @Override
  public UserInfoObject clone() {
    UserInfoObject clonedObject = new UserInfoObject(this.id, this.loginName, this.surname, this.forename);
    // Copies the name through getUserFullName, so the clone gets the source's name even if the
    // source's cache was still empty.
    clonedObject.setUserFullName(getUserFullName());

    return clonedObject;
  }
}
