package de.sytavia.doxis4.commons.clients.gvl.virtual;

import java.util.Locale;

/**
 * Abstract reminder status data access of the client commons.
 */
public abstract class AbstractReminderStatusDataAccess<C> extends AbstractVirtualDataAccess<Object, C> {

	public abstract Locale getLocale(C context);
}
