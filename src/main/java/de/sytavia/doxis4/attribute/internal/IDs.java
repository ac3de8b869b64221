/*
 * Holds fixed attribute definition ids as package-private string constants, shared only within the
 * internal package.
 */
package de.sytavia.doxis4.attribute.internal;

class IDs {

  static final String INSTANCE_MODIFICATION_DATE_ID = "00000002-0002-9000-0000-000000000007";
  static final String INSTANCE_CONTENTREPOSITORY_ID = "00000002-0002-9000-0000-000000000025";
  static final String INSTANCE_CURRENT_VERSION_ID = "00000002-0002-9000-0000-000000000005";
  static final String ENTITY_LOCK_OWNER_ID_ID = "00000002-0002-9000-0000-000000000030";

}
