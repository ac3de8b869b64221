/*
 * Base for collections of client objects mirrored by DTOs of type DT. It fixes the superclass's
 * exception type parameter to RuntimeException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;

public abstract class DTOMaintainingCollection<T extends SednaObject, DT extends ModifiableData, C extends Collection<T>>
        extends TOStateMaintainingSednaObjectCollection<T, C, RuntimeException> {

    protected DTOMaintainingCollection(final C collection, final boolean elementsAreIndependent, final boolean allowAddAndRemove) {
        super(collection, elementsAreIndependent, allowAddAndRemove);
    }

    /**
     * Subclasses wrap a single DTO in the matching client object here.
     */
    protected abstract T newInstance(final DT dto);

}
