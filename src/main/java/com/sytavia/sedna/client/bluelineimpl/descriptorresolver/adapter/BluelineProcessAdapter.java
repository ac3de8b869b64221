/*
 * Fills in the base adapter for process instances, so the getters map through getVersionInstance()
 * and read the model process instance. Lock owner, external ID, priority, migration ID, link count
 * and instance date come straight from the wrapped process. Score and hotspot are resolved by a
 * fallback chain. The root task comes first, then the process's own fulltext attribute, then the
 * first loaded task, but only on servers at version 3.3.0 or later. A BlueLineException anywhere
 * in that chain is logged as a warning, and the value found so far is returned.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.NumericIdentifiable;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;

import de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BluelineProcessAdapter extends BluelineInformationObjectBaseAdapter<ProcessInstance, com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance> implements ProcessAdapter<LifecycleState> {
	private static final Log LOG = LogFactory.getLog(BluelineProcessAdapter.class);
	  /**
	   * Instantiates a new blueline process adapter.
	   *
	   * @param informationObject the information object implementation
	   */
	  public BluelineProcessAdapter(com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance informationObject)
	  {
		super(informationObject);
	  }
	
	  /**
	   * Gets the numeric process id.
	   *
	   * @return the numeric process id, -1 if there is none
	   * @see de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter#getNumericProcessId()
	   */
	  @Override
	  public long getNumericProcessId()
	  {
		// Returns -1 rather than null when there is no model object, because the return type is a
		// primitive long.
		return getVersionInstance().map(NumericIdentifiable::getNumericId).orElse(-1L);
	  }
	
	  /**
	   * Gets the information object modification date.
	   *
	   * @return the information object modification date
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getModificationDate()
	   */
	  @Override
	  public Date getModificationDate()
	  {
		return getVersionInstance().map(ProcessInstance::getLogicalModificationDate).orElse(null);
	  }

	@Override
	public Date getCreationDate()
	{
		// Resolved through the Process supertype's getter; getEntityCreationDate in the base
		// adapter returns this same value.
		return getVersionInstance().map(com.sytavia.sedna.client.model.workflow.Process::getCreationDate).orElse(null);
	}

	@Override
	public String getCreatorId()
	{
		return getVersionInstance().map(ProcessInstance::getCreatorId).orElse(null);
	}

	/**
	   * Gets the information object modificator id.
	   *
	   * @return the information object modificator id
	   * @see de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter#getProcessInstanceModificatorId()
	   */
	  @Override
	  public String getProcessInstanceModificatorId()
	  {
		return getVersionInstance().map(ProcessInstance::getModificatorId).orElse(null);
	  }
	
	  /**
	   * Gets the process instance finished date.
	   *
	   * @return the process instance finished date
	   * @see de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter#getProcessInstanceFinishedDate()
	   */
	  @Override
	  public Date getProcessInstanceFinishedDate()
	  {
		return getVersionInstance().map(ProcessInstance::getFinishedAt).orElse(null);
	  }

	@Override
	public Date getProcessInstanceScheduledEndDateInternal()
	{
		return getVersionInstance().map(ProcessInstance::getScheduledEndDate).orElse(null);
	}

	/**
	   * Gets the process instance subject.
	   *
	   * @return the process instance subject
	   * @see de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter#getProcessInstanceSubject()
	   */
	  @Override
	  public String getProcessInstanceSubject()
	  {
		return getVersionInstance().map(ProcessInstance::getSubject).orElse(null);
	  }
	
	  /**
	   * Gets the lock owner id.
	   *
	   * @return the lock owner id
	   */
	  @Override
	  public String getLockOwnerId()
	  {
		return getIO().getLockOwnerID();
	  }
	
	  /**
	   * Gets the cluster label.
	   *
	   * @return the cluster label
	   * @see de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter#getClusterLabel()
	   */
	  @Override
	  public String getClusterLabel()
	  {
		// Processes carry no cluster label here, so this is always null.
		return null;
	  }


	@Override
	public Double getScore()
	{
		Double value = null;
		// Example: if the root task exists but has no score, and the process's own attribute is
		// also empty, the first loaded task is consulted when compareServerVersionTo(3, 3, 0)
		// returns 0 or more.
		try
		{
			ITask rootTask = getIO().getLoadedRootTask();
			if (rootTask != null)
			{
				// Assumes loaded tasks are Task instances; a different ITask implementation would
				// raise a ClassCastException, which the BlueLineException handler does not catch.
				value = new BluelineTaskAdapter((Task) rootTask).getScore();
			}
			if (value == null)
			{
				value = super.getScore();
			}
			if (value == null)
			{
				Collection<ITask> tasks = getIO().getLoadedTasks();
				if (tasks != null && !tasks.isEmpty() && getSession().compareServerVersionTo(3, 3, 0) >= 0)
				{
					// Uses the first task in the collection's iteration order, so which task is
					// chosen depends on how getLoadedTasks() orders them.
					value = new BluelineTaskAdapter((Task) tasks.iterator().next()).getScore();
				}
			}
		}
		catch (BlueLineException e)
		{
			// The remaining steps are skipped, so a failure in getLoadedRootTask leaves the result
			// null even if a later step would have found a value.
			LOG.warn("Error fetching root task", e);
		}
		return value;
	}

	@Override
	public String getHotSpot()
	{
		// Same three-step fallback as getScore, producing the hotspot string instead.
		String value = null;
		try
		{
			ITask rootTask = getIO().getLoadedRootTask();
			if (rootTask != null)
			{
				value = new BluelineTaskAdapter((Task) rootTask).getHotSpot();
			}
			if (value == null)
			{
				value = super.getHotSpot();
			}
			if (value == null)
			{
				Collection<ITask> tasks = getIO().getLoadedTasks();
				if (tasks != null && !tasks.isEmpty() && getSession().compareServerVersionTo(3, 3, 0) >= 0)
				{
					value = new BluelineTaskAdapter((Task) tasks.iterator().next()).getHotSpot();
				}
			}
		}
		catch (BlueLineException e)
		{
			LOG.warn("Error fetching root task", e);
		}
		return value;
	}

	@Override
	public String getExternalID()
	{
		return getIO().getExternalId();
	}

	@Override
	public int getPriority()
	{
		return getIO().getPriority();
	}

	@Override
	public Long getMigrationId()
	{
		return getIO().getMigrationID();
	}

	@Override
	public Date getFirstVersionDate()
	{
		// The first and current version dates both return the instance date, so they are always
		// equal for a process.
		return getIO().getInstanceDate();
	}

	@Override
	public Date getCurrentVersionDate()
	{
		return getIO().getInstanceDate();
	}

	@Override
	public int getInformationObjectLinkCount()
	{
		return getIO().getInformationObjectLinkCount();
	}

}
