package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.Locale;
import java.util.Set;

/**
 * Abstract orga elements data access of the client commons.
 */
public abstract class AbstractOrgaElementsDataAccess<T, C> extends AbstractVirtualDataAccess<T, C> {

	public abstract void buildRow(StringMatrix matrix, T orgaElement, C context) throws InterruptedException;

	public abstract Locale getLocale(C context);

	public String getLocalizedAccountStatusMessage(int value, C context) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLocalizedOrgaType(int value, C context) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public abstract Set<T> load(C context);
}
