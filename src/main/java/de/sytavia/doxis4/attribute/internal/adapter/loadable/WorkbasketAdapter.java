/*
 * Workbasket view with a name, full name and ID.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface WorkbasketAdapter extends NameableAdapter {
  String getFullName();
  String getID();
}
