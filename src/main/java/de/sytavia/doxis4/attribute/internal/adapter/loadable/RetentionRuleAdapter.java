/*
 * Retention rule view pairing the inherited name with an ID.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface RetentionRuleAdapter extends NameableAdapter {
  String getId();
}
