/*
 * Workbasket cache that loads all workbaskets through the session's BPM service. It also keeps a
 * second lookup keyed by the id of each workbasket's associated organizational element.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public class Workbaskets extends ObjectSupportedCacheContainer<Workbasket>
{

    /**
     * The key function returns null for a workbasket with no associated organizational element,
     * and otherwise that element's id.
     */
    private final KeyedStore<String, Workbasket> byAssociatedOrganizationalElementId
            = addKeySupport(w
                -> {
        OrganizationalElementReference r = w.getAssociatedOrganizationalElement();
        return r == null ? null : r.getId();
    });

    public Workbaskets(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel)
    {
        super(subCacheContainerId, cacheLevel, session -> session.getBpmService().findAllWorkbaskets());
    }

    /**
     * The lookup goes only through the secondary index and returns whatever that store holds for
     * the given element id.
     */
    public Workbasket byAssociatedOrganizationalElementId(String orgaElementId)
    {
        return byAssociatedOrganizationalElementId.get(orgaElementId);
    }

    public void ignoreAssociatedOrganizationalElementId(String orgaElementId)
    {
        byAssociatedOrganizationalElementId.setIgnored(orgaElementId);
    }

}
