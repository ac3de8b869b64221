/*
 * Contract for containers that fill themselves from a session through init, which may throw.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

public interface InitializingCacheContainer {

  void init(SEDNASessionBean session) throws Exception;

}
