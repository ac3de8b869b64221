/*
 * Base contract for adapters that expose a name.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;

public interface NameableAdapter extends Adapter {
  String getName();
}
