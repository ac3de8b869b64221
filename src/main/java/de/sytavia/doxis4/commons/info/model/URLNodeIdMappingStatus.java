/*
 * Severity of a URL to node id mapping entry: info, warning or error.
 */
package de.sytavia.doxis4.commons.info.model;

public enum URLNodeIdMappingStatus {
    INFO,
    WARNING,
    ERROR
}
