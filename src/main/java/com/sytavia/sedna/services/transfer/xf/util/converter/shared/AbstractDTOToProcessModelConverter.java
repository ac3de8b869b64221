/*
 * Rebuilds task objects and their process models from a flat array of task DTOs plus model DTOs
 * that refer to tasks by array index, and returns the tasks that belong to no model. convert first
 * turns every task DTO into a task through getTask, which caches results by index. Each model DTO
 * is then offered to the registered handlers until one recognises its kind. That handler builds
 * the model, attaches it to its owning task, adds member tasks (and, for transition models,
 * transition endpoints) and records their indexes. Tasks recorded as members are finally dropped
 * from the cache, leaving the roots.
 */
package com.sytavia.sedna.services.transfer.xf.util.converter.shared;

import com.sytavia.sedna.kernel.workflow.ModelHandlerRegistry;
import com.sytavia.sedna.services.transfer.xf.types.AbstractProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDTOToProcessModelConverter<PROCESS_MODEL, TASK, TASK_DTO, TRANSITION> {

	private static final Log log = LogFactory.getLog(AbstractDTOToProcessModelConverter.class);

	private ProcessModelData[] processModelDtos;

	protected TASK_DTO[] tasks;

	/**
	 * A negative index means "no task" and yields null. Otherwise the index must lie inside tasks:
	 * with three DTOs, index 3 fails and names 2 as the highest allowed.
	 */
	private TASK_DTO getTaskDTO(final int index) {
		if (index < 0) {
			return null;
		}
		if (this.tasks == null) {
			throw new IllegalArgumentException("no task-DTOs available (requested index \"" + index + "\")");
		} else if (index >= this.tasks.length) {
			throw new IllegalArgumentException("invalid task-DTO-index \"" + index + "\" (highest allowed index: " + (this.tasks.length - 1) + ")");
		} else {
			return this.tasks[index];
		}
	}

	/**
	 * Converted tasks by DTO index. The sorted map keeps the result of convert() in ascending
	 * index order.
	 */
	private Map<Integer, TASK> indexedMemberTasks;
	/**
	 * Indexes of tasks that some model has taken as members; these are excluded from the roots.
	 */
	private Set<Integer> modelElements;
	private List<PROCESS_MODEL> models;

	protected AbstractDTOToProcessModelConverter(final ProcessModelData[] processModelDtos, final TASK_DTO[] tasks) {
		this.indexedMemberTasks = new TreeMap<Integer, TASK>();
		this.modelElements = new TreeSet<Integer>();
		this.models = new ArrayList<>();

		this.processModelDtos = processModelDtos;
		this.tasks = tasks;
	}

	protected abstract TASK convert(TASK_DTO taskDto, final int index);
	protected abstract void add(PROCESS_MODEL model, TASK toBeAdded);
	protected abstract void assign(TASK owner, PROCESS_MODEL onlyModelSoFar);

	/**
	 * Converts each DTO once and returns the cached task afterwards, so every model sees the same
	 * task object for an index. A negative index returns null.
	 */
	public TASK getTask(final int index) {
		TASK t;

		if ((t = this.indexedMemberTasks.get(index)) == null) {
			final TASK_DTO dto = getTaskDTO(index);
			if (dto == null) {
				return null;
			}
			t = convert(dto, index);
			this.indexedMemberTasks.put(index, t);
		}

		return t;
	}

	protected abstract ModelHandlerRegistry<ModelHandler> getModelHandlers();

	protected abstract class ModelHandler<MODEL_TYPE extends PROCESS_MODEL, MD extends AbstractProcessModelData> {
		/**
		 * The model being built by the current convert call. add relies on it, so it must be set
		 * before any member is added.
		 */
		MODEL_TYPE model;

		/**
		 * Member indexes already added to the current model. This stops a task that is listed
		 * twice, or referenced by several transitions, from being added repeatedly. It is cleared
		 * at the start of each convert.
		 */
		Set<Integer> addedTaskIndexes = new TreeSet<Integer>();

		protected abstract MODEL_TYPE newModel(MD modelDto, TASK owningTask);

		protected void setProperties(MD source, MODEL_TYPE target) {
			final int[] indexes = source.getTasksIndexes();
			if (indexes != null) {
				for (int i : indexes) {
					add(i);
				}
			}
		}

		/**
		 * The model is created and assigned to its owner before setProperties, because adding
		 * members uses this.model. The owner is not counted as a member unless it is listed among
		 * the model's tasks.
		 */
		PROCESS_MODEL convert(MD modelDTO, TASK owningTask) {
			this.addedTaskIndexes.clear();

			this.model = newModel(modelDTO, owningTask);
			assign(owningTask, this.model);

			setProperties(modelDTO, this.model);

			AbstractDTOToProcessModelConverter.this.modelElements.addAll(this.addedTaskIndexes);
			return this.model;
		}

		TASK add(final int index) {
			final TASK t = getTask(index);
			if (this.addedTaskIndexes.add(index)) {
				AbstractDTOToProcessModelConverter.this.add(this.model, t);
			}
			return t;
		}

		protected abstract MD get(ProcessModelData dto);

		/**
		 * Returns false when the DTO does not carry this handler's kind of model. The owning task
		 * must resolve: a negative index throws here, and an out-of-range index throws in
		 * getTaskDTO.
		 */
		boolean tryConvert(ProcessModelData dto) {
			final MD modelDTO = get(dto);
			if (modelDTO == null) {
				return false;
			}

			final int owningTaskIndex = modelDTO.getOwningTaskIndex();
			final TASK owner = getTask(owningTaskIndex);
			if (owner == null) {
				throw new IllegalArgumentException("invalid owning-task-index \"" + owningTaskIndex + "\"");
			}
			AbstractDTOToProcessModelConverter.this.models.add(convert(modelDTO, owner));
			return true;
		}
	}

	protected abstract class TransitionModelHandler<MODEL_TYPE extends PROCESS_MODEL, TD extends TransitionData, MD extends AbstractProcessModelData>
		extends ModelHandler<MODEL_TYPE, MD> {

		protected abstract TD[] getTransitions(MD modelDto);
		protected abstract void convertAndAddTransition(PROCESS_MODEL model, TD transition, TASK source, TASK destination);

		@Override
		PROCESS_MODEL convert(MD modelDTO, TASK owningTask) {
			final PROCESS_MODEL model = super.convert(modelDTO, owningTask);
			final TD[] transitions = getTransitions(modelDTO);

			if (transitions != null) {
				for (TD td : transitions) {
					TASK
						source = null,
						destination = null;
					int index;

					if ((index = td.getSourceTaskIndex()) < 0) {
						throw new IllegalArgumentException("the transition \"" + td + "\" has no source-task");
					}
					source = add(index);

					if ((index = td.getDestinationTaskIndex()) < 0) {
						throw new IllegalArgumentException("the transition \"" + td + "\" has no destination-task");
					}
					destination = add(index);

					convertAndAddTransition(model, td, source, destination);
				}
			}

			AbstractDTOToProcessModelConverter.this.modelElements.addAll(this.addedTaskIndexes);
			return model;
		}
	}

	protected abstract class BPMN2ModelHandler<MODEL_TYPE extends PROCESS_MODEL>
		extends ModelHandler<MODEL_TYPE, BPMNModelData> {

		@Override
		protected BPMNModelData get(ProcessModelData dto) {
			return dto.getBPMNModel();
		}
	}

	protected abstract class DependencyModelHandler<MODEL_TYPE extends PROCESS_MODEL>
		extends TransitionModelHandler<MODEL_TYPE, DependencyTransitionData, DependencyModelData> {

		@Override
		protected DependencyModelData get(ProcessModelData dto) {
			return dto.getDependencyModel();
		}
	}

	protected abstract class StatechartModelHandler<MODEL_TYPE extends PROCESS_MODEL>
		extends TransitionModelHandler<MODEL_TYPE, StatechartTransitionData, StatechartModelData> {

		@Override
		protected StatechartModelData get(ProcessModelData dto) {
			return dto.getStatechartModel();
		}
	}

	/**
	 * Returns null when there are no task DTOs. Example: with three tasks, where a model owned by
	 * task 0 lists tasks 1 and 2, only task 0 is left in the result. Without model DTOs, every
	 * task is returned.
	 */
	public Collection<TASK> convert() {
		if (ArrayUtils.isEmpty(this.tasks)) {
			return null;
		}

		// Convert everything that is possible, otherwise it's hard to define a task's owner
		for (int i = this.tasks.length - 1; i >= 0; i--) {
			getTask(i);
		}
		if (this.processModelDtos != null) {
			final ModelHandlerRegistry<ModelHandler> handlers = getModelHandlers();

			for (ProcessModelData dto : this.processModelDtos) {
				// Handlers are tried in registry order and the first that accepts the DTO wins. A
				// DTO that no handler accepts is ignored.
				for (ModelHandler h : handlers.all(true)) {
					if (h.tryConvert(dto)) {
						break;
					}
				}
			}

			for (Iterator<Map.Entry<Integer, TASK>> i = this.indexedMemberTasks.entrySet().iterator(); i.hasNext(); ) {
				if (this.modelElements.contains(i.next().getKey())) {
					i.remove();
				}
			}
		}

		return this.indexedMemberTasks.values();
	}

	/**
	 * Returns the single task outside all models. It returns null when there are no tasks or no
	 * roots, and throws, listing every root, when there is more than one.
	 */
	public TASK convertToSingleRoot() {
		final Iterable<TASK> tasks = convert();
		if (tasks == null) {
			return null;
		}

		final Iterator<TASK> i = tasks.iterator();
		if (i != null && i.hasNext()) {
			final TASK t = i.next();
			if (i.hasNext()) {
				final StringBuilder sb = new StringBuilder();
				sb.append("multiple tasks not belonging to any process-model found (expected a single root-task):");
				sb.append("\n\t").append(t);
				while (i.hasNext()) {
					sb.append("\n\t").append(i.next());
				}

				throw new IllegalArgumentException(sb.toString());
			}
			return t;
		}
		return null;
	}
}
