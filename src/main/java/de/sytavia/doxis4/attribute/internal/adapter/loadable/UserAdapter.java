/*
 * User view whose default getFullName() formats last name, first name and login through the static
 * buildFullName helper.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;

public interface UserAdapter extends Adapter {
  /**
   * Login u1, first " F ", last "L" gives "L, F (u1)"; no first name gives "L (u1)"; a null or
   * blank last name returns the login alone and ignores the first name.
   */
  static String buildFullName(String login, String firstName, String lastName) {
    if ((lastName != null) && (lastName.trim().length() > 0)) {
      StringBuilder sb = new StringBuilder();
      if ((firstName == null) || firstName.trim().length() <= 0) {
        sb.append(lastName.trim()).append(" (").append(login).append(")");
      } else {
        sb.append(lastName.trim()).append(", ").append(firstName.trim()).append(" (").append(login).append(")");
      }
      return sb.toString();
    } else {
      return login;
    }
  }

  default String getFullName() {
    return buildFullName(getLogin(), getFirstName(), getLastName());
  }

  String getFirstName();

  String getLastName();

  String getLogin();

  String getID();
}
