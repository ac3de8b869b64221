/*
 * Read-only client view of one enumeration value, giving its abbreviation and long name straight
 * from the wrapped DTO; EnumerationImpl creates one per element of its DTO through the
 * package-private constructor.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;

/**
 * Implements an {@link EnumerationElement}.
 */
public class EnumerationElementImpl extends IdentifiableObjectImpl<EnumerationElementData> implements EnumerationElement {

    private static final long serialVersionUID = 1776294272612806604L;

    EnumerationElementImpl(SEDNASessionBean session, EnumerationElementData data) {
        super(session, data);
    }

    @Override
    public String getAbbreviation() {
        return dto.getAbbreviation();
    }

    @Override
    public String getLongName() {
        return dto.getLongName();
    }

    @Override
    public String toString() {
        // Displays the long name, not the abbreviation.
        return getLongName();
    }
}
