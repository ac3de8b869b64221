/*
 * Translates workflow transfer objects from the service layer into session-bound client model
 * objects, and turns edited definitions, templates and process instances back into transfer
 * objects. FromDTO, a subclass of the shared DTO-to-model converter, rebuilds process models with
 * their tasks and transitions. ToDTO, the matching model-to-DTO converter, flattens them again.
 * Both pick a handler for each model type through Handlers, which maps BPMN2, dependency and
 * statechart models to slots 0, 1 and 2. Most list methods delegate to anonymous ListConverter
 * subclasses that build one implementation object per element. The definition, template and
 * instance conversions back to DTOs call prepareSave before reading the source object's DTO.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.workflow.BPMN2Job;
import com.sytavia.sedna.client.model.workflow.BPMN2Model;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.ProcessTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.model.workflow.Transition;
import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkbasketInfo;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepositoryWorkbasketAssignment;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.CommonConverterImpl;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.model.SingleTypeSearchResultImpl;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.kernel.workflow.ModelHandlerRegistry;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobData;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.PossibleDecisionResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceLockData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RepositoryWorkbasketAssignmentsData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.TaskData;
import com.sytavia.sedna.services.transfer.xf.types.TaskRequestByIdAndDateData;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationResultData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketInfoData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.util.converter.shared.AbstractDTOToProcessModelConverter;
import com.sytavia.sedna.services.transfer.xf.util.converter.shared.AbstractProcessModelToDTOConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class WorkflowConverter extends CommonConverterImpl
{
	private static final Log log = LogFactory.getLog(WorkflowConverter.class);

	/**
	 * Set through setFactory. Receiver definitions and workbaskets are built by this factory, so
	 * those conversions need the injection to have happened first.
	 */
	private BpmFactoryImpl factory;

	/**
	 * Spring calls this setter with the factory bean when it wires the converter.
	 */
	@Autowired
	public void setFactory(BpmFactoryImpl factory)
	{
		this.factory = factory;
	}

	/**
	 * Returns null for a null result. Otherwise it returns an anonymous search result whose
	 * instance initializer replaces the hits with a converting view over the DTO's search hits.
	 */
	public SearchResult<ProcessInstance> convertRuntimeTaskSearchResult(
	  ProcessInstanceSearchResultData prsrd)
	{
		return prsrd == null
		  ? null
		  : new SingleTypeSearchResultImpl<ProcessInstanceSearchResultData, ProcessInstance>(
			getSession(), prsrd, null, null)
			{
				{
					// Each ProcessInstanceData hit goes through the single-argument convert, so
					// search hits carry no related object attributes. The session and index
					// parameters are not used.
					setHits(new ConvertingIterable<ProcessInstance, ProcessInstanceData>(
					  dto.getSearchHits())
					{
						@Override
						protected ProcessInstance convert(SEDNASessionBean sedna,
														  ProcessInstanceData piData, int index)
						{
							return WorkflowConverter.this.convert(piData);
						}
					});
				}
			};
	}

	/**
	 * Registry that chooses a handler from the runtime type of a process model. FromDTO and ToDTO
	 * each build one and supply the bpmn, dependency and statechart handlers.
	 */
	abstract class Handlers<H> extends ModelHandlerRegistry<H>
	{
		protected Handlers(Class<H> handlerType)
		{
			super(handlerType);
		}

		H get(ProcessModel model)
		{
			// Slots follow the order of the checks: BPMN2 is 0, dependency is 1, statechart is 2.
			// A model implementing several of these interfaces takes the first match. A null model
			// fails every instanceof test and then throws NullPointerException from getClass().
			int index = 0;
			if (model instanceof BPMN2Model)
			{
				index = 0;
			}
			else if (model instanceof DependencyModel)
			{
				index = 1;
			}
			else if (model instanceof StatechartModel)
			{
				index = 2;
			}
			else
			{
				// Any other ProcessModel type is rejected with an exception instead of getting a
				// handler.
				throw new IllegalArgumentException("unsupported model-type \""
				  + model.getClass().getName() + '"');
			}
			return get(index, true);
		}
	}

	/**
	 * Rebuilds task objects and their process models from the flat model and task arrays of a
	 * definition, template or instance DTO. Subclasses only supply how a single task DTO becomes a
	 * task.
	 */
	abstract class FromDTO<TASK extends Task, TASK_DTO extends TaskData> extends
	  AbstractDTOToProcessModelConverter<ProcessModelImpl, TASK, TASK_DTO, Transition<?>>
	{
		FromDTO(ProcessModelData[] models, TASK_DTO[] tasks)
		{
			super(models, tasks);
		}

		@Override
		protected void add(ProcessModelImpl target, TASK t)
		{
			// Tasks read from the DTO are registered with the model through addInitial, the same
			// initial path that transitions take below.
			target.addInitial(t);
		}

		@Override
		protected void assign(TASK target, ProcessModelImpl model)
		{
			target.setProcessModel(model);
		}

		/**
		 * Shared by the dependency and statechart handlers. The model must be a
		 * TransitionModelImpl, otherwise the cast throws ClassCastException.
		 */
		void convertAndAddTransition(ProcessModelImpl model,
									 TransitionData transitionDTO, Task sourceTask, Task destinationTask)
		{
			((TransitionModelImpl) model).addNewInitialTransition(transitionDTO,
			  sourceTask, destinationTask);
		}

		@Override
		protected ModelHandlerRegistry<ModelHandler> getModelHandlers()
		{
			// The session is read once here and captured by the anonymous handlers, so each model
			// built by these handlers is bound to it.
			final SEDNASessionBean session = getSession();
			// A new registry is created on every call.
			return new Handlers<ModelHandler>(ModelHandler.class)
			{
				@Override
				protected ModelHandler bpmn()
				{
					// The BPMN2 handler only needs to know how to create the model from its DTO;
					// the task argument is not used.
					return FromDTO.this.new BPMN2ModelHandler<BPMN2ModelImpl>()
					{
						@Override
						protected BPMN2ModelImpl newModel(BPMNModelData dto, Task task)
						{
							return new BPMN2ModelImpl<>(session, dto);
						}
					};
				}

				@Override
				protected ModelHandler dependency()
				{
					// Unlike the BPMN2 handler, the dependency handler also exposes the DTO's
					// transition array and routes each transition to
					// FromDTO.convertAndAddTransition.
					return FromDTO.this.new DependencyModelHandler<DependencyModelImpl>()
					{
						@Override
						protected DependencyTransitionData[] getTransitions(
						  DependencyModelData model)
						{
							return model.getTransitions();
						}

						@Override
						protected void convertAndAddTransition(
						  ProcessModelImpl model, DependencyTransitionData transitionDTO,
						  Task sourceTask, Task destinationTask)
						{
							FromDTO.this.convertAndAddTransition(model, transitionDTO,
							  sourceTask, destinationTask);
						}

						@Override
						protected DependencyModelImpl newModel(DependencyModelData dto,
																	   Task task)
						{
							return new DependencyModelImpl<>(session, dto);
						}
					};
				}

				@Override
				protected ModelHandler statechart()
				{
					// Same shape as the dependency handler, using the statechart transition and
					// model types.
					return FromDTO.this.new StatechartModelHandler<StatechartModelImpl>()
					{
						@Override
						protected StatechartTransitionData[] getTransitions(
						  StatechartModelData model)
						{
							return model.getTransitions();
						}

						@Override
						protected void convertAndAddTransition(
						  ProcessModelImpl model, StatechartTransitionData transitionDTO,
						  Task sourceTask, Task destinationTask)
						{
							FromDTO.this.convertAndAddTransition(model, transitionDTO,
							  sourceTask, destinationTask);
						}

						@Override
						protected StatechartModelImpl newModel(StatechartModelData dto,
																	   Task task)
						{
							return new StatechartModelImpl<>(session, dto);
						}
					};
				}
			};
		}
	}

	/**
	 * Returns null for null input. Otherwise it rebuilds the task tree with FromDTO and passes its
	 * single root to the definition.
	 */
	public ProcessDefinition convert(ProcessDefinitionData pdd)
	{
		if (pdd == null)
			return null;

		final SEDNASessionBean session = getSession();
		BuildtimeTask rootTask = new FromDTO<BuildtimeTask, BuildtimeTaskData>(
		  pdd.getModels(), pdd.getTasks())
		{
			@Override
			protected BuildtimeTask convert(BuildtimeTaskData dto, int index)
			{
				return new BuildtimeTaskImpl(session, dto);
			}
		}.convertToSingleRoot();
		// When the DTO yields no root task, an empty BuildtimeTaskImpl over a fresh
		// BuildtimeTaskData is used, so the definition always receives a non-null root.
		if (rootTask == null)
			rootTask = new BuildtimeTaskImpl(session, new BuildtimeTaskData());
		return new ProcessDefinitionImpl(getSession(), pdd, rootTask);
	}

	/**
	 * Same steps as the ProcessDefinitionData conversion, ending in a ProcessTemplateImpl.
	 */
	public ProcessTemplate convert(ProcessTemplateData ptd)
	{
		if (ptd == null)
			return null;

		final SEDNASessionBean session = getSession();
		BuildtimeTask rootTask = new FromDTO<BuildtimeTask, BuildtimeTaskData>(
		  ptd.getModels(), ptd.getTasks())
		{
			@Override
			protected BuildtimeTask convert(BuildtimeTaskData dto, int index)
			{
				return new BuildtimeTaskImpl(session, dto);
			}
		}.convertToSingleRoot();
		if (rootTask == null)
			rootTask = new BuildtimeTaskImpl(session, new BuildtimeTaskData());
		return new ProcessTemplateImpl(getSession(), ptd, rootTask);
	}

	/**
	 * Each element is converted by convert(ProcessTemplateData), which also rebuilds that
	 * template's task tree.
	 */
	public List<ProcessTemplate> convertProcessTemplates(List<ProcessTemplateData> ptds)
	{
		return new ListConverter<ProcessTemplate, ProcessTemplateData>(getSession())
		{
			@Override
			protected ProcessTemplate newObject(ProcessTemplateData value)
			{
				return WorkflowConverter.this.convert(value);
			}
		}.convert(ptds);
	}

	/**
	 * prepareSave is called before getDTO is read. Models and tasks are then set on the DTO that
	 * getDTO returned, replacing whatever it held.
	 */
	public ProcessTemplateData convert(ProcessTemplate pt) throws Exception
	{
		pt.prepareSave();
		ProcessTemplateData d = (ProcessTemplateData) pt.getDTO();
		BuildtimeTask rootTask = pt.getRootTask();
		if (rootTask == null)
		{
			// Without a root task, both arrays are set to null.
			d.setModels(null);
			d.setTasks(null);
		}
		else
		{
			// A fresh ToDTO is used per call. convertToDTO starts from the root task, and
			// getModelDTOs and getDTOs are read only after it has run.
			ToDTO<BuildtimeTask, BuildtimeTaskData> converter = new ToDTO<>();
			converter.convertToDTO(rootTask);
			d.setModels(converter.getModelDTOs());
			d.setTasks(converter
			  .getDTOs(BuildtimeTaskData.class));
		}
		return d;
	}



	/**
	 * Converts without related object data. The list is empty, so every task gets an empty
	 * attribute list.
	 */
	public ProcessInstance convert(ProcessInstanceData pid)
	{
		return convert(pid, Collections.<List<RelatedObjectAttributes>>emptyList());
	}

	public ProcessInstance convert(final ProcessInstanceData pid,
								   final List<List<RelatedObjectAttributes>> relatedObjectData)
	{
		if (pid == null)
			return null;

		ProcessInstanceImpl pi = new ProcessInstanceImpl(getSession(), pid);
		FromDTO<RuntimeTask, RuntimeTaskData> modelConverter = new FromDTO<RuntimeTask, RuntimeTaskData>(
		  pid.getModels(), pid.getTasks())
		{
			@Override
			protected RuntimeTask convert(RuntimeTaskData dto, int index)
			{
				// Related object data is matched to tasks by position. Example: with two lists
				// supplied, tasks 0 and 1 get them and task 3 gets an empty list. Any task also
				// gets an empty list when relatedObjectData is null.
				final List<RelatedObjectAttributes> relatedObjectAttributes;
				if (null != relatedObjectData && index >= 0 && index < relatedObjectData.size())
				{
					relatedObjectAttributes = relatedObjectData.get(index);
				}
				else
				{
					relatedObjectAttributes = Collections.emptyList();
				}

				return new RuntimeTaskImpl(getSession(), dto, relatedObjectAttributes);
			}
		};
		// A negative index means the instance has no referencing task. The lookup by index runs
		// only after convert() has produced the tasks.
		int referencingTaskIndex = pid.getReferencingTaskIndex();
		pi.initializeTasks(modelConverter.convert());
		pi.setReferencingTask((referencingTaskIndex < 0) ? null : modelConverter
		  .getTask(referencingTaskIndex));
		return pi;
	}

	/**
	 * Flattens tasks and their models into model and task DTO arrays. The handlers return the DTO
	 * each model or transition already holds, instead of building a new one.
	 */
	class ToDTO<T extends Task<T>, TASK_DTO extends TaskData>
	  extends
	  AbstractProcessModelToDTOConverter<ModelHandlerRegistry<AbstractProcessModelToDTOConverter.ModelHandler>, ProcessModelImpl<T, ?>, TransitionImpl<T, ?>, T, TASK_DTO, T>
	{
		ToDTO()
		{
			// The inherited handlers field is filled with a Handlers registry, so
			// get(ProcessModelImpl) can dispatch by model type.
			handlers = new Handlers<ModelHandler>(ModelHandler.class)
			{
				@Override
				protected ModelHandler bpmn()
				{
					return ToDTO.this.new BPMN2ModelHandler()
					{
						private static final long serialVersionUID = -6665227598040968441L;

						@Override
						public BPMNModelData convert(ProcessModelImpl tProcessModel)
						{
							// The model's existing DTO is returned as is; the BPMN2 content bytes
							// are supplied separately through getContent.
							return (BPMNModelData) tProcessModel.getDTO();
						}

						@Override
						protected byte[] getContent(ProcessModelImpl model)
						{
							return ((BPMN2Model) model).getContent();
						}
					};
				}

				@Override
				protected ModelHandler dependency()
				{
					return ToDTO.this.new DependencyModelHandler()
					{
						private static final long serialVersionUID = -5003067716924344403L;

						@Override
						public DependencyModelData convert(ProcessModelImpl tProcessModel)
						{
							return (DependencyModelData) tProcessModel.getDTO();
						}

						@Override
						protected Iterable getTransitions(ProcessModelImpl model)
						{
							// Transitions come from TransitionModelImpl.getAllTransitions, so a
							// dependency model must be that class or the cast fails.
							return ((TransitionModelImpl) model).getAllTransitions();
						}

						@Override
						protected DependencyTransitionData toDTO(TransitionImpl o)
						{
							return (DependencyTransitionData) o.getDTO();
						}

						@Override
						protected DependencyTransitionData[] newTransitionArray(int size)
						{
							// Gives the base converter an array of the exact transition DTO type
							// for a given size.
							return new DependencyTransitionData[size];
						}
					};
				}

				@Override
				protected ModelHandler statechart()
				{
					return ToDTO.this.new StatechartModelHandler()
					{
						private static final long serialVersionUID = -7989635719329141635L;

						@Override
						public StatechartModelData convert(ProcessModelImpl tProcessModel)
						{
							return (StatechartModelData) tProcessModel.getDTO();
						}

						@Override
						protected Iterable getTransitions(ProcessModelImpl model)
						{
							return ((TransitionModelImpl) model).getAllTransitions();
						}

						@Override
						protected StatechartTransitionData toDTO(TransitionImpl o)
						{
							return (StatechartTransitionData) o.getDTO();
						}

						@Override
						protected StatechartTransitionData[] newTransitionArray(
						  int size)
						{
							return new StatechartTransitionData[size];
						}
					};
				}
			};
		}

		/**
		 * Tasks are keyed by reference identity, so two distinct task objects that are equal by
		 * equals() still get separate entries. getKey below returns the task itself to match.
		 */
		@Override
		protected Map<T, Integer> newKeyToIndexMap()
		{
			return new IdentityHashMap<>();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected TASK_DTO convert(T task)
		{
			// Unchecked cast: the task's DTO must already be of the TASK_DTO type, for example
			// BuildtimeTaskData for a BuildtimeTask.
			return (TASK_DTO) task.getDTO();
		}

		@Override
		protected T getKey(T task)
		{
			return task;
		}

		@Override
		protected Iterable<? extends T> getTasks(ProcessModelImpl<T, ?> processModel)
		{
			return processModel.getAllTasks();
		}

		@Override
		protected ProcessModelImpl<T, ?> getModel(T task)
		{
			// The task's model is cast to ProcessModelImpl, so tasks must belong to implementation
			// models.
			return (ProcessModelImpl<T, ?>) task.getProcessModel();
		}

		@Override
		protected ModelHandler get(ProcessModelImpl processModel)
		{
			// The cast holds because the constructor assigns a Handlers instance to handlers.
			return ((Handlers<ModelHandler>) handlers).get(processModel);
		}

		@Override
		protected T getSourceTaskKey(TransitionImpl<T, ?> transition)
		{
			// Source and destination keys are the task objects themselves, consistent with getKey
			// and the identity map.
			return transition.getSourceTask();
		}

		@Override
		protected T getDestinationTaskKey(TransitionImpl<T, ?> transition)
		{
			return transition.getDestinationTask();
		}
	}

	/**
	 * Same steps as convert(ProcessTemplate), applied to a definition's DTO.
	 */
	public ProcessDefinitionData convert(ProcessDefinition pd) throws Exception
	{
		pd.prepareSave();
		ProcessDefinitionData d = (ProcessDefinitionData) pd.getDTO();
		BuildtimeTask rootTask = pd.getRootTask();
		if (rootTask == null)
		{
			d.setModels(null);
			d.setTasks(null);
		}
		else
		{
			ToDTO<BuildtimeTask, BuildtimeTaskData> converter = new ToDTO<>();



			converter.convertToDTO(rootTask);
			d.setModels(converter.getModelDTOs());
			d.setTasks(converter
			  .getDTOs(BuildtimeTaskData.class));
		}
		return d;
	}

	/**
	 * Returns null for null input. A non-null instance must be a ProcessInstanceImpl, otherwise
	 * the cast throws ClassCastException.
	 */
	public ProcessInstanceData convert(ProcessInstance pi) throws BpmServiceException
	{
		if (pi == null)
			return null;

		ProcessInstanceImpl pip = (ProcessInstanceImpl) pi;
		try
		{
			pip.prepareSave();
		}
		catch (ObjectStorageFailedException e)
		{
			// Storage failures during prepareSave surface as a BpmServiceException that keeps the
			// original exception as its cause.
			throw new BpmServiceException(e.toString(), e);
		}
		ProcessInstanceData d = pip.getDTO();
		ToDTO<RuntimeTask, RuntimeTaskData> converter = new ToDTO<>();
		converter.convertToDTO(pip.getTasksForConversion());

		// convertToDTO on the referencing task returns the int stored as referencingTaskIndex. The
		// value -1 stands for no referencing task, matching the negative check when an instance is
		// read.
		RuntimeTask t = pi.getReferencingTask();
		d.setReferencingTaskIndex((t == null) ? -1
		  : converter.convertToDTO(t));
		// The models and tasks are read after both convertToDTO calls, so they reflect the task
		// list and the referencing task.
		d.setModels(converter.getModelDTOs());
		d.setTasks(converter
		  .getDTOs(RuntimeTaskData.class));
		// Relationships are written only when there is at least one. With none, the DTO keeps
		// whatever relationships value it already had.
		List<RelationshipData> relationships = new ArrayList<>();
		for (Relationship r : pip.getAllRelationships())
			relationships.add((RelationshipData) r.getDTO());
		if (!relationships.isEmpty())
			d.setRelationships(relationships
			  .toArray(new RelationshipData[relationships.size()]));
		return d;
	}

	/**
	 * Built by the injected factory; returns null for null input.
	 */
	public ReceiverDefinition convert(ReceiverDefinitionData rdd)
	{
		return rdd == null ? null : factory.newReceiverDefinition(getSession(),
		  rdd);
	}

	public List<ReceiverDefinition> convertReceiverDefinitions(
	  ReceiverDefinitionData[] rdds)
	{
		return new ListConverter<ReceiverDefinition, ReceiverDefinitionData>(
		  getSession())
		{
			@Override
			protected ReceiverDefinition newObject(ReceiverDefinitionData value)
			{
				return factory.newReceiverDefinition(session, value);
			}
		}.convert(rdds);
	}

	public Workbasket convert(WorkbasketData wbd)
	{
		return wbd == null ? null : factory.newWorkbasket(getSession(), wbd);
	}

	/**
	 * Each element is built by the injected factory, like the single-object workbasket conversion
	 * above.
	 */
	public List<Workbasket> convertWorkbaskets(WorkbasketData[] wbds)
	{
		return new ListConverter<Workbasket, WorkbasketData>(getSession())
		{
			@Override
			protected Workbasket newObject(WorkbasketData value)
			{
				return factory.newWorkbasket(session, value);
			}
		}.convert(wbds);
	}

	public List<WorkbasketInfo> convertWorkbasketInfos(WorkbasketInfoData[] wbids)
	{
		return new ListConverter<WorkbasketInfo, WorkbasketInfoData>(
		  getSession())
		{
			@Override
			protected WorkbasketInfo newObject(WorkbasketInfoData value)
			{
				return new WorkbasketInfoImpl(session, value);
			}
		}.convert(wbids);
	}

	public List<WorkflowRuntimeRepository> convertWorkflowRuntimeRepositories(
	  WorkflowRuntimeRepositoryData[] wrrds)
	{
		return new ListConverter<WorkflowRuntimeRepository, WorkflowRuntimeRepositoryData>(
		  getSession())
		{
			@Override
			protected WorkflowRuntimeRepository newObject(
			  WorkflowRuntimeRepositoryData value)
			{
				return new WorkflowRuntimeRepositoryImpl(session, value);
			}
		}.convert(wrrds);
	}

	public ProcessType convert(ProcessTypeData ptd)
	{
		return ptd == null ? null : new ProcessTypeImpl(getSession(), ptd);
	}

	public List<ProcessType> convertProcessTypes(ProcessTypeData[] ptds)
	{
		return new ListConverter<ProcessType, ProcessTypeData>(getSession())
		{
			@Override
			protected ProcessType newObject(ProcessTypeData value)
			{
				return new ProcessTypeImpl(session, value);
			}
		}.convert(ptds);
	}

	/**
	 * Tasks converted here get a null related object attribute list. The tasks of
	 * convert(ProcessInstanceData) instead get an empty list when none is supplied.
	 */
	public List<RuntimeTask> convertRuntimeTasks(RuntimeTaskData[] rtds)
	{
		return new ListConverter<RuntimeTask, RuntimeTaskData>(getSession())
		{
			@Override
			protected RuntimeTask newObject(RuntimeTaskData value)
			{
				return new RuntimeTaskImpl(session, value, null);
			}
		}.convert(rtds);
	}

	public List<BuildtimeTask> convertBuildtimeTasks(BuildtimeTaskData[] btds)
	{
		return new ListConverter<BuildtimeTask, BuildtimeTaskData>(getSession())
		{
			@Override
			protected BuildtimeTask newObject(BuildtimeTaskData value)
			{
				return new BuildtimeTaskImpl(session, value);
			}
		}.convert(btds);
	}

	/**
	 * Each definition goes through convert(ProcessDefinitionData), so every converted definition
	 * gets a non-null root task.
	 */
	public List<ProcessDefinition> convertProcessDefinitions(ProcessDefinitionData[] pdds)
	{
		return new ListConverter<ProcessDefinition, ProcessDefinitionData>(getSession())
		{
			@Override
			protected ProcessDefinition newObject(ProcessDefinitionData value)
			{
				return WorkflowConverter.this.convert(value);
			}
		}.convert(pdds);
	}

	public List<PossibleDecisionResult> convertPossibleDecisionResults(
	  PossibleDecisionResultData[] pdrds)
	{
		return new ListConverter<PossibleDecisionResult, PossibleDecisionResultData>(
		  getSession())
		{
			@Override
			protected PossibleDecisionResult newObject(
			  PossibleDecisionResultData value)
			{
				return new PossibleDecisionResultImpl(session, value);
			}
		}.convert(pdrds);
	}

	public List<WorkflowRuntimeRepositoryWorkbasketAssignment> convert(
	  RepositoryWorkbasketAssignmentsData[] wrwbadds)
	{
		return new ListConverter<WorkflowRuntimeRepositoryWorkbasketAssignment, RepositoryWorkbasketAssignmentsData>(
		  getSession())
		{
			@Override
			protected WorkflowRuntimeRepositoryWorkbasketAssignment newObject(
			  RepositoryWorkbasketAssignmentsData value)
			{
				return new WorkflowRuntimeRepositoryWorkbasketAssignmentImpl(
				  session, value);
			}
		}.convert(wrwbadds);
	}

	public List<DecisionDefinition> convertDecisionDefinitions(
	  DecisionDefinitionData[] dds)
	{
		return new ListConverter<DecisionDefinition, DecisionDefinitionData>(
		  getSession())
		{
			@Override
			protected DecisionDefinition newObject(DecisionDefinitionData value)
			{
				return new DecisionDefinitionImpl(session, value);
			}
		}.convert(dds);
	}

	/**
	 * Uses the single-argument convert, so no related object attributes are attached to the tasks.
	 */
	public List<ProcessInstance> convertProcessInstances(ProcessInstanceData[] pids)
	{
		return new ListConverter<ProcessInstance, ProcessInstanceData>(getSession())
		{
			@Override
			protected ProcessInstance newObject(ProcessInstanceData value)
			{
				return WorkflowConverter.this.convert(value);
			}
		}.convert(pids);
	}

	public TaskRequestByIdAndDateData[] convert(
	  Collection<TaskRequestByIdAndDate> taskRequestsByIdAndDates)
	{
		// A null collection and an empty one both yield null, not an empty array.
		if (taskRequestsByIdAndDates == null || taskRequestsByIdAndDates.isEmpty())
			return null;

		// The array is sized from the collection and filled in its iteration order. For example,
		// three requests fill slots 0, 1 and 2, each holding a numeric task id and modification
		// date.
		TaskRequestByIdAndDateData[] taskRequestByIdAndDateData = new TaskRequestByIdAndDateData[taskRequestsByIdAndDates.size()];
		int counter = 0;
		for (TaskRequestByIdAndDate taskRequestByIdAndDate : taskRequestsByIdAndDates)
		{
			taskRequestByIdAndDateData[counter] = new TaskRequestByIdAndDateData(
			  taskRequestByIdAndDate.getNumericTaskId(),
			  taskRequestByIdAndDate.getModificationDate());
			counter++;
		}
		return taskRequestByIdAndDateData;
	}

	public ProcessInstanceLock convert(ProcessInstanceLockData d)
	{
		if (d == null)
			return null;

		// When the lock carries a process instance, it is converted without related object data.
		// Otherwise the lock gets a null instance.
		ProcessInstanceData pi = d.getProcessInstance();
		return new ProcessInstanceLockImpl(getSession(), d,
		  pi == null ? null : convert(pi));
	}

	public List<ValidationResult> convertValidationResults(ValidationResultData[] vrds)
	{
		return new ListConverter<ValidationResult, ValidationResultData>(
		  getSession())
		{
			@Override
			protected ValidationResult newObject(ValidationResultData value)
			{
				return new ValidationResultImpl(session, value);
			}
		}.convert(vrds);
	}

	public BPMN2Job convert(BPMN2JobData data)
	{
		return new BPMN2JobImpl(getSession(), data);
	}

	/**
	 * Each job DTO becomes a BPMN2JobImpl, as in the single-job conversion above.
	 */
	public List<BPMN2Job> convert(List<BPMN2JobData> data)
	{
		return new ListConverter<BPMN2Job, BPMN2JobData>(getSession())
		{
			@Override
			protected BPMN2Job newObject(BPMN2JobData value)
			{
				return new BPMN2JobImpl(session, value);
			}
		}.convert(data);
	}
}
