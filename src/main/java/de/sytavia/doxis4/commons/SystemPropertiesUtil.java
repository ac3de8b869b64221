package de.sytavia.doxis4.commons;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class SystemPropertiesUtil {


    /**
     * Reads a boolean system property
     *
     * @param property the property to access
     * @return the value or the default
     */
    public static boolean getBooleanSystemProperty(SystemProperty property){
        return getBooleanSystemProperty(property.getEnvName());
    }


    /**
     * Reads a boolean system property
     *
     * @param property     the property to access
     * @return the value or the default
     */
    public static boolean getBooleanSystemProperty(String property) {
        return Boolean.getBoolean(property);
    }

    /**
     * Reads an int system property
     *
     * @param property     the property to access
     * @param defaultValue the value to return if the property is not set or corrupt
     * @return the value or the default
     */
    public static int getIntegerSystemProperty(SystemProperty property, int defaultValue){
        return getIntegerSystemProperty(property.getEnvName(), defaultValue);
    }

    /**
     * Reads an int system property
     *
     * @param property the property to access
     * @param defaultValue the value to return if the property is not set or corrupt
     * @return the value or the default
     */
    public static int getIntegerSystemProperty(String property, int defaultValue) {
        return Integer.getInteger(property, defaultValue);
    }

    /**
     * Helper method to determine if a given property key represents password details.
     *
     * @param propertyKey the key for a property
     * @return boolean true if the property key represents password details.
     */
    public static boolean isPasswordProperty(final String propertyKey) {
        if (StringUtils.isNotBlank(propertyKey)) {
            final String lowerCase = propertyKey.toLowerCase(Locale.ENGLISH);
            return lowerCase.endsWith("password") || lowerCase.endsWith("passwort");
        }
        return false;
    }

    public static String filterPasswordValues(final String key, final String value) {
        return isPasswordProperty(key) ? "[HIDDEN]" : value;
    }

    private SystemPropertiesUtil() {
        // utility class
    }
}
