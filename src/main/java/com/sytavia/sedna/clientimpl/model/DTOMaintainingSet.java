/*
 * Supplies the set form of the array-based DTO collection, backed by a HashSet. Membership inside
 * the set therefore follows the elements' own equals and hashCode.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class DTOMaintainingSet<T extends SednaObject, DT extends ModifiableData> extends ArrayBasedDTOMaintainingCollection<T, DT, Set<T>> {

    private static final long serialVersionUID = -6986166444492633089L;

    protected DTOMaintainingSet(final boolean elementsAreIndependent) {
        this(elementsAreIndependent, false);
    }

    @Override
    protected final boolean equals(final T object1, final T object2) {
        return super.equals(object1, object2);
    }

    protected DTOMaintainingSet(final boolean elementsAreIndependent, final boolean allowAddAndRemove) {
        super(new HashSet<T>(), elementsAreIndependent, allowAddAndRemove);
    }

    @Override
    protected Set<T> newUnmodifiable(final Set<T> collection) {
        return Collections.unmodifiableSet(collection);
    }

}
