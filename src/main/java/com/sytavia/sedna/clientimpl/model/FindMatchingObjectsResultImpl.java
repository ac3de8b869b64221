/*
 * Wraps a find-matching-objects result from the transfer object as a client model object. The
 * constructor hands the session and data to the base class, then initialize() converts every field
 * into client-side values once. Candidates become a set of RelationshipImpl wrappers, the selected
 * candidate is wrapped only when present, and the action string is mapped to the
 * FindMatchingAction enum. The getters only return these cached values.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.FindMatchingAction;
import com.sytavia.sedna.client.model.FindMatchingObjectsResult;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.FindMatchingObjectsResultData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Implementation of the {@link FindMatchingObjectsResult}.
 * 
 *
 */
public class FindMatchingObjectsResultImpl extends SednaObjectImpl<FindMatchingObjectsResultData> implements FindMatchingObjectsResult
{
	private Set<Relationship> candidates;
	private Relationship selectedCandidate;
	private String eventName;
	private String errorMessage;
	private FindMatchingAction action;
	
	protected FindMatchingObjectsResultImpl(final SEDNASessionBean session, final FindMatchingObjectsResultData dto)
	{
		super(session, dto);
		// Runs after super(session, dto) because initialize reads dto and getSEDNASession().
		initialize();
	}
	
	private void initialize()
	{
		
		// The set is created even when the transfer object has no candidates, so getCandidates
		// never returns null.
		candidates = new HashSet<>();
		if (CollectionUtils.isNotEmpty(dto.getCandidates()))
		{
			for(RelationshipData candidate:dto.getCandidates())
			{
				candidates.add(new RelationshipImpl(getSEDNASession(), candidate));
			}
		}
		// selectedCandidate stays null when the transfer object has none.
		if (dto.getSelectedCandidate() != null)
		{
			selectedCandidate = new RelationshipImpl(getSEDNASession(), dto.getSelectedCandidate());
		}
		errorMessage = dto.getErrorMessage();		
		eventName = dto.getEventName();
		// The action arrives as a string and is turned into the enum by
		// SEDNAUtilsImpl.safeValueOf.
		action = SEDNAUtilsImpl.safeValueOf(FindMatchingAction.class,dto.getAction());
	}

	@Override
	public Set<Relationship> getCandidates()
	{
		return candidates;
	}
	
	@Override
	public Relationship getSelectedCandidate()
	{
		return selectedCandidate;
	}

	@Override
	public String getEventName()
	{
		return eventName;
	}

	@Override
	public String getErrorMessage()
	{
		return errorMessage;
	}

	@Override
	public FindMatchingAction getAction()
	{
		return action;
	}

}
