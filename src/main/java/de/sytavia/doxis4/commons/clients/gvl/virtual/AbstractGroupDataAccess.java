package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;
import java.util.Locale;

/**
 * Abstract group data access of the client commons.
 */
public abstract class AbstractGroupDataAccess<T, C> extends AbstractVirtualDataAccess<T, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "Groups";

	@Override
	public String getName() {
		return NAME;
	}

	public abstract void buildRow(StringMatrix matrix, T group, C context);

	public abstract Locale getLocale(C context);

	public abstract List<T> load(C context);
}
