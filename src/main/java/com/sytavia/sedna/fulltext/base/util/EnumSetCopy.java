package com.sytavia.sedna.fulltext.base.util;

import java.util.Collection;
import java.util.EnumSet;

/**
 * A utility for creating enumsets on sets that may be empty
 *
 */
public class EnumSetCopy
{
    /**
     * Copies the collection into an enumset, returns an empty enumset for a null or empty collection
     * 
     * @param type the enum class
     * @param c the collection to copy, may be null or empty
     * @return the enumset
     */
    public static <T extends Enum<T>> EnumSet<T> of(Class<T> type, Collection<T> c)
    {
        // EnumSet.copyOf cannot infer the enum type from an empty plain collection and throws, so
        // the empty case needs the explicit type.
        return c != null && false == c.isEmpty() ? EnumSet.copyOf(c) : EnumSet.noneOf(type);
    }
}
