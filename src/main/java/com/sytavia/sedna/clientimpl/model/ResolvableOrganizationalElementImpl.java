/*
 * Exposes the resolutions of a resolvable organizational element as a set of client-side
 * resolution values stored in the element's DTO. A nested set object reads the DTO's resolutions
 * and converts them from the base type to the client type. It writes changes back with the reverse
 * conversion. The public get, add, remove and set methods only delegate to that set, so the DTO
 * remains the one place the resolutions are stored.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;

import java.util.Set;

public class ResolvableOrganizationalElementImpl extends OrganizationalElementReferenceImpl<ResolvableOrganizationalElementData> implements ResolvableOrganizationalElement {

    /**
     * read and write each call the outer getDTO(), so they work on whatever DTO the element holds
     * at that moment rather than one captured at construction.
     */
    private DTOMaintainingSimpleObjectSet<OrganizationalElementResolution> resolutions =
            new DTOMaintainingSimpleObjectSet<OrganizationalElementResolution>() {

        @Override
        protected ModifiableData getDTO() {
            return ResolvableOrganizationalElementImpl.this.getDTO();
        }

        @Override
        protected Set<OrganizationalElementResolution> read() {
            return SEDNAUtilsImpl.safeSetValueOf(OrganizationalElementResolution.class, ResolvableOrganizationalElementImpl.this.getDTO().getResolutions());
        }

        @Override
        protected void write(Set<OrganizationalElementResolution> collection) {
            // The target class is the base-package resolution type, the counterpart of the client
            // type produced in read().
            ResolvableOrganizationalElementImpl.this.getDTO().setResolutions(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.orga.OrganizationalElementResolution.class, collection));
        }
    };
    
    public ResolvableOrganizationalElementImpl(SEDNASessionBean s, ResolvableOrganizationalElementData dto) {
        super(s, dto);
    }

    /* (non-Javadoc)
     * @see com.sytavia.sedna.client.model.ResolvableOrganizationalElement#getResolutions()
     */
    @Override
    public Set<OrganizationalElementResolution> getResolutions() {
        return this.resolutions.get();
    }

    @Override
    public boolean addResolution(OrganizationalElementResolution resolution) {
        return resolutions.add(resolution);
    }

    @Override
    public boolean removeResolution(OrganizationalElementResolution resolution) {
        return resolutions.remove(resolution);
    }

    @Override
    public void setResolutions(Set<OrganizationalElementResolution> resolutions) {
        this.resolutions.set(resolutions);
    }

}
