/*
 * Abstract set of resolvable organizational elements backed by their DTOs. Subclasses supply the
 * session, and this class tells the base set how to allocate DTO arrays of a given size and how to
 * wrap each DTO as a ResolvableOrganizationalElementImpl bound to that session.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;

public abstract class ResolvableOrganizationalElementSet extends DTOMaintainingSet<ResolvableOrganizationalElement, ResolvableOrganizationalElementData> {

    protected ResolvableOrganizationalElementSet() {
        super(false);
    }

    protected abstract SEDNASessionBean getSession();

    @Override
    protected ResolvableOrganizationalElementData[] newArray(int size) {
        return new ResolvableOrganizationalElementData[size];
    }

    @Override
    protected ResolvableOrganizationalElement newInstance(ResolvableOrganizationalElementData dto) {
        return new ResolvableOrganizationalElementImpl(getSession(), dto);
    }
}
