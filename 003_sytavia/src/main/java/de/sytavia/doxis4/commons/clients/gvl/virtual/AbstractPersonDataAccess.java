package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;
import java.util.Locale;

/**
 * Abstract person data access of the client commons.
 */
public abstract class AbstractPersonDataAccess<T, C> extends AbstractVirtualDataAccess<T, C> {

	public abstract void buildRow(StringMatrix matrix, T user, C externalContext);

	public abstract Locale getLocale(C context);

	public String getLocalizedAccountStatusMessage(int value, C context) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLocalizedUserPrimaryTypeGroupMessage(C context) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLocalizedUserPrimaryTypeUnitMessage(C context) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public abstract List<T> load(C context);
}
