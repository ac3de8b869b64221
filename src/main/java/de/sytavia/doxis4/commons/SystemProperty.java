/*
 * Supplies the name under which a system property is read.
 */
package de.sytavia.doxis4.commons;

public interface SystemProperty {
    String getEnvName();
}
