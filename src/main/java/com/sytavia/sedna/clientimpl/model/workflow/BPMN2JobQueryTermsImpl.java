/*
 * Exposes job query criteria (process instance id, start and end dates, retries-left filter, fetch
 * limit, due-date ordering and direction, and type) as a client object over a
 * BPMN2JobQueryTermsData transfer object. Each getter reads, and each setter writes, the matching
 * field of the dto held by SednaObjectImpl. The object keeps no state of its own, so every change
 * lands in the dto at once.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.BPMN2JobQueryTerms;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobQueryTermsData;

import java.util.Date;

public class BPMN2JobQueryTermsImpl extends SednaObjectImpl<BPMN2JobQueryTermsData> implements BPMN2JobQueryTerms {

	/*****************************************************************************************************************************
	 * CONSTRUCTOR
	 *****************************************************************************************************************************/
	protected BPMN2JobQueryTermsImpl(SEDNASessionBean session, BPMN2JobQueryTermsData dto) {	
		// Passes the session and dto to SednaObjectImpl, which holds the dto that every accessor
		// below reads. The constructor is protected, so instances are created from this package or
		// from subclasses.
		super(session, dto);		
	}
	
	/*****************************************************************************************************************************
	 * INTERFACE: BPMN2JobQueryTerms
	 *****************************************************************************************************************************/
	@Override
	public String getProcessInstanceId() {
		return dto.getProcessInstanceId();
	}
	@Override
	public void setProcessInstanceId(String processInstanceId) {	
		// The value goes straight into the dto, and no dirty flag is set, unlike in
		// BPMN2ModelImpl.setContent.
		dto.setProcessInstanceId(processInstanceId);			
	}	

	@Override
	public Date getStartDate() {
	   return dto.getStartDate();
	}
	@Override
	public void setStartDate(Date startDate) {
	   dto.setStartDate(startDate);		
	}

	@Override
    public Date getEndDate() {
       return dto.getEndDate();
    }
	@Override
    public void setEndDate(Date endDate) {
	   dto.setEndDate(endDate);		
    }

	@Override
	public Boolean getJobsWithRetriesLeftOnly() {
		return dto.getJobsWithRetriesLeftOnly();
	}
	@Override
	public void setJobsWithRetriesLeftOnly(Boolean jobsWithRetriesLeftOnly) {
		dto.setJobsWithRetriesLeftOnly(jobsWithRetriesLeftOnly);		
	}

	@Override
	public int getFetchLimit() {
		return dto.getFetchLimit();
	}
	@Override
	public void setFetchLimit(int fetchLimit) {
		dto.setFetchLimit(fetchLimit);		
	}
	
	@Override
	public boolean getOrderByDueDate() {
		return dto.getOrderByDueDate();
	}
	@Override
	public void setOrderByDueDate(boolean orderByDueDate) {
		dto.setOrderByDueDate(orderByDueDate);	
	}

	@Override
	public boolean getOrderDescending() {
		return dto.getOrderDescending();
	}
	@Override
	public void setOrderDescending(boolean orderDescending) {
		dto.setOrderDescending(orderDescending);			
	}

	@Override
	public String getType() {
		return dto.getType();
	}
	@Override
	public void setType(String type) {
		dto.setType(type);		
	}

}
