/*
 * Decision definition adding description, code and ID to an environment-dependent display string.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface DecisionDefinitionAdapter<ENVIRONMENT> extends  DisplayableAdapter<ENVIRONMENT> {

  String getDescription();

  String getCode();

  String getID();
}
