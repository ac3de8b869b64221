/*
 * Fixes the maintained collection type to Set for the DTO-syncing collection base, and supplies
 * read-only views through Collections.unmodifiableSet.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public abstract class CollectionBasedDTOMaintainingSet<T extends SednaObject, DT extends ModifiableData, DC extends Collection<DT>> extends CollectionBasedDTOMaintainingCollection<T, DT, Set<T>, DC> {

    protected CollectionBasedDTOMaintainingSet(Set<T> collection, boolean elementsAreIndependent, boolean allowAddAndRemove) {
        super(collection, elementsAreIndependent, allowAddAndRemove);
    }

    /**
     * The returned view is backed by the given set, so later changes to that set show through
     * while callers cannot modify it.
     */
    @Override
    protected Set<T> newUnmodifiable(Set<T> collection) {
        return Collections.unmodifiableSet(collection);
    }

}
