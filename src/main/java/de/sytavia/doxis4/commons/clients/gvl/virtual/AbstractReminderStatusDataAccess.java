package de.sytavia.doxis4.commons.clients.gvl.virtual;

import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Abstract reminder status data access of the client commons: one row per reminder status, its name and its
 * text in the locale of the context.
 */
public abstract class AbstractReminderStatusDataAccess<C> extends AbstractVirtualDataAccess<Object, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "TaskReminderStatus";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<Object> load(C context) {
		return Arrays.asList((Object[]) ReminderStatus.values());
	}

	@Override
	public void buildRow(StringMatrix matrix, Object status, C context) {
		addConstantRow(matrix, (Enum<?>) status, "reminderStatus.", context);
	}

	public abstract Locale getLocale(C context);
}
