/*
 * Configures and runs a change of a folder record's mutability, mapped to one of six lifecycle
 * states, through the relationship service. The constructor fixes the session, folder, target
 * value and selected node ids, and chained setters adjust options; an unset Integer or Boolean
 * leaves the matching parameter untouched. updateMutability builds an ordered list of single node
 * ids that ends with the marker ALL and makes one service call per entry. It refreshes the folder
 * after each call, gathers freeze errors and stops early once the allowed error count is used up.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.foldermanager.IErrorInfo;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.IUpdateMutabilityConfiguration;
import com.sytavia.foldermanager.IUpdateMutabilityStatus;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.FreezableCompoundEntity;
import com.sytavia.sedna.client.model.FreezeErrorInfo;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ModifiableFreezeRecordParams;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateMutabilityConfiguration implements IUpdateMutabilityConfiguration
{
	private static final Log LOG = LogFactory.getLog(UpdateMutabilityConfiguration.class);
	private Session session;
	private Folder folder;
	private int newMutability;
	private Set<String> nodeIDs;
	/**
	 * Null means no limit; otherwise this is the number of unprocessed objects tolerated before
	 * stopping.
	 */
	private Integer skipErrorCount;
	private boolean updateMutabilityOfNodes;
	private Boolean allowMutableReferencedRecords;
	private Boolean propagateMutabilityToParentNodes;

	private static final String ALL = "ALL";
	
	protected UpdateMutabilityConfiguration(final Session session, final Folder folder, final int newMutability, final Set<String> selectedNodes)
	{
		this.session = session;
		this.folder = folder;
		this.newMutability = newMutability;
		this.nodeIDs = selectedNodes;
		// Node mutability is updated by default only when no nodes are selected.
		this.updateMutabilityOfNodes = selectedNodes == null || selectedNodes.isEmpty();
	}

	@Override
	public IUpdateMutabilityConfiguration setStopAfterFreezeErrorCount(final int skipErrorCount)
	{
		this.skipErrorCount = skipErrorCount;
		return this;
	}

	@Override
	public IUpdateMutabilityConfiguration setUpdateMutabilityOfNodes(final boolean updateMutability)
	{
		this.updateMutabilityOfNodes = updateMutability;
		return this;
	}

	@Override
	public IUpdateMutabilityConfiguration setAllowMutableReferencedRecords(final boolean allowMutableReferencedRecords)
	{
		this.allowMutableReferencedRecords = allowMutableReferencedRecords;
		return this;
	}

	@Override
	public IUpdateMutabilityConfiguration setPropagateMutabilityToParentNodes(final boolean propagateToParent)
	{
		this.propagateMutabilityToParentNodes = propagateToParent;
		return this;
	}
	
	@Override
	public IUpdateMutabilityStatus updateMutability(final boolean separateCalls)
	{
		// A dirty folder is refused before any server call is made.
		if (folder.isDirty())
		{
			throw new SEDNABlueLineException("Updating the mutability of a record is not allowed, if the record is dirty");
		}
		
		final VersionedInformationObjectReference versionedInformationObjectReference = folder.getReference();
		final LifecycleState lifecycleState = getSednaLifecycleState();
		
		final List<String> singleNodeIDs = getNodeIDsForSeparateCalls(separateCalls, lifecycleState);
		
		final Set<IErrorInfo> errors = new HashSet<>();
		boolean stopped = false;
		try
		{
			 // A RelationshipServiceException is logged and rethrown wrapped, and the errors
			 // collected up to that point are not returned.
			 stopped = callChangeLifecycleState(versionedInformationObjectReference, singleNodeIDs, errors, lifecycleState);
		}
		catch (final RelationshipServiceException e)
		{
			LOG.error("Updating the mutability of a record failed", e);
			throw new SEDNABlueLineException(e);
		}
		return new UpdateMutabilityStatus(stopped, errors);
	}

	private boolean callChangeLifecycleState(final VersionedInformationObjectReference versionedInformationObjectReference, final List<String> singleNodeIDs, 
			                                         final Set<IErrorInfo> errors, final LifecycleState lifecycleState) throws RelationshipServiceException
	{
		// -1 stands for an unlimited budget; in that case stopped never becomes true and every
		// entry is processed.
		int remainingSkipErrorCount = skipErrorCount != null ? skipErrorCount : -1;
		boolean stopped = false;
		Set<IErrorInfo> errorsCopy = null;
		for (final String singleNodeID : singleNodeIDs)
		{
			ModifiableFreezeRecordParams freezeRecordParams = session.getSednaSession().getRelationshipFactory().createFreezeRecordParams();
			if (allowMutableReferencedRecords != null)
			{
				freezeRecordParams.setChangeableReferencedRecordAllowed( allowMutableReferencedRecords );
			}
			if (propagateMutabilityToParentNodes != null)
			{
				freezeRecordParams.setUnfreezeParentNode( propagateMutabilityToParentNodes );
			}
			final FreezableCompoundEntity freezableEntity;
			if (ALL.equals(singleNodeID))
			{
				// The whole-record call gets the full budget again rather than what the
				// single-node calls left, and it is sent the selected node set, which may be null.
				remainingSkipErrorCount = skipErrorCount != null ? skipErrorCount : -1;
				freezeRecordParams.setSkipFreezeError( remainingSkipErrorCount );
				freezeRecordParams.setChangeLifecycleStateOfFolderNodes(updateMutabilityOfNodes);
				freezableEntity = session.getSednaSession().getRelationshipService().changeLifecycleState(versionedInformationObjectReference, nodeIDs, lifecycleState, freezeRecordParams);
				// Errors already gathered from single-node calls are copied, so the same document
				// and message reported again by this call are not added twice.
				if (!errors.isEmpty())
				{
					errorsCopy = new HashSet<>(errors);
				}
			}
			else 
			{
				freezeRecordParams.setSkipFreezeError( remainingSkipErrorCount );
				freezeRecordParams.setChangeLifecycleStateOfFolderNodes(false);
				final Set<String> singleNodeSet = new HashSet<>();
				singleNodeSet.add(singleNodeID);
				freezableEntity = session.getSednaSession().getRelationshipService().changeLifecycleState(versionedInformationObjectReference, singleNodeSet, lifecycleState, freezeRecordParams);
			}
			if (remainingSkipErrorCount > -1)
			{
				// With a budget above zero the call stops when too many errors are found; with a
				// budget of zero any unprocessed object stops it. Example on a 3.4 or newer
				// server: with budget 5, a call with 2 failures keeps going and leaves 3, a
				// following call with 4 failures stops, and the loop breaks before the
				// whole-record call.
				stopped = remainingSkipErrorCount > 0 && areTooManyErrorsFound(remainingSkipErrorCount, freezableEntity) || remainingSkipErrorCount == 0 && !freezableEntity.getUnprocessedInformationObjects().isEmpty();
				remainingSkipErrorCount -= freezableEntity.getUnprocessedInformationObjects().size();
				// Clamped at zero, so a call that overshoots leaves a zero budget and the next
				// failure stops the run.
				if (remainingSkipErrorCount < 0)
				{
					remainingSkipErrorCount = 0;
				}
			}
			// The folder is brought in line with the entity the server returned after every call,
			// including a call that stops the loop.
			folder.refresh(freezableEntity.getCompoundEntity(), false, false);

			for (final FreezeErrorInfo errorInfo : freezableEntity.getUnprocessedInformationObjects())
			{
				
				final VersionedInformationObjectReference ref = errorInfo.getInformationObjectReference();
				final IDatabase db = session.getDatabase(ref.getContentRepositoryId());
				// Each failed object becomes a document id built from its reference, with an empty
				// database name when the session does not know the repository.
				final DocumentID documentID = new DocumentID(ref.getInformationObjectId(), db != null ? db.getDatabaseName() : "", ref.getDate(), ref.getVersionNumber(), "D");
				final String docid = documentID.getID();
				if (errorIsNew(errorsCopy, docid, errorInfo.getErrorMessage()))
				{
					errors.add(new ErrorInfo(docid, errorInfo.getErrorMessage(), errorInfo.getErrorCode(), errorInfo.getStacktrace()));
				}
			}
			if (stopped)
			{
				break;
			}
		}
		return stopped;
	}

	private boolean areTooManyErrorsFound(final int remainingSkipErrorCount, final FreezableCompoundEntity freezableEntity)
	{
		// Servers from 3.4.0 on stop only when failures exceed the budget, and older ones stop as
		// soon as failures reach it: with budget 3 and 3 failures the first kind continues and the
		// second stops.
		if (session.compareServerVersionTo(3, 4, 0) >= 0)
		{
			return freezableEntity.getUnprocessedInformationObjects().size() > remainingSkipErrorCount;
		}
		else
		{
			return freezableEntity.getUnprocessedInformationObjects().size() >= remainingSkipErrorCount;
		}
	}

	private boolean errorIsNew(final Set<IErrorInfo> errorsCopy, final String docid, final String errorMessage)
	{
		// There is no copy for single-node calls or when nothing was collected before the
		// whole-record call, so every error then counts as new.
		if (errorsCopy == null)
		{
			return true;
		}
		for (final IErrorInfo errorInfo : errorsCopy)
		{
			if (docid != null && docid.equals(errorInfo.getInformationObjectID()) &&
					errorMessage != null && errorMessage.equals(errorInfo.getErrorMessage()))
			{
				// Removing the matched entry means each earlier error hides at most one repeat.
				errorsCopy.remove(errorInfo);
				return false;
			}
		}
		return true;
	}

	private LifecycleState getSednaLifecycleState()
	{
		final LifecycleState lifecycleState;
		// Maps 0 to 5 in order: reconstructable, frozen, frozen content, versionable, extendable,
		// changeable; any other value throws BlueLineException before any server call.
		switch (newMutability)
		{
		case 0:
			lifecycleState = LifecycleState.RECONSTRUCTABLE;
			break;

		case 1:
			lifecycleState = LifecycleState.FROZEN;
			break;

		case 2:
			lifecycleState = LifecycleState.FROZEN_CONTENT;
			break;

		case 3:
			lifecycleState = LifecycleState.VERSIONABLE;
			break;

		case 4:
			lifecycleState = LifecycleState.EXTENDABLE;
			break;

		case 5:
			lifecycleState = LifecycleState.CHANGEABLE;
			break;

		default:
			throw new BlueLineException("Invalid mutability state: " + newMutability);
		}
		return lifecycleState;
	}


	private boolean findNodesForSeparateCall(final INodes nodes, final List<String> nodeIDsForSeparateCalls)
	{
		boolean allNodesReadable = true;
		// Post-order walk: children are searched before their parent is added, so deeper ids come
		// before their ancestors in the list.
		for (int i=0; i<nodes.getCount(); i++)
		{
			final INode node = nodes.getItem(i);
			if (node.checkRights(256L))
			{
				final boolean allSubNodesWithReadPermission = findNodesForSeparateCall((INodes) node.getChildNodes(), nodeIDsForSeparateCalls);

				// A node is added only if it and its whole subtree pass checkRights(256L), and,
				// when nodes are selected, only if it is one of them. Example: a parent A whose
				// child B passes and whose child C fails adds B alone and reports false up the
				// tree.
				if (allSubNodesWithReadPermission )
				{
					if (nodeIDs == null || nodeIDs.isEmpty() || nodeIDs.contains(node.getID()))
					{
						nodeIDsForSeparateCalls.add(node.getID());
					}
				}
				else 
				{
					allNodesReadable = false;
				}
			}
			else 
			{
				allNodesReadable = false;
			}
		}
		return allNodesReadable;
	}

	// Node IDs to be processed one by one, always followed by the call for the whole record
	private List<String> getNodeIDsForSeparateCalls(final boolean separateCalls, final LifecycleState lifecycleState)
	{
		// Separate per-node calls are built only when freezing with separateCalls set and with
		// either node mutability updating or a node selection in place; otherwise the list holds
		// just ALL.
		final List<String> nodeIDsForSeparateCalls = new ArrayList<>();
		if (LifecycleState.FROZEN.equals(lifecycleState) && separateCalls &&
				(updateMutabilityOfNodes || (nodeIDs != null && !nodeIDs.isEmpty())))
		{
			findNodesForSeparateCall(folder.getNodes2(), nodeIDsForSeparateCalls);
		}
		nodeIDsForSeparateCalls.add(ALL);
		return nodeIDsForSeparateCalls;
	}
}
