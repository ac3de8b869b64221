/*
 * List form of the plain-value collection: ArrayList copies keep order and duplicates, and get
 * returns an unmodifiable list view.
 */
package com.sytavia.sedna.clientimpl.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DTOMaintainingSimpleObjectList<T> extends DTOMaintainingSimpleObjectCollection<T, List<T>> {

    @Override
    public List<T> newCollection() {
        return new ArrayList<>();
    }

    @Override
    public List<T> newCollection(final List<T> collection) {
        // Copies the list so the stored one is not the caller's object.
        return new ArrayList<>(collection);
    }

    @Override
    public List<T> unmodifiable(final List<T> collection) {
        return Collections.unmodifiableList(collection);
    }

}
