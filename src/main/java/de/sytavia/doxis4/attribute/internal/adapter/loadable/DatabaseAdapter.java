/*
 * Database view that adds short and fully qualified names to display.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface DatabaseAdapter<ENVIRONMENT> extends  DisplayableAdapter<ENVIRONMENT>{
  String getShortName();
    String getFullyQualifiedName();
}
