/*
 * Models a workflow runtime repository's workbasket assignment backed by
 * RepositoryWorkbasketAssignmentsData. The repository, the set of workbasket ids and the set of
 * workbaskets are resolved lazily through SoftReferenceCache instances, and the workbasket set is
 * built from the id set with one BPM service lookup per id. attach clears all three caches so that
 * the next access resolves them again. When the dto is unrestricted, both set getters return null
 * instead of a set.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepositoryWorkbasketAssignment;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.RepositoryWorkbasketAssignmentsData;

import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WorkflowRuntimeRepositoryWorkbasketAssignmentImpl extends SednaObjectImpl<RepositoryWorkbasketAssignmentsData> implements WorkflowRuntimeRepositoryWorkbasketAssignment
{
	public WorkflowRuntimeRepositoryWorkbasketAssignmentImpl(SEDNASessionBean session, RepositoryWorkbasketAssignmentsData dto)
	{
		super(session, dto);
	}
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash)
	{
		super.attach(sednaSession, strategy, hash);
		// Cleared so that values resolved with the earlier session are rebuilt on next access.
		repository.clear();
		workbaskets.clear();
		workbasketIds.clear();
	}
	@Override
	public Date getModificationDate()
	{
		return dto.getModificationDate();
	}
	@Override
	public String getWorkflowRuntimeRepositoryId()
	{
		return dto.getRepositoryId();
	}

	private SoftReferenceCache<WorkflowRuntimeRepository,RuntimeException> repository = new SoftReferenceCache<WorkflowRuntimeRepository,RuntimeException>(){
		@Override
		protected WorkflowRuntimeRepository newObject() throws RuntimeException
		{
			String id = getWorkflowRuntimeRepositoryId();
			// A null or empty repository id gives null without calling the service.
			if (StringUtils.isEmpty(id))
				return null;
			try
			{
				return getSEDNASession().getBpmService().findWorkflowRuntimeRepository(id);
			}
			catch (BpmServiceException e)
			{
				// The checked BPM failure is wrapped so it can leave the cache's newObject as a
				// RuntimeException.
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	@Override
	public WorkflowRuntimeRepository getWorkflowRuntimeRepository()
	{
		return repository.get();
	}

	private SoftReferenceCache<Set<String>,RuntimeException> workbasketIds = new SoftReferenceCache<Set<String>,RuntimeException>(){

		@Override
		protected Set<String> newObject() throws RuntimeException
		{
			// A null id array yields an empty set rather than null.
			Set<String> set = new HashSet<String>();
			String [] ids = dto.getWorkbasketIds();
			if (ids != null)
				set.addAll(Arrays.asList(ids));
			return set;
		}
	};
	private SoftReferenceCache<Set<Workbasket>,RuntimeException> workbaskets = new SoftReferenceCache<Set<Workbasket>,RuntimeException>(){

		@Override
		protected Set<Workbasket> newObject() throws RuntimeException
		{
			try
			{
				Set<Workbasket> workbaskets = new HashSet<Workbasket>();
				// One findWorkbasket call per id, so three ids mean three service calls, and a
				// failure on any one aborts the whole set.
				for (String id : workbasketIds.get())
				{
					workbaskets.add(getSEDNASession().getBpmService().findWorkbasket(id));
				}
				return workbaskets;
			}
			catch (BpmServiceException e)
			{
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	@Override
	public Set<String> getWorkbasketIds()
	{
		// Null reflects the unrestricted flag, while a restricted assignment without ids returns
		// an empty set.
		return dto.isUnrestricted() ? null : workbasketIds.get();
	}
	@Override
	public Set<Workbasket> getWorkbaskets()
	{
		return dto.isUnrestricted() ? null : workbaskets.get();
	}
}
