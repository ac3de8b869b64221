package com.sytavia.sedna.base;

import java.util.Objects;

import org.apache.commons.configuration.Configuration;

/**
 * <p>
 * Encapsulates a key-value-pair in the configuration.
 * </p>
 */
public interface ConfigurationEntry<T> {

    /**
     * Returns the key of the entry.
     * @return the key of the entry.
     */
    String key();

    /**
     * Returns the current value of the entry.
     * @return the current value of the entry.
     */
    T get(Configuration configuration);

    /**
     * Sets the configuration entry. Returns {@code true} if the value was changed.
     * Returns {@code false} if the value was not changed.
     * @param configuration the current configuration.
     * @param value the new value.
     * @return {@code true} if the value was changed.
     */
    default boolean set(Configuration configuration, T value) {

        // Reads through get, so the comparison uses whatever conversion get applies to the stored
        // value.
        final T previousValue = get(configuration);
        // deepEquals compares arrays by content and treats two nulls as equal. Setting an
        // unchanged value therefore writes nothing and returns false.
        if ( Objects.deepEquals(value, previousValue)) {
            return false;
        } else {
            configuration.setProperty(key(), value);
            return true;
        }
    }
}
