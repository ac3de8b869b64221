/*
 * Named adapter that can also render a display string for a given environment.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface DisplayableAdapter<ENVIRONMENT> extends NameableAdapter {
  String getDisplayString(ENVIRONMENT environment);
}
