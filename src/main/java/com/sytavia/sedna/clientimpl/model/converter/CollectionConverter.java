/*
 * Maps an array or Iterable of DTOs into a new collection: subclasses supply newCollection for the
 * container and newObject for each element. convert(D[]) wraps the array as a list and delegates
 * to convert(Iterable), which adds converted elements in iteration order; null input returns
 * onNull(), null unless overridden.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.Arrays;
import java.util.Collection;

/**
 * Converts arrays of items of type D to collections of type T.
 * 
 */
public abstract class CollectionConverter<T, D, C extends Collection<T>> {

    protected final SEDNASessionBean session;

    protected CollectionConverter(final SEDNASessionBean session) {
        this.session = session;
    }

    protected abstract C newCollection();

    protected abstract T newObject(D dto);

    protected C onNull() {
        return null;
    }

    public C convert(final D[] dtoArray) {
        return this.convert(dtoArray == null ? null : Arrays.asList(dtoArray));
    }

    public C convert(final Iterable<D> dtos) {
        if (dtos == null) {
            return this.onNull();
        } else {
            final C r = this.newCollection();
            for (final D dto : dtos) {
                r.add(this.newObject(dto));
            }
            return r;
        }
    }

}
