package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.Locale;
import java.util.Set;

/**
 * Abstract orga elements data access of the client commons.
 */
public abstract class AbstractOrgaElementsDataAccess<T, C> extends AbstractVirtualDataAccess<T, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "OrganizationalElements";

	@Override
	public String getName() {
		return NAME;
	}

	public abstract void buildRow(StringMatrix matrix, T orgaElement, C context) throws InterruptedException;

	public abstract Locale getLocale(C context);

	public String getLocalizedAccountStatusMessage(int value, C context) {
		// 0 active, 1 blocked, 2 disabled
		return getMessage("accountStatus." + value, context);
	}

	public String getLocalizedOrgaType(int value, C context) {
		// 0 unit, 1 group, 2 user
		return getMessage("orgaType." + value, context);
	}

	public abstract Set<T> load(C context);
}
