/*
 * Turns one attribute value of type T into display text under a given locale configuration.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

public interface Formatter<T> {
    String format(T val, ExtendedLocale localConfiguration);
}
