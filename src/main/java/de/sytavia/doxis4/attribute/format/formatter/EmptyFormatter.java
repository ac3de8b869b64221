/*
 * Prints the value's toString, or an empty string for null, ignoring the locale configuration;
 * descriptors without a specific formatter use it.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface EmptyFormatter extends Formatter{
    @Override
    default String format(Object val, ExtendedLocale localConfiguration){
        return val == null ? "" : val.toString();
    }
}
