/*
 * Lists five user properties, from ID to FORENAME, as plain constants with no fields.
 */
package de.sytavia.doxis4.descriptor.util;

public enum UserParameter {
  ID,
  LOGIN_NAME,
  SURNAME,
  FULLNAME,
  FORENAME;
}
