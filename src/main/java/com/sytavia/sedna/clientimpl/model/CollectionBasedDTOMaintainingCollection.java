/*
 * Keeps a collection of model objects and a collection of their DTOs in step. The constructor
 * builds model objects from the DTO collection the subclass exposes. modified rebuilds that DTO
 * collection from the current and removed elements and stores it back.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;
import java.util.List;

public abstract class CollectionBasedDTOMaintainingCollection<T extends SednaObject, DT extends ModifiableData, C extends Collection<T>, DC extends Collection<DT>> extends DTOMaintainingCollection<T, DT, C> {

    protected CollectionBasedDTOMaintainingCollection(C collection, boolean elementsAreIndependent, boolean allowAddAndRemove) {
        super(collection, elementsAreIndependent, allowAddAndRemove);
        // This runs during construction of the superclass chain, so getDTOCollection must not rely
        // on fields a subclass constructor sets. A null DTO collection leaves the model collection
        // empty.
        final DC initialValue = getDTOCollection();
        if (initialValue != null) {
            for (final DT dto : initialValue) {
                addInitial(newInstance(dto));
            }
        }
    }

    /**
     * liefert den aktuellen Wert für das Feld
     */
    protected abstract DC getDTOCollection();

    /**
     * setzt den aktuellen Wert des Feldes
     */
    protected abstract void setDTOCollection(DC value);

    /**
     * Erzeugt eine leere DTO-Collection mit vorgegebener Kapazitaet
     *
     * @param initialCapacity der erwarteten Anzahl an Elementen
     */
    protected abstract DC newCollection(int initialCapacity);

    /**
     * hinterlegt die Datenstruktur im DTO
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void modified() {
        // Removed elements come first, in reverse order of the removal list, then the current
        // ones. Removed [a, b] with current [c] gives DTOs b, a, c, in a collection sized 3 up
        // front.
        final C l = modifiable();
        final List<T> r = getRemovedElements();
        DC dtoCollection;
        int n;
        if (r == null) {
            n = 0;
            dtoCollection = newCollection(l.size());
        } else {
            n = r.size();
            dtoCollection = newCollection(l.size() + n);
            for (int i = n - 1; i >= 0; i--) {
                dtoCollection.add((DT) r.get(i).getDTO());
            }
        }
        for (final T t : l) {
            dtoCollection.add((DT) t.getDTO());
        }
        setDTOCollection(dtoCollection);
    }
}
