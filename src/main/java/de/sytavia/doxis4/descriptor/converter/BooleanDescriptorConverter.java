/*
 * Turns boolean values into display text, using the configured true or false text when it is set
 * and "true" or "false" otherwise.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;

class BooleanDescriptorConverter extends AbstractDescriptorConverter {

    /**
     * No archive configuration is passed, since only the local configuration is read.
     */
    BooleanDescriptorConverter(ILocalConfiguration localConfiguration) {
        super(localConfiguration, null);
    }

    /* ############# ConvertToLocal-kram ############# */
    public String convertToLocal(String value) {
        // Boolean.valueOf(String) gives true only for "true" in any case, so null, "yes" or "1"
        // all become false and get the false text; this overload never returns null.
        return convertToLocal(Boolean.valueOf(value));
    }

    public String convertToLocal(Boolean value) {
        // Only a null Boolean yields null.
        if (null == value) {
            return null;
        }
        // Use the configured text for true/false if present, otherwise the plain boolean string
        if (Boolean.TRUE.equals(value)) {
            if (null != getConfiguration().getFormatOfTrue()) {
                return getConfiguration().getFormatOfTrue();
            }
        } else {
            if (null != getConfiguration().getFormatOfFalse()) {
                return getConfiguration().getFormatOfFalse();
            }
        }
        return String.valueOf(value);
    }
}
