/*
 * Callback that receives the new ServerId through onServerIdChanged.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.ServerId;

public interface ServerIdChangeListener {

  void onServerIdChanged(ServerId newServerId);
}
