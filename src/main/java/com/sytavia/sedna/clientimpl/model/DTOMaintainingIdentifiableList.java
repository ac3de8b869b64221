/*
 * A DTO-backed list whose elements are matched by ID through IdentifiableObjectImpl.equalsById.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;

abstract class DTOMaintainingIdentifiableList<T extends IdentifiableObject, DT extends IdentifiableData> extends DTOMaintainingList<T, DT> {

    /**
     * This form leaves add and remove disabled, because DTOMaintainingList's one-argument
     * constructor passes false for them.
     */
    public DTOMaintainingIdentifiableList(final boolean elementsAreIndependent) {
        super(elementsAreIndependent);
    }

    public DTOMaintainingIdentifiableList(final boolean elementsAreIndependent, final boolean allowAddAndRemove) {
        super(elementsAreIndependent, allowAddAndRemove);
    }

    @Override
    protected boolean equals(final T object1, final T object2) {
        return IdentifiableObjectImpl.equalsById(object1, object2);
    }

}
