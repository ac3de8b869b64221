/*
 * Id-keyed cache of OrgaElementInfo objects whose init adds everything the orga service's
 * findAllShortInfos returns. It keeps no dates, unlike the IdentifiableObjects containers.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public class OrgaElementInfoObjects extends IdentifiablesImpl<OrgaElementInfo> implements InitializingCacheContainer {

  public OrgaElementInfoObjects(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel) {
    super(subCacheContainerId, cacheLevel);
  }

  @Override
  public void init(SEDNASessionBean session) throws Exception {
    // Nothing is cleared first, so a repeated init overwrites by id and entries missing from the
    // new result stay; objects without a Sedna id are skipped.
    addCachedObjects(session.getOrgaService().findAllShortInfos());
  }

}
