package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IQuickSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.FMQueryType;
import com.sytavia.foldermanager.FMThresholdAction;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.RelationshipThresholdAction;

import de.sst.tools.BluelineUtils;

import org.apache.commons.logging.Log;

/**
 * Presentation settings of one folder node: result list ids, quick search id, element threshold
 * and threshold action. It wraps either a Node or a NodeDefinition, and exactly one of them is
 * expected to be set. Hit limit values are not stored here; they are read from and written to the
 * wrapped node.
 */
public class Presentation implements IPresentation {
	private static final Log logger = BluelineUtils.getLog(Presentation.class);

	private FMThresholdAction fmThresholdAction = FMThresholdAction.NONE;

	/**
	 * The definition id of the DMS Result List
	 */
	private String defaultDMSResultListDefinitionId = null;
	/**
	 * The definition id of the WF Result List
	 */
	private String defaultWFResultListDefinitionId = null;

	/**
	 * The quicksearch definition id that is set
	 */
	private String quickSearchDefinitionId = null;

	private static final int VALUE_FOR_USE_DEFAULT = -1;

	/**
	 * Threshold for the number of elements in a node (dynamic nodes only)
	 * Negative values mean "use default".
	 */
	private int relationshipThreshold = VALUE_FOR_USE_DEFAULT;

	/**
	 * Flag which indicates if the corresponding FolderNode and/or Folder has
	 * been changed.
	 */
	private boolean changed = false;

	/**
	 * Flag which indicates if the corresponding FolderNode has been changed
	 * temporarily after last save operation.
	 */
	private boolean dirty = false;

	/**
	 * Backup of the instance in a state like the instance was on instantiation time
	 */
	private Presentation backup;

	/**
	 * The corresponding Blueline session
	 */
	private ISession session = null;
	/**
	 * The corresponding node (can be null)
	 */
	private Node node = null;
	/**
	 * The corresponding nodeDefinition (can be null)
	 */
	private NodeDefinition nodeDefinition = null;

	/**
	 * Creates an instance for dynamic and static nodes that are part of a ArchivFolder
	 * 
	 * @param session The blueline session
	 * @param node The Node instance / may not be null
	 */
	public Presentation(ISession session, Node node) {
		this.session = session;
		this.node = node;
	}

	/**
	 * Creates an instance for virtual nodes that are part of a VirtualFolder
	 * 
	 * @param session The blueline session
	 * @param node The NodeDefinition instance / may not be null
	 */
	public Presentation(ISession session, NodeDefinition node) {
		this.session = session;
		this.nodeDefinition = node;
		// keep the initial state as backup
		this.backup();
		this.changed = false;
	}

	/**
	 * Returns the list definition ID for the given link type
	 */
	@Override
	public String getResultDlgDefinition(FMLinkType linkType) {
		
		if (FMLinkType.DOCUMENT.equals(linkType) ||
				FMLinkType.FOLDER.equals(linkType) ||
				FMLinkType.TASK.equals(linkType))
		{
			// The stored DMS id is mapped through getExternalId before it is returned. The WF id
			// is returned as stored, and other link types give null.
			return CsbBluelineUtils.getExternalId("30000007", defaultDMSResultListDefinitionId);
		}
		else if (FMLinkType.PROCESS.equals(linkType))
		{
			return defaultWFResultListDefinitionId;
		}

		return null;
	}
	
	/**
	 * Returns the result list definition ID for the given link type considering
	 * inheritance structures (in trees) if the folder class allows inheriting
	 * parent node properties. In that case the folder node tries to inherit the
	 * list definition id from its parent nodes, finally from the root node.
	 * Without inheritance the value of the root node is used if the node has no
	 * own value.
	 * 
	 * Attention: This structure only works if inheritance is fully implemented
	 * i.e. each node inherits from its parent node! Each node that does not
	 * inherit from its parent node breaks the chain of inheritance.
	 */
	public String resolveResultDlgDefinition(FMLinkType linkType) {

		INodeGeneric currNode = this.getCorrespondingNode();

		logger.debug("Resolve result dlg definition for node " + currNode);

		String value = currNode.getPresentation().getResultDlgDefinition(
				linkType);
		boolean allowInheritance = isNodePropertyInheritanceAllowed();

		if (allowInheritance) {
			// Walks up through the parents until one has its own value. At the top, the root node
			// found by getRootNode is asked as a last resort.
			while (currNode != null && value == null) {
				INodeGeneric parentNode = currNode.getParent();
				if (parentNode == null) {
					INodeGeneric rootNode = getRootNode(currNode);
					if (rootNode != null) {
						value = rootNode.getPresentation().getResultDlgDefinition(linkType);
					}
					currNode = null;
				} else {
					value = parentNode.getPresentation().getResultDlgDefinition(linkType);
					currNode = (value == null) ? parentNode : null;
				}
			}
		} else if (value == null) {
			// Without inheritance, only the node's own value and the root node's value are
			// considered. Intermediate parents are skipped.
			INodeGeneric rootNode = getRootNode(currNode);
			if (rootNode != null) {
				value = rootNode.getPresentation().getResultDlgDefinition(linkType);
			}
		}

		return value;
	}
	
	/**
	 * Sets the result list definition ID to be used for the given link type
	 */    
	public void setResultDlgDefinition(FMLinkType linkType, String resultDlgDefID) 
	{    
		// Presentations of node definitions skip this local check.
		if (this.node != null && !this.node.isLocal()) 
			throw new FMException(FMException.ERR_NODE_NOTLOCAL);
		if (FMLinkType.DOCUMENT.equals(linkType) ||
				FMLinkType.FOLDER.equals(linkType) ||
				FMLinkType.TASK.equals(linkType))
		{
			setResultDlgDefinitionForDocOrFolderOrTask(resultDlgDefID);
		}
		else if (FMLinkType.PROCESS.equals(linkType))
		{
			// A null WF id is never treated as unchanged, so each such call takes a backup and
			// sets the dirty flag.
			if (resultDlgDefID != null && resultDlgDefID.equals(this.defaultWFResultListDefinitionId)) {
				return;
			}

			this.backup();

			this.defaultWFResultListDefinitionId = resultDlgDefID;
			this.setDirty();
		}
		else
		{
			throw new FMException(FMException.ERR_LINKTYPE_NOTSUPPORTED);
		}
	}

	private void setResultDlgDefinitionForDocOrFolderOrTask(String resultDlgDefID) 
	{
		if (resultDlgDefID == null) {
			if (this.defaultDMSResultListDefinitionId != null) {
				// reset the value to null and cause a backup
				this.backup();    				
				// Sets the flag directly after the snapshot so the null assignment below is part
				// of the tracked change. Clearing an already null value changes nothing.
				this.dirty = true;
			}

			this.defaultDMSResultListDefinitionId = null;
		} else {
			if (resultDlgDefID.equals(this.defaultDMSResultListDefinitionId)) {
				return;
			}

			try
			{
				IResultDlg resultDialog = session.getDocumentServer().getResultDlg(resultDlgDefID, session);
				if (resultDialog == null) {
					throw new FMException(FMException.ERR_INVALID_DMS_RESULTLISTDEF_ID);
				} else {
					this.backup();

					// Stores the id reported by the result dialog, not the argument. That id is
					// what the equality check above compares against on the next call.
					this.defaultDMSResultListDefinitionId = resultDialog.getSecurityObjectID();

					this.setDirty();
				}    				
			}
			catch (FMException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new FMException(e);
			}
		}
	}
	
	/**
	 * Returns the id of the quick search definition associated with the folder node.
	 */
	public String getQuickSearchDefinitionID() 
	{
		return this.quickSearchDefinitionId;
	}
	
	/**
	 * Gets the Element Threshold.
	 * 
	 * <p>If you want to indicate the "inherit Threshold Setting" option on a new element set its Threshold to -1.</p>
	 * 
	 * <p>This threshold limits the number of new elements created in this
	 * special case. Requesting elements is not limited.</p>
	 * 
	 * <ul>
	 * <li>RelationshipThreshold = -1: Indicates the "inherit Threshold Setting" option.</li>
	 * <li>RelationshipThreshold = 0: Indicates unlimited option.</li>
	 * <li>RelationshipThreshold > 0: Defines Threshold value from 0 to 2147483647.</li>
	 * </ul>
	 * 
	 * @return Element Threshold
	 */
	@Override
	public int getElementThreshold() {
		
		return this.relationshipThreshold;
	}
	
	/**
	 * Get from this node upwards in hierarchy the first value of "Element Threshold", that is greater or equal zero.
	 * Without inheritance a negative value of the root node is returned as zero (= unlimited).
	 * 
	 * <p>If you want to indicate the "inherit Threshold Setting" option on a new element set its Threshold to -1.</p>
	 * 
	 * @return The first "Element Threshold" found in hierarchy.
	 */
	public int resolveElementThreshold() {
		INodeGeneric currNode = this.getCorrespondingNode();
		logger.debug("Resolve element threshold for node " + currNode);

		int value = currNode.getPresentation().getElementThreshold();
		boolean allowInheritance = isNodePropertyInheritanceAllowed();
		if (allowInheritance) {
			// A negative threshold means "use default", so the loop climbs while the node inherits
			// and stops at the first parent with a value of 0 or more. With inheritance, a
			// negative root value is returned as is.
			while (currNode != null && currNode.getPresentation().isUseDefaultThreshold())
			{
				INodeGeneric parentNode = currNode.getParent();
				if (parentNode == null) {
					value = getRootNode(currNode).getPresentation().getElementThreshold();
					currNode = null;
				} else {
					value = parentNode.getPresentation().getElementThreshold();
					currNode = (parentNode.getPresentation().isUseDefaultThreshold()) ? parentNode : null;
				}
			}
		} else {
			if (currNode.getPresentation().isUseDefaultThreshold())
			{
				INodeGeneric rootNode = getRootNode(currNode);
				if (rootNode != null) {
					value = rootNode.getPresentation().getElementThreshold();
				}
				// Without inheritance, a root that also says "use default" is turned into 0, which
				// means unlimited. For example, a root value of -1 gives 0.
				if (value < 0) value = 0;
			}
		}

		return value;
	}

	/**
	 * Gets the root node of this node (or null).
	 * Attention: many nodes have a virtual root node of the virtual class folder as parent
	 * therefore the virtual root node is returned.
	 * If there is no root node the method returns null.
	 * 
	 * @param node Specified node
	 * @return virtual or root node of this node or null if there exists no root node
	 */
	private INodeGeneric getRootNode(INodeGeneric node) {
		INodeGeneric rootNode = null;
		if (node instanceof Node) {
			rootNode = getRootNodeForNode((Node)node);
		} else if (node instanceof NodeDefinition) {
			rootNode = getRootNodeForNodeDefinition((NodeDefinition)node);
		} else {
			logger.warn("Expected node ('" + node + "') needs to be either instance of Node or NodeDefinition.");
		}
		return rootNode;
	}
	
	/**
	 * Gets the root node of a Node.
	 * Attention: Many orphaned dynamic nodes do have a virtual root node (of the
	 * virtual class folder) as parent, and this virtual root node is returned in this case.
	 * If there is no (virtual) root node the method returns null.
	 * 
	 * @param node specified node.
	 * @return virtual or root node of this node or null if there exists no root node.
	 */
	private static INodeGeneric getRootNodeForNode(Node node) {
		INodeGeneric rootNode = null;
		if (node != null && node.isRootNode()) {
			rootNode = node;
		} else if ( node != null ) { // find parent root node
			Node parentNode = node.getParent(true);
			while (parentNode != null && !parentNode.isRootNode()) {
				parentNode = parentNode.getParent(true);
			}
			// Only an ancestor with index 0 is accepted as root. A node that is itself a root node
			// is returned whatever its index.
			if (parentNode != null && parentNode.getIndex() == 0)
				rootNode = parentNode;
		}
		return rootNode;
	}

	/**
	 * Gets the root node of a NodeDefinition.
	 * Attention: This method ignores virtual root node.
	 * If there is no (virtual) root node the method returns null.
	 * 
	 * @param node specified node.
	 * @return virtual or root node of this node or null if there exists no root node.
	 */
	private static INodeGeneric getRootNodeForNodeDefinition(NodeDefinition node) {
		INodeGeneric rootNode = null;
		if (node != null) { // find parent root node
			// Starts at the parent, or at the node itself when it has no parent.
			// The walk stops at index 0 or at the top of the chain.
			INodeGeneric parentNode = (node.getParent() != null) ? node.getParent() : node;
			while (parentNode.getIndex() != 0 &&
					parentNode.getParent() != null)
				parentNode = parentNode.getParent();
			if (parentNode.getIndex() == 0)
				rootNode = parentNode;
		}
		return rootNode;
	}
	
	/**
	 * Gets the Relationship Threshold Action.
	 * 
	 * <p>This property specifies which action is to be executed if
	 *     any of its <i>RelationshipThreshold</i> properties has been exceeded.</p>
	 * 
	 * @return Relationship Threshold Action
	 */
	@Override
	public FMThresholdAction getElementThresholdAction() {
		return this.fmThresholdAction;
	}
	
	/**
	 * Get from this node upwards in hierarchy the "Relationship Threshold Action" of the first node
	 * that does not use the default threshold and has an action other than Action.None.
	 * 
	 * @return The resolved "Relationship Threshold Action" in hierarchy.
	 */
	public FMThresholdAction resolveElementThresholdAction() {
		INodeGeneric currNode = this.getCorrespondingNode();

		logger.debug("Resolve element threshold action for node " + currNode);

		FMThresholdAction value = this.fmThresholdAction;
		boolean allowInheritance = isNodePropertyInheritanceAllowed();
		if (allowInheritance) {
			while (currNode != null && currNode.getPresentation().isUseDefaultThreshold())
			{
				INodeGeneric parentNode = currNode.getParent();
				if (parentNode == null) {
					value = getRootNode(currNode).getPresentation().getElementThresholdAction();
					currNode = null;
				} else {
					value = parentNode.getPresentation().getElementThresholdAction();
					// Climbing stops only at a parent that has its own threshold and an action
					// other than NONE. A parent with its own threshold but action NONE does not
					// stop the walk.
					currNode = (!parentNode.getPresentation().isUseDefaultThreshold() && value != FMThresholdAction.NONE) ? null : parentNode;
				}
			}
		} else {
			if (currNode.getPresentation().isUseDefaultThreshold()) {
				INodeGeneric rootNode = getRootNode(currNode);
				if (rootNode != null) {
					value = rootNode.getPresentation().getElementThresholdAction();
				}
			}
		}

		return value;
	}

	/**
	 * Gets the Element HitLimit Value of the corresponding node or node definition.
	 * 
	 * @return Element HitLimit Value
	 */
	@Override
	public int getElementHitLimit() {
		// Delegates to the node, or to the node definition when there is no node.
		return (this.node == null) ? this.nodeDefinition.getElementHitLimit() : this.node.getElementHitLimit();
	}
	
	/**
	 * Gets the Element HitLimit Threshold of the corresponding node or node definition.
	 * 
	 * @return Element HitLimit Threshold
	 */
	@Override
	public int getElementHitLimitThreshold() {
		return (this.node == null) ? this.nodeDefinition.getElementHitLimitThreshold() : this.node.getElementHitLimitThreshold();
	}
	
	/**
	 * Presentation values might be inherited depending on the folder class of this
	 * node. If the folder class of the node is not initialized, the method returns false.
	 * 
	 * @return true if the folder class is initialized and the flag
	 *         'isInheritParentNodeProperties' in the folder class is set.
	 */
	private boolean isNodePropertyInheritanceAllowed() {
		// Only Node-backed presentations can inherit. Node definitions always resolve without
		// inheritance.
		boolean allowInheritance = false ;
		if (this.node != null) {
			allowInheritance = (this.node.isFolderArchiveClassInitialized())
					&& this.node.getFolder().getArchiveFolderClass().isInheritParentNodeProperties();
		}
		return allowInheritance;
	}

	/**
	 * Resolves the hitlimit value starting from the current node. Nodes using the default
	 * threshold take the value of their parent nodes, finally of the root node.
	 * 
	 * @return resolved hitlimit value for the node.
	 */
	public int resolveElementHitLimit() {
		INodeGeneric currNode = this.getCorrespondingNode();
		
		logger.debug("Resolve element hitlimit for node " + currNode);
		
		int value = currNode.getPresentation().getElementHitLimit();
		boolean allowInheritance = isNodePropertyInheritanceAllowed();
		if (allowInheritance) {
			while (currNode != null && currNode.getPresentation().isUseDefaultThreshold()) {
				INodeGeneric parentNode = currNode.getParent();
				if (parentNode == null) {
					value = getRootNode(currNode).getPresentation().getElementHitLimit();
					currNode = null;
				} else {
					value = parentNode.getPresentation().getElementHitLimit();
					currNode = (parentNode.getPresentation().isUseDefaultThreshold()) ? parentNode : null;
				}
			}
		} else {
			if (currNode.getPresentation().isUseDefaultThreshold()) {
				INodeGeneric rootNode = getRootNode(currNode);
				if (rootNode != null) {
					value = rootNode.getPresentation().getElementHitLimit();
				}
			}
		}
			
		return value;
	}

	/**
	 * Resolves the hitlimit threshold value starting from the current node, similar
	 * to {@link #resolveElementHitLimit()}.
	 * 
	 * @return resolved hitlimit threshold value for the node.
	 */
	public int resolveElementHitLimitThreshold() {
		INodeGeneric currNode = this.getCorrespondingNode();
		
		logger.debug("Resolve element hitlimit threshold for node " + currNode);

		int value = currNode.getPresentation().getElementHitLimitThreshold();
		boolean allowInheritance = isNodePropertyInheritanceAllowed();
		if (allowInheritance) {
			while (currNode != null && currNode.getPresentation().isUseDefaultThreshold())
			{
				INodeGeneric parentNode = currNode.getParent();
				if (parentNode == null) {
					value = getRootNode(currNode).getPresentation().getElementHitLimitThreshold();
					currNode = null;
				} else {
					value = parentNode.getPresentation().getElementHitLimitThreshold();
					currNode = (parentNode.getPresentation().isUseDefaultThreshold()) ? parentNode : null;
				}
			}
		} else {
			if( currNode.getPresentation().isUseDefaultThreshold()) {
				INodeGeneric rootNode = getRootNode(currNode);
				if (rootNode != null) {
					value = rootNode.getPresentation().getElementHitLimitThreshold();
				}
			}
		}
		
		return value;
	}
	
	/**
	 * Returns information if the default threshold value shall be used.
	 * 
	 * <ul>
	 * <li><i>true</i>: Inherit Threshold Setting is the selected option.</li>
	 * <li><i>false</i>: The default threshold option is not selected.</li>
	 * </ul>
	 * 
	 * @return true or false
	 */
	@Override
	public boolean isUseDefaultThreshold() {
		return getElementThreshold() < 0;
	}
	
	/**
	 * Sets the id of the quick search definition associated with the folder node.
	 */
	public void setQuickSearchDefinitionID(String id) {
		// An equal non-null id returns before the permission check. Clearing an already null id
		// still runs the check and can throw.
		if (this.quickSearchDefinitionId != null && this.quickSearchDefinitionId.equals(id))
		{
			return;
		}
		
		if (!isQuickSearchDefinitionChangeAllowed()) {
			throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
		}
		
		if (id == null) {
			if (this.quickSearchDefinitionId != null) {
				this.backup();
				
				this.quickSearchDefinitionId = null;
				this.setDirty();
			}		
		} else {
			try {
				IQuickSearchDefinition quickSearchDefinition = this.session.getDocumentServer().getMetaDataConnector(this.session).getQuickSearchDefinition(id);
				if (quickSearchDefinition == null) {
					throw new FMException(FMException.ERR_INVALID_QUICK_SEARCH_DEFINITION_ID);
				} else {
					this.backup();
					// Stores the id reported by the definition, not the argument.
					this.quickSearchDefinitionId = quickSearchDefinition.getID();
					this.setDirty();
				}
			} catch (FMException e) {
				throw e;
			} catch (Exception e) {
				throw new FMException(e);
			}
		}
	}
	
	/**
	 * Sets the Element Threshold.
	 * 
	 * <p>This threshold limits e.g. the number of new anyElements created in this
	 * special case. Requesting anyElements is not limited.</p>
	 * 
	 * <ul>
	 * <li>RelationshipThreshold = 0: indicates unlimited option.</li>
	 * <li>RelationshipThreshold > 0: defines Threshold value from 0 to 2147483647.</li>
	 * </ul>
	 * 
	 * @throws FMException Value must be equal or greater than 0
	 * @throws FMException Invalid node type
	 * @throws FMException Node is not local
	 * 
	 * @param threshold Element Threshold
	 */
	public void setElementThreshold(int threshold)
	{
		// -1 ("use default") cannot be set here; it is only reachable through
		// setUseDefaultThreshold(true).
		if (threshold < 0) { // reject any negative value
			throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": Element Threshold must not be less than 0");
		}
		
		// An unchanged value returns before the permission checks, so it never throws for that
		// reason.
		if(this.relationshipThreshold == threshold) return;
		
		// This check also rejects presentations without a node, so the isLocal call below always
		// has a node.
		if (!isQuickSearchDefinitionChangeAllowed()) {
			throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
		}
		
		if (!node.isLocal())
			throw new FMException( FMException.ERR_NODE_NOTLOCAL );
		
		this.backup();
		this.relationshipThreshold = threshold;
		this.setDirty();
	}
	
	/**
	 * Sets the Relationship Threshold Action.
	 * 
	 * <p>This property specifies which action is to be executed if
	 *     any of its RelationshipThreshold properties has been exceeded.</p>
	 * 
	 * @param action Relationship Threshold Action
	 */
	public void setElementThresholdAction(FMThresholdAction action)
	{
		if (this.fmThresholdAction != null && this.fmThresholdAction.equals(action))
		{
			return;
		}
		if (this.fmThresholdAction == null && action == null) return;
		
		if (!isQuickSearchDefinitionChangeAllowed()) {
			throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
		}
		
		this.backup();
		
		this.fmThresholdAction = action;
		this.setDirty();
	}
	
	/**
	 * Sets the Element HitLimit Value.
	 * 
	 * @param hitLimit element hitlimit
	 * @throws FMException If negative value used!
	 * @throws FMException If try to set hitlimit on a node definition or on a non-root node that is not static!
	 */
	public void setElementHitLimit(int hitLimit) {
		// The node type and argument checks run before the unchanged-value test, so they apply
		// even when the value would not change.
		validateSetterPreconditions(hitLimit);
		if (hitLimit != getElementHitLimit()) {
			if (!isQuickSearchDefinitionChangeAllowed()) {
				throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
			}
			if (this.node != null) {
				if (!node.isLocal())
					throw new FMException( FMException.ERR_NODE_NOTLOCAL);
				
				this.backup();
				// The value is written to the node, so backup and rollback of this presentation do
				// not cover it.
				this.node.setElementHitLimit(hitLimit);
				this.setDirty();
			}
		}
	}

	private void validateSetterPreconditions(int value) {
		if (this.nodeDefinition != null) {
			throw new FMException(FMException.ERR_OPERATION_NOT_ALLOWED_EDIT_PRES_OF_NODE_DEF);
		}
		boolean isRootNode = this.node != null && this.node.isRootNode();
		if (isRootNode && !this.node.isLocal()) {
			throw new FMException("Cannot set presentation value because it belongs to a folder of a folder class with a (non-modifiable) folder definition.");
		}
		// A non-root node passes only if it is static, or dynamic with an ALL_REFERENCED_DOCS
		// query. Node definitions are rejected above, before this check.
		boolean isNotStaticNode = this.getCorrespondingNode() != null && !this.getCorrespondingNode().getType().equals(FMNodeType.STATIC) && 
				(!this.getCorrespondingNode().getType().equals(FMNodeType.DYNAMIC) || !isNodeQueryDefTypeAllReferencedDocs(this.getCorrespondingNode()));
		if (!isRootNode && isNotStaticNode) {
			throw new FMException(FMException.ERR_OPERATION_ONLY_FOR_STATIC_NODES);
		}
		// The value is checked last, so a node type error takes precedence over a negative value.
		if (value < 0) { // reject any negative value
			throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": value must not be less than 0");
		}
	}

	private static boolean isNodeQueryDefTypeAllReferencedDocs(INodeGeneric node) {
		boolean isQueryDefTypeAllRefDoc = false;
		if (node != null && node.getQueryDefinition() != null && node.getQueryDefinition().getType() != null) {
			isQueryDefTypeAllRefDoc = FMQueryType.ALL_REFERENCED_DOCS.equals(node.getQueryDefinition().getType());
		}
		return isQueryDefTypeAllRefDoc;
	}	

	/**
	 * Sets the Element HitLimit Threshold.
	 * 
	 * @param threshold element hitlimit threshold
	 * @throws FMException If negative value used!
	 * @throws FMException If try to set hitlimit on a node definition or on a non-root node that is not static!
	 */
	public void setElementHitLimitThreshold(int threshold) {
			validateSetterPreconditions(threshold);
			if (threshold != getElementHitLimitThreshold()) {
				if (!isQuickSearchDefinitionChangeAllowed()) {
					throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
				}
				if (this.node != null) {
					if (!this.node.isLocal()) {
						throw new FMException(FMException.ERR_NODE_NOTLOCAL);
					}
					this.backup();
					this.node.setElementHitLimitThreshold(threshold);
					this.setDirty();
				}
			}
	}

	/**
	 * Sets the <i>"useDefaultThreshold"</i> flag.
	 * <ul>
	 * <li><i>true</i>: "inherit threshold setting" option is selected.</li>
	 * <li><i>false</i>: "inherit threshold setting" option is not selected.</li>
	 * </ul>
	 * @param useDefaultThreshold whether the default threshold shall be used
	 */
	public void setUseDefaultThreshold( final boolean useDefaultThreshold )
	{
		// Switching to "use default" also resets the action to NONE. Switching off only replaces a
		// negative value with 0 (unlimited) and keeps any positive threshold already set.
		if (useDefaultThreshold) {
			setRelationshipThreshold(-1);
			setElementThresholdAction(FMThresholdAction.NONE);
		} else {
			if(getElementThreshold() < 0) setRelationshipThreshold(0);
		}
	}
	
	/**
	 * Internal use only.
	 * 
	 * @param threshold a value
	 */
	private void setRelationshipThreshold( final int threshold )
	{
		if ( this.relationshipThreshold != threshold )
		{
			if (!isQuickSearchDefinitionChangeAllowed()) {
				throw new FMException(FMException.ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH);
			}
			this.backup();
			this.relationshipThreshold = threshold;
			this.setDirty();
		}
	}

	/**
	 * The type of the node must be "Static" or "Dynamic"
	 * to be able to set a different quick search definition. A local node
	 * without parent of type "NodesOnly" may also change its
	 * quick search definition. 
	 */
	private boolean isQuickSearchDefinitionChangeAllowed() {
		boolean allowed = false;
		if (this.node != null) {
			boolean nodeIsStaticOrDynamic = 
								FMNodeType.STATIC == this.node.getType() 
								|| FMNodeType.DYNAMIC == this.node.getType();
			boolean nodeIsLocalAndHasNoParentAndIsOfTypeNodesOnly = 
								node.isLocal() && node.getParentNodeID() == null 
								&& FMNodeType.NODESONLY == this.node.getType();
			allowed = nodeIsStaticOrDynamic || nodeIsLocalAndHasNoParentAndIsOfTypeNodesOnly;
		}
		return allowed;
	}
	
	/**
	 * Updates the internal data
	 */
	public void update(FolderNode sednaNode) 
	{
		this.defaultDMSResultListDefinitionId = sednaNode.getDefaultDMSResultListDefinitionId();
		this.defaultWFResultListDefinitionId = sednaNode.getDefaultWFResultListDefinitionId();
		this.fmThresholdAction = parseThresholdAction(sednaNode.getRelationshipThresholdAction());
		this.quickSearchDefinitionId = sednaNode.getQuickSearchDefinitionId();
		this.relationshipThreshold = sednaNode.getRelationshipThreshold();
	}
	
	/**
	 * A null or unrecognised server action becomes NONE.
	 */
	private FMThresholdAction parseThresholdAction(RelationshipThresholdAction action) {
		if (action == null) return FMThresholdAction.NONE;
		switch (action) {
		case LIMIT:
			return FMThresholdAction.LIMIT;
		case SUPPRESS:
			return FMThresholdAction.SUPPRESS;
		default:
			return FMThresholdAction.NONE;
		}
	}

	/**
	 * Only fields that differ are written back, so unchanged properties of the server model are
	 * not set again.
	 */
	public void save( FolderNode sednaNode )
	{
		if ( isDifferent( this.defaultDMSResultListDefinitionId , sednaNode.getDefaultDMSResultListDefinitionId() ) ) 
		{
			sednaNode.setDefaultDMSResultListDefinitionId( this.defaultDMSResultListDefinitionId );
		}
		
		if ( isDifferent( this.defaultWFResultListDefinitionId, sednaNode.getDefaultWFResultListDefinitionId() ) ) 
		{
			sednaNode.setDefaultWFResultListDefinitionId( this.defaultWFResultListDefinitionId );
		}
		
		// NONE maps to null, so a node saved with NONE ends up with a null server action.
		final RelationshipThresholdAction newRelationshipThresholdAction = parseThresholdAction(this.fmThresholdAction);
		// Enum constants are compared by identity, and null equals null here, so NONE against an
		// already null server action writes nothing.
		if ( newRelationshipThresholdAction != sednaNode.getRelationshipThresholdAction() ) 
		{
			sednaNode.setRelationshipThresholdAction( newRelationshipThresholdAction );
		}
		
		if ( isDifferent( this.quickSearchDefinitionId, sednaNode.getQuickSearchDefinitionId() ) ) 
		{
			sednaNode.setQuickSearchDefinitionId( this.quickSearchDefinitionId );
		}
		
		if ( this.relationshipThreshold != sednaNode.getRelationshipThreshold() ) 
		{
			sednaNode.setRelationshipThreshold( this.relationshipThreshold );
		}
	}

	/**
	 * Returns true if the two Strings are different. Also returns true if one String is null and the other is not
	 */
	private boolean isDifferent(String str1, String str2)  {
		if (str1 == null) return (str2 != null);
		return !str1.equals(str2);
	}

	/**
	 * Maps the threshold action to the Sedna model; NONE and null map to null.
	 */
	private RelationshipThresholdAction parseThresholdAction( FMThresholdAction action ) 
	{
		if (action == null) return null;
		if (FMThresholdAction.LIMIT == action) return RelationshipThresholdAction.LIMIT;
		if (FMThresholdAction.SUPPRESS == action) return RelationshipThresholdAction.SUPPRESS;
		
		return null;
	}
	
	private INodeGeneric getCorrespondingNode() {
		return this.node == null ? this.nodeDefinition : this.node;
	}

	/**
	 * Sets the persitent entity to the state dirty
	 */
	public void setDirty() 
	{
		this.dirty = true;
	}
	
	/**
	 * Resets dirty status.
	 */
	public void reset() {
		this.dirty  = false;
		this.changed = false;
	}

	/**
	 * Returns true if the corresponding FolderNode has been changed temporarily
	 * after last save operation.
	 * @return true if the corresponding FolderNode has been changed temporarily
	 * 		 after last save operation, false otherwise
	 */
	public boolean isDirty() 
	{
		return this.dirty;
	}

 	
	/**
	 * Returns true if the corresponding FolderNode and/or Folder has
	 * been changed.
	 * @return true if the corresponding FolderNode and/or Folder has
     *          been changed, false otherwise
	 */
	public boolean isChanged()
	{
		return this.changed;
	}
	
	/**
	 * Rolls back all made changes to the persistent entity if it is dirty
	 * or if the node's folder is not archived.
	 */

	public void rollback() {
		// A node whose folder is not archived is always restored, even when not dirty.
		boolean force = this.node != null && this.node.getFolder() != null && !this.node.getFolder().isArchived(); 
		
		if ((!isDirty() && !force) || this.backup == null) {
			return;
		}

		// Only these five fields are restored. Hit limit values live on the node and are not
		// reverted here.
		this.defaultDMSResultListDefinitionId = this.backup.defaultDMSResultListDefinitionId;
		this.defaultWFResultListDefinitionId = this.backup.defaultWFResultListDefinitionId;
		this.quickSearchDefinitionId = this.backup.quickSearchDefinitionId;
		this.relationshipThreshold= this.backup.relationshipThreshold;
		this.fmThresholdAction = this.backup.fmThresholdAction;
		this.changed = false;
		this.dirty = false;
	}
	
	/**
	 * Stores current values in a backup.
	 */
	public void backup()
	{
		this.changed = true;
		
		if (this.dirty) return;
		
		if (this.backup == null) {
			// The Node-typed constructor is used because it does not call backup itself, so
			// creating the holder cannot recurse.
			this.backup = new Presentation(this.session, this.node);
		}
				
		this.backup.defaultDMSResultListDefinitionId = this.defaultDMSResultListDefinitionId;
		this.backup.defaultWFResultListDefinitionId = this.defaultWFResultListDefinitionId;
		this.backup.quickSearchDefinitionId = this.quickSearchDefinitionId;
		this.backup.relationshipThreshold = this.relationshipThreshold;
		this.backup.fmThresholdAction = this.fmThresholdAction;
	}  
}
