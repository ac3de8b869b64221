package de.sytavia.doxis4.commons.clients;

/**
 * Meta data context of the client commons.
 */
public class MetaDataContext {
}
