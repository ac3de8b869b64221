/*
 * Kind of target a URL to node id mapping entry belongs to.
 */
package de.sytavia.doxis4.commons.info.model;

public enum URLNodeIdMappingType {
    STORAGE,
    AGENT,
    FULLTEXT
}
