package de.sytavia.doxis4.commons.clients.gvl.virtual;

import com.sytavia.sedna.client.model.workflow.TaskStatus;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Abstract task status data access of the client commons: one row per task status, its name and its
 * text in the locale of the context.
 */
public abstract class AbstractTaskStatusDataAccess<C> extends AbstractVirtualDataAccess<Object, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "TaskStatus";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<Object> load(C context) {
		return Arrays.asList((Object[]) TaskStatus.values());
	}

	@Override
	public void buildRow(StringMatrix matrix, Object status, C context) {
		addConstantRow(matrix, (Enum<?>) status, "taskStatus.", context);
	}

	public abstract Locale getLocale(C context);
}
