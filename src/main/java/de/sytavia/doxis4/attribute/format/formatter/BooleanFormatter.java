/*
 * Renders a Boolean as the text true or false, treats null the same as false and ignores the
 * locale configuration.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface BooleanFormatter extends Formatter<Boolean>{

    @Override
    default String format(Boolean val, ExtendedLocale localConfiguration){
        return Boolean.TRUE.equals(val)?"true":"false";
    }

}
