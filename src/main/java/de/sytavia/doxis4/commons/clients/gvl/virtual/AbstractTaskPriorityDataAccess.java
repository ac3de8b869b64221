package de.sytavia.doxis4.commons.clients.gvl.virtual;

import com.sytavia.blueline.bpm.TaskPriority;
import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Abstract task priority data access of the client commons: one row per task priority, its number and its
 * text in the locale of the context.
 */
public abstract class AbstractTaskPriorityDataAccess<C> extends AbstractVirtualDataAccess<Object, C> {

	/** The name (and id) of the list. */
	public static final String NAME = "TaskPriority";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<Object> load(C context) {
		return Arrays.asList((Object[]) TaskPriority.values());
	}

	@Override
	public void buildRow(StringMatrix matrix, Object priority, C context) {
		TaskPriority taskPriority = (TaskPriority) priority;
		matrix.addRow(new Translatable(String.valueOf(taskPriority.getPriority())), new Translatable(getMessage("taskPriority." + taskPriority.name(), context)));
	}

	public abstract Locale getLocale(C context);
}
