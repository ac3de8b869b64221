package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;

/**
 * Abstract virtual data access of the client commons.
 */
public abstract class AbstractVirtualDataAccess<T, C> implements DataAccess {
}
