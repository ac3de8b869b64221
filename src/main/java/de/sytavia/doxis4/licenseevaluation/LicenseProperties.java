/*
 * Holds, as string constants, the names of two system properties: one for a challenge and one for
 * a response.
 */
package de.sytavia.doxis4.licenseevaluation;

/**
 * These properties are deprecated.
 * 
 * @deprecated
 */
@Deprecated
public class LicenseProperties {
    public static final String SYSTEM_PROPERTY_CHALLENGE = "de.doxis4.license.challenge";
    public static final String SYSTEM_PROPERTY_RESPONSE = "de.doxis4.license.response";
    
    
    
}
