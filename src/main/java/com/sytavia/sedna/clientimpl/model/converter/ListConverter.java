/*
 * Fixes the container of CollectionConverter to a new ArrayList per call, so subclasses only
 * implement newObject and results keep input order.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ListConverter<T, D> extends CollectionConverter<T, D, List<T>> {

    protected ListConverter(final SEDNASessionBean session) {
        super(session);
    }

    @Override
    protected List<T> newCollection() {
        return new ArrayList<>();
    }

}
