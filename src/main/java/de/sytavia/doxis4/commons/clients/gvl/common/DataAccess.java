package de.sytavia.doxis4.commons.clients.gvl.common;

/**
 * Data access in the client commons.
 */
public interface DataAccess {
}
