/*
 * Receiver with name, per-environment display string and reference ID; it extends Adapter, not
 * NameableAdapter.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;

public interface ReceiverAdapter<ENVIRONMENT> extends Adapter {
  String getName();
  String getDisplayString(ENVIRONMENT environment);
  String getReceiversReferenceID();
}
