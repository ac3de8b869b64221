/*
 * Fixes the maintained collection type to List for the DTO-syncing collection base, and supplies
 * read-only views through Collections.unmodifiableList.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class CollectionBasedDTOMaintainingList<T extends SednaObject, DT extends ModifiableData, DC extends Collection<DT>> extends CollectionBasedDTOMaintainingCollection<T, DT, List<T>, DC> {

    protected CollectionBasedDTOMaintainingList(List<T> collection, boolean elementsAreIndependent, boolean allowAddAndRemove) {
        super(collection, elementsAreIndependent, allowAddAndRemove);
    }

    /**
     * The returned view is backed by the given list, so later changes to that list show through
     * while callers cannot modify it.
     */
    @Override
    protected List<T> newUnmodifiable(List<T> collection) {
        return Collections.unmodifiableList(collection);
    }

}
