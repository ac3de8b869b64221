/*
 * Models a workflow runtime repository, a content repository whose workbasket assignments are kept
 * in a ResolvableOrganizationalElementSet backed by the dto's assignment array. The add operations
 * for compound entity types, data stores and document types throw UnsupportedOperationException.
 * save creates or updates the repository through the BPM service depending on whether an id
 * exists, replaces the dto with the one returned and then reinitialises collections. attach passes
 * the new session on to assignment elements that are already loaded.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.AbstractContentRepositoryImpl;
import com.sytavia.sedna.clientimpl.model.ResolvableOrganizationalElementSet;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;

import java.util.Set;

public class WorkflowRuntimeRepositoryImpl extends AbstractContentRepositoryImpl<WorkflowRuntimeRepositoryData> implements WorkflowRuntimeRepository
{
	/**
	 * The anonymous set reads and writes the dto field at call time, so after save replaces the
	 * dto it works on the new data; each write also marks the dto dirty.
	 */
	private ResolvableOrganizationalElementSet workbasketAssignments = new ResolvableOrganizationalElementSet(){
		@Override
		protected SEDNASessionBean getSession()
		{
			return WorkflowRuntimeRepositoryImpl.this.getSEDNASession();
		}
		@Override
		protected ResolvableOrganizationalElementData[] get()
		{
			return dto.getWorkbasketAssignments();
		}
		@Override
		protected void set(ResolvableOrganizationalElementData[] elms)
		{
			dto.setWorkbasketAssignments(elms);
			setDirtyFlag(dto);
		}
	};
	public WorkflowRuntimeRepositoryImpl(SEDNASessionBean session, WorkflowRuntimeRepositoryData contentRepositoryData)
	{
		super(session, contentRepositoryData);
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash)
	{
		super.attach(sednaSession, strategy, hash);
		// Only elements already loaded are attached; unloaded ones are not resolved by this call.
		workbasketAssignments.forEachLoadedElement(element -> element.attach(sednaSession, strategy, hash));
	}

	private RuntimeException newUnsupportedWorkflowRuntimeRepositoryOperation()
	{
		return new UnsupportedOperationException("not supported for process-repositories");
	}

	@Override
	public void addCompoundEntityType(CompoundEntityType compoundEntityType) throws InvalidSessionException, ObjectStorageFailedException
	{
		// Each of the three schema add operations fails the same way, whatever argument is passed.
		throw newUnsupportedWorkflowRuntimeRepositoryOperation();
	}

	@Override
	public void addDataStore(DataStore dataStore) throws InvalidSessionException, ObjectStorageFailedException
	{
		throw newUnsupportedWorkflowRuntimeRepositoryOperation();
	}

	@Override
	public void addDocumentType(DocumentType documentType) throws InvalidSessionException, ObjectStorageFailedException
	{
		throw newUnsupportedWorkflowRuntimeRepositoryOperation();
	}

	@Override
	public boolean isRepositoryForPrimaryParentObjectUpdatable() throws ServiceException
	{
		return getSEDNASession().getBpmService().isRepositoryForPrimaryParentObjectUpdatable(this);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		this.checkSessionValidity();
		try
		{
			// A null id marks an object the server has not stored yet, so it is created; otherwise
			// it is updated.
			if (getSednaId() == null)
			{
				// The service result is cast to this class only to take its dto, which then
				// replaces the local one along with any values the server set.
				this.dto = ((WorkflowRuntimeRepositoryImpl) getSEDNASession().getBpmService().createWorkflowRuntimeRepository(this)).getDTO();
			}
			else
			{
				this.dto = ((WorkflowRuntimeRepositoryImpl) getSEDNASession().getBpmService().updateWorkflowRuntimeRepository(this)).getDTO();
			}
			// Runs after the dto swap, so it works on the data just returned rather than on the
			// data sent.
			initializeCollections();
		}
		catch (Exception e)
		{
			// Any failure, including a service error or a failed cast, becomes
			// ObjectStorageFailedException; InvalidSessionException from the session check is
			// thrown before the try and passes through unchanged.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}
	@Override
	public void addWorkbasketAssignment(ResolvableOrganizationalElement resolvableOrganizationalElement)
	{
		workbasketAssignments.addElement(resolvableOrganizationalElement);
	}
	@Override
	public Set<ResolvableOrganizationalElement> getWorkbasketAssignments()
	{
		// The read-only view is raw-cast to the interface's element type.
		return (Set) workbasketAssignments.unmodifiable();
	}
	@Override
	public void setWorkbasketAssignments(Set<ResolvableOrganizationalElement> workbasketAssignments)
	{
		this.workbasketAssignments.set(workbasketAssignments);
	}
	@Override
	public void removeWorkbasketAssignment(ResolvableOrganizationalElement resolvableOrganizationalElement)
	{
		workbasketAssignments.removeElement(resolvableOrganizationalElement);
	}

}
