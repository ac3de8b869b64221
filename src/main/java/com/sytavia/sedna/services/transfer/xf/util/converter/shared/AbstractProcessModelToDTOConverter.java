/*
 * Flattens tasks and the process models they own into a list of task DTOs and a map of model DTOs
 * that refer to tasks by list position. toDTO(TASK) gives each task, identified by getKey, one
 * slot in the list. It then walks the model that task owns, if any, converting each member
 * recursively and collecting the members' indexes. The handler for that model's kind, returned by
 * get, builds the model DTO with member indexes, owner index and, depending on kind, transitions
 * or binary content. Callers convert through convertToDTO and then read getDTOs and getModelDTOs.
 */
package com.sytavia.sedna.services.transfer.xf.util.converter.shared;

import com.sytavia.sedna.kernel.workflow.ModelHandlerRegistry;
import com.sytavia.sedna.services.transfer.xf.types.AbstractProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;
import com.sytavia.sedna.services.transfer.xf.types.DTO;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.TaskData;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractProcessModelToDTOConverter<
	MODEL_HANDLER_REGISTRY extends ModelHandlerRegistry<AbstractProcessModelToDTOConverter.ModelHandler>,
	PROCESS_MODEL, TRANSITION, TASK, TASK_DTO extends TaskData, TASK_KEY
	> {

	private static final Log log = LogFactory.getLog(AbstractProcessModelToDTOConverter.class);

	/**
	 * Maps the key of every task converted so far to its position in list. That position is the
	 * index written into all DTOs.
	 */
	private Map<TASK_KEY, Integer> keyToIndexMap;
	/**
	 * Task DTOs in conversion order; a task's index is its position here.
	 */
	private final List<DTO> list = new ArrayList<DTO>();
	/**
	 * Model DTOs keyed by the key of their owning task. The key check in toDTO uses this map so
	 * that each owner's model is converted only once.
	 */
	private final Map<TASK_KEY, ProcessModelData> models = new HashMap<TASK_KEY, ProcessModelData>();

	protected MODEL_HANDLER_REGISTRY handlers;

	protected AbstractProcessModelToDTOConverter() {
		this.keyToIndexMap = newKeyToIndexMap();
	}

	protected abstract Iterable<? extends TASK> getTasks(PROCESS_MODEL model);
	protected abstract PROCESS_MODEL getModel(TASK task);
	protected abstract ModelHandler<?> get(PROCESS_MODEL model);

	protected abstract TASK_KEY getSourceTaskKey(TRANSITION transition);
	protected abstract TASK_KEY getDestinationTaskKey(TRANSITION transition);

	public abstract class ModelHandler<D extends AbstractProcessModelData> {

		protected abstract D convert(PROCESS_MODEL model);

		/**
		 * The owning task must already have an index. toDTO(TASK) ensures this by registering the
		 * owner before converting its model.
		 */
		protected void toDTO(PROCESS_MODEL model, TASK owningTask, D dto, Map<TASK_KEY, Integer> localKeyToIndexMap) {
			dto.setOwningTaskIndex(getIndex(owningTask));
		}

		/**
		 * Member indexes come from the values of localKeyToIndexMap, which are global list
		 * indexes, in that map's iteration order; the default HashMap gives no fixed order. A null
		 * map leaves the indexes null. The result is wrapped in a ProcessModelData through the
		 * kind-specific set.
		 */
		protected ProcessModelData toDTO(PROCESS_MODEL model, TASK owningTask, Map<TASK_KEY, Integer> localKeyToIndexMap) {
			final D dto = convert(model);
			dto.setTasksIndexes((localKeyToIndexMap == null)?
					null
					: SERCollectionUtils.toIntArray(localKeyToIndexMap.values()));

			toDTO(model, owningTask, dto, localKeyToIndexMap);
			final ProcessModelData r = new ProcessModelData();
			set(r, dto);
			return r;
		}

		abstract void set(ProcessModelData r, D dto);
	}

	protected abstract class TransitionModelHandler<TD extends TransitionData, D extends AbstractProcessModelData>
		extends ModelHandler<D> {

		protected abstract Iterable<? extends TRANSITION> getTransitions(PROCESS_MODEL model);
		protected abstract TD toDTO(TRANSITION transition);
		protected abstract TD[] newTransitionArray(final int size);
		protected abstract void setTransitions(final D dto, final TD[] tds);

		@Override
		protected void toDTO(PROCESS_MODEL model, TASK owningTask, D dto, Map<TASK_KEY, Integer> localKeyToIndexMap) {
			super.toDTO(model, owningTask, dto, localKeyToIndexMap);
			final Iterable<? extends TRANSITION> transitions = getTransitions(model);
			final List<TD> transitionDTOs = new ArrayList<>();

			if (transitions != null) {
				for (TRANSITION t : transitions) {
					final TD transitionDto = toDTO(t);

					TASK_KEY key;
					Integer index;

					if ((key = getSourceTaskKey(t)) == null) {
						transitionDto.setSourceTaskIndex(-1);
					} else if ((index = localKeyToIndexMap.get(key)) != null) {
						transitionDto.setSourceTaskIndex(index);
					} else {
						throw new IllegalArgumentException("the process-model \"" + model + "\" doesn't contain a task with the key \"" + key + "\" referenced by the transition \"" + t + "\" as source");
					}

					if ((key = getDestinationTaskKey(t)) == null) {
						transitionDto.setDestinationTaskIndex(-1);
					} else if ((index = localKeyToIndexMap.get(key)) != null) {
						transitionDto.setDestinationTaskIndex(index);
					} else {
						throw new IllegalArgumentException("the process-model \"" + model + "\" doesn't contain a task with the key \"" + key + "\" referenced by the transition \"" + t + "\" as destination");
					}

					transitionDTOs.add(transitionDto);
				}
			}

			// The list is copied into an array of the concrete transition type, so the DTO setter
			// receives a typed array.
			setTransitions(dto, transitionDTOs.toArray(newTransitionArray(transitionDTOs.size())));
		}
	}

	protected abstract class BPMN2ModelHandler
		extends ModelHandler<BPMNModelData> {

		@Override
		public BPMNModelData convert(PROCESS_MODEL model) {
			return new BPMNModelData();
		}

		@Override
		void set(ProcessModelData r, BPMNModelData dto) {
			r.setBPMNModel(dto);
		}

		protected abstract byte[] getContent(PROCESS_MODEL model);

		@Override
		protected void toDTO(PROCESS_MODEL model, TASK owningTask, BPMNModelData dto, Map<TASK_KEY, Integer> localKeyToIndexMap) {
			super.toDTO(model, owningTask, dto, localKeyToIndexMap);
			dto.setBinaryContent(getContent(model));
		}
	}

	protected abstract class StatechartModelHandler
	extends TransitionModelHandler<StatechartTransitionData, StatechartModelData> {

		@Override
		public StatechartModelData convert(PROCESS_MODEL model) {
			return new StatechartModelData();
		}

		@Override
		void set(ProcessModelData r, StatechartModelData dto) {
			r.setStatechartModel(dto);
		}

		@Override
		protected void setTransitions(StatechartModelData dto, StatechartTransitionData[] tds) {
			dto.setTransitions(tds);
		}
	}

	protected abstract class DependencyModelHandler
	extends TransitionModelHandler<DependencyTransitionData, DependencyModelData> {

		@Override
		public DependencyModelData convert(PROCESS_MODEL model) {
			return new DependencyModelData();
		}

		@Override
		void set(ProcessModelData r, DependencyModelData dto) {
			r.setDependencyModel(dto);
		}

		@Override
		protected void setTransitions(DependencyModelData dto, DependencyTransitionData[] tds) {
			dto.setTransitions(tds);
		}
	}

	/**
	 * Creates both the global map and each per-model map. Subclasses can override it to change key
	 * equality or iteration order.
	 */
	protected Map<TASK_KEY, Integer> newKeyToIndexMap() {
		return new HashMap<>();
	}

	protected abstract TASK_DTO convert(TASK task);

	protected abstract TASK_KEY getKey(TASK task);

	/**
	 * Throws when the task has not been converted yet, since there is then no list position to
	 * refer to.
	 */
	protected int getIndex(TASK object) {
		final TASK_KEY key = getKey(object);
		final Integer index = this.keyToIndexMap.get(key);

		if (index == null) {
			throw new IllegalArgumentException("\"" + object + "\" (key=\"" + key + "\") has not yet been converted");
		} else {
			return index.intValue();
		}
	}

	@SuppressWarnings("unchecked")
	public TASK_DTO[] getDTOs(Class<TASK_DTO> taskDtoType) {
		return this.list.toArray(ArrayUtils.newInstance(taskDtoType, this.list.size()));
	}

	/**
	 * A task already in keyToIndexMap keeps its index and is not converted again. A new task is
	 * appended before its model is walked, so an owner gets a lower index than members first
	 * reached through it. For example, a root R owning A and B yields R=0, A=1 and B=2, with model
	 * members {1,2} and owner 0. Members that own models are handled depth-first by the recursive
	 * call.
	 */
	protected int toDTO(TASK task) {
		if (task == null) {
			throw new IllegalArgumentException("mandatory owner-task missing");
		}

		final TASK_KEY key = getKey(task);
		Integer index = this.keyToIndexMap.get(getKey(task));

		if (index == null) {
			index = this.list.size();
			this.list.add(convert(task));
			this.keyToIndexMap.put(key, index);
		}

		final PROCESS_MODEL model = getModel(task);

		// Does the task own a process-model that hasn't yet been converted?
		if (model != null && !this.models.containsKey(key)) {
			final Map<TASK_KEY, Integer> localKeyToIndexMap = newKeyToIndexMap();
			final Iterable<? extends TASK> tasks = getTasks(model);
			int[] ownTaskIndexes = null;
			if (tasks != null) {
				for (TASK t : tasks) {
					localKeyToIndexMap.put(getKey(t), toDTO(t));
				}
			}

			// The handler is chosen by model kind through get, and the result is stored under the
			// owner's key.
			this.models.put(key, get(model).toDTO(model, task, localKeyToIndexMap));
		}

		return index;
	}

	public int convertToDTO(TASK task) {
		return toDTO(task);
	}

	/**
	 * A null iterable does nothing. Repeated or already converted tasks add no new DTOs.
	 */
	public void convertToDTO(Iterable<TASK> tasks) {
		if (tasks != null) {
			for (TASK t : tasks) {
				toDTO(t);
			}
		}
	}

	/**
	 * The order follows the HashMap's values and is not tied to conversion order.
	 */
	public ProcessModelData[] getModelDTOs() {
		return this.models.values().toArray(ArrayUtils.newInstance(ProcessModelData.class, this.models.size()));
	}
}
