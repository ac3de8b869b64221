/*
 * Groups a digit string from the right with the configured thousands separator, for the
 * floating-point formatter.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface FormatUtils{
    /**
     * Recurses on all but the last three characters, so "1234567" gives "1.234.567" with a dot
     * separator; a null separator, or text under four characters, comes back unchanged.
     */
    default String insertThousandSep(String str, ExtendedLocale localConfiguration){
        return (null != localConfiguration.getThousandsSeparator() && str.length() >= 4
                ? insertThousandSep(str.substring(0, str.length() - 3), localConfiguration) + localConfiguration
                .getThousandsSeparator() + str
                .substring(str.length() - 3, str.length()) : str);
    }
}
