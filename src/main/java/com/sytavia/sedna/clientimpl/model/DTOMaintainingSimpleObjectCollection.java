/*
 * Manages a collection of plain values stored in a DTO, which it reads and writes through subclass
 * hooks. Callers get a cached read-only view. Each change goes through set, which writes a copy,
 * drops the cache and marks the DTO dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;

public abstract class DTOMaintainingSimpleObjectCollection<T, C extends Collection<T>> {

    /**
     * Cached view; a write that bypasses set leaves it stale.
     */
    private C unmodifiable;

    protected abstract ModifiableData getDTO();

    protected abstract C read();

    protected abstract void write(final C value);

    protected abstract C unmodifiable(final C value);

    protected abstract C newCollection(final C value);

    protected abstract C newCollection();

    public C get() {
        if (unmodifiable == null) {
            C collection = read();
            // A null stored collection is returned as null and is not cached, so the next call
            // reads again.
            if (collection == null) {
                return null;
            }
            unmodifiable = unmodifiable(collection);
        }
        return unmodifiable;
    }

    public void set(final C set) {
        write(set == null ? null : newCollection(set));
        unmodifiable = null;
        SednaObjectImpl.setDirtyFlag(getDTO());
    }

    /**
     * @return {@code true} if the collection was changed by adding the member
     */
    public boolean add(final T t) {
        C collection = read();
        if (collection == null) {
            // A missing collection starts out empty. Nothing is written when add reports no
            // change: adding "a" to a set that already holds "a" leaves the DTO clean.
            collection = newCollection();
        }
        boolean r = collection.add(t);
        if (r) {
            set(collection);
        }
        return r;
    }

    /**
     * @return {@code true} if the member was contained in the collection
     */
    public boolean remove(final T t) {
        C collection = read();
        if (collection == null) {
            return false;
        }
        boolean r = collection.remove(t);
        if (r) {
            set(collection);
        }
        return r;
    }

}
