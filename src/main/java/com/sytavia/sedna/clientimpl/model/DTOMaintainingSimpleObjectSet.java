/*
 * Set form of the plain-value collection: HashSet copies drop duplicates and keep no order, and
 * get returns an unmodifiable set view.
 */
package com.sytavia.sedna.clientimpl.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class DTOMaintainingSimpleObjectSet<T> extends DTOMaintainingSimpleObjectCollection<T, Set<T>> {

    @Override
    public Set<T> newCollection() {
        return new HashSet<>();
    }

    @Override
    public Set<T> newCollection(final Set<T> collection) {
        return new HashSet<>(collection);
    }

    @Override
    public Set<T> unmodifiable(final Set<T> collection) {
        return Collections.unmodifiableSet(collection);
    }

}
