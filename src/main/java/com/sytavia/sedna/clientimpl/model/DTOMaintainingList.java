/*
 * Supplies the list form of the array-based DTO collection. An ArrayList keeps element order and
 * allows duplicates, and callers get a read-only view of it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DTOMaintainingList<T extends SednaObject, DT extends ModifiableData> extends
        ArrayBasedDTOMaintainingCollection<T, DT, List<T>> {

    private static final long serialVersionUID = -6986166444492633089L;

    protected DTOMaintainingList(final boolean elementsAreIndependent) {
        // Add and remove stay off unless a subclass asks for them through the two-argument
        // constructor.
        this(elementsAreIndependent, false);
    }

    protected DTOMaintainingList(final boolean elementsAreIndependent, final boolean allowAddAndRemove) {
        super(new ArrayList<T>(), elementsAreIndependent, allowAddAndRemove);
    }

    @Override
    protected List<T> newUnmodifiable(final List<T> collection) {
        // The view reflects later changes to the wrapped list but rejects writes made through it.
        return Collections.unmodifiableList(collection);
    }

}
