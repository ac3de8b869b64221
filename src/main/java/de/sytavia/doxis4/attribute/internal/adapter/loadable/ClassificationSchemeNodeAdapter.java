/*
 * Classification scheme node exposing its code plus the owning scheme's name and ID.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface ClassificationSchemeNodeAdapter extends NameableAdapter {

  String getCode();

  String getSchemeName();

  String getSchemeID();
}
