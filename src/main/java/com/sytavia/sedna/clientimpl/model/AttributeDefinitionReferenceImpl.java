package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;

/**
 * Implementation der Schnittstelle {@link AttributeDefinitionReference} zur Darstellung einer
 * Assoziation eines Attribut Definition Objektes mit einem Objekt Typ Template.
 *
 */
public class AttributeDefinitionReferenceImpl extends AbstractAttributeDefinitionReferenceImpl<InfObjTypeAttDefAssoData> {

    private static final long serialVersionUID = -138078639009616073L;

    /**
     * Package-private: instances are created only within this package, with an association record
     * between an attribute definition and an object type.
     */
    AttributeDefinitionReferenceImpl(SEDNASessionBean session, InfObjTypeAttDefAssoData dto) {
        super(session, dto);
    }

}
