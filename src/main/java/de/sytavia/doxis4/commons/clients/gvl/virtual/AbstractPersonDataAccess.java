/*
 * Base for the Persons virtual list. Subclasses load the users and add one row for each through
 * buildRow, and the inherited buildMatrix drives both. The message helpers give localized texts
 * for those rows and fall back to the key itself.
 */
package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;
import java.util.Locale;

/**
 * Abstract person data access of the client commons.
 */
public abstract class AbstractPersonDataAccess<T, C> extends AbstractVirtualDataAccess<T, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "Persons";

	@Override
	public String getName() {
		return NAME;
	}

	public abstract void buildRow(StringMatrix matrix, T user, C externalContext);

	public abstract Locale getLocale(C context);

	/**
	 * The key is accountStatus. plus the value, so 1 gives accountStatus.1.
	 */
	public String getLocalizedAccountStatusMessage(int value, C context) {
		// 0 active, 1 blocked, 2 disabled
		return getMessage("accountStatus." + value, context);
	}

	public String getLocalizedUserPrimaryTypeGroupMessage(C context) {
		return getMessage("userPrimaryType.group", context);
	}

	public String getLocalizedUserPrimaryTypeUnitMessage(C context) {
		return getMessage("userPrimaryType.unit", context);
	}

	public abstract List<T> load(C context);
}
