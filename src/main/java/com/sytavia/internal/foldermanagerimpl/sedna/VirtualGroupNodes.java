package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.QuerySelectMode;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.FMQueryType;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.IVirtualGroupNode;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;
import com.sytavia.sedna.client.bluelineimpl.document.StringValue;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryOptions;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipTargetElement;

import de.sst.tools.BluelineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.logging.Log;

/**
 * The collection of virtual group nodes on one hierarchy level below a grouped node. It is built
 * from grouped attribute queries plus unsaved local changes. Adding or removing nodes through the
 * INodes interface is not supported.
 */
public class VirtualGroupNodes implements INodes {

	private static final Log logger = BluelineUtils.getLog(VirtualGroupNodes.class);

	// constants for schema type names and ordinals
	private static final int DOC_SCHEMA_ORDINAL = 2;
	private static final int COMPOUND_ENTITY_SCHEMA_ORDINAL = 3;
	private static final int PROCESS_SCHEMA_ORDINAL = 4;
	private static final String DOC_SCHEMA_NAME = "DOCUMENT";
	private static final String COMPOUND_ENTITY_SCHEMA_NAME = "COMPOUND_ENTITY";
	private static final String PROCESS_SCHEMA_NAME = "PROCESS";

	private final ISession session;

	/** Parent node of this collection (the grouped node or a virtual group node).
	 * It is set to null when the collection was removed from its parent */
	private INode parentNode;
	/** Grouped node with the descriptor ID(s) and resolve mode, which are used for virtual grouping */
	private final INode groupedParentNode;
	/** Hierarchy level of these collection nodes, this is the same as the index of the descriptor ID defined for the grouped parent
	 * Starts with 0 for the lowest level, increasing constantly for each higher level.
	 * Within a grouped node, the lowest level means that the node is grouped directly and the higher the level, the more parent virtual groups exist */
	private final int hierarchyLevel;
	/** ID of current descriptor */
	private String descriptorID = null;
	/** Descriptor of current level, which is used to retrieve values */
	private IDescriptor descriptor = null;
	/** Collection of virtual group nodes on this collection level */
	private List<VirtualGroupNode> virtualGroupNodesList;
	/** Collection of already locally removed elements, which should not lead to another call of {@link VirtualGroupNode#inOrDecrementInitializedElementCountLocally(FMLinkType, boolean)} */
	private List<RelationshipTargetElement> alreadyLocallyRemovedElements = new ArrayList<>(4);
	/** Collection of already locally added elements, which should not be duplicated by calling {@link #mergeLocallyAddedElements} */
	private List<Element> alreadyLocallyAddedElements = new ArrayList<>(4);
	/** Chain of descriptors representing the hierarchical descriptor sequence of the grouped node */
	private List<IDescriptor> descriptorChain = null;
	/** True when removal from parent was successful */
	private boolean removed = false;


	/**
	 * Starting point for virtual group nodes creation, i.e. the collection directly below the grouped node.
	 *  
	 * @param session	The session for which virtual group nodes are created
	 * @param parentNode			has to be the grouped node, otherwise an information log message is printed out and an <b>empty</b> collection is returned
	 * @throws SEDNABlueLineException if parentNode is null
	 */
	protected VirtualGroupNodes(ISession session, Node parentNode) {
		SednaUtil.checkParameterNotNull(parentNode, "parentNode");

		this.session = session;
		this.parentNode = parentNode;

		this.hierarchyLevel = 0;

		this.virtualGroupNodesList = new ArrayList<>(0);

		// Only a virtually grouped node whose resolve mode is not NEVER gets children. In every
		// other case the collection stays empty.
		if (parentNode.isVirtuallyGrouped() && parentNode.getResolveVirtualGroupMode() != ResolveVirtualGroupUIMode.NEVER) {
			this.groupedParentNode = parentNode;

			// With no descriptor IDs, nothing is queried and the list stays empty.
			if (this.groupedParentNode.getVirtualGroupDescriptorIDs().size() <= this.hierarchyLevel) {
				logger.debug("No descriptor ID defined for hierarchy level " + this.hierarchyLevel + ". Leaf node reached.");
			} else {
				this.initDescriptorFields();
				this.refresh();
			}
		} else {
			String message = parentNode.isVirtuallyGrouped() ? "The resolve mode is set to NEVER." 
					: "The parent node ('"+parentNode.getDisplayString()+"') for VirtualGroupNodes must be either another virtual group or the grouped node. "
							+ "But parent node is neither. Be sure to define descriptors for grouped node.";
			logger.info(message + " Initialize empty collection");
			// node is not virtually grouped or resolve mode is set to NEVER
			this.groupedParentNode = parentNode;
		}
	}

	/** Default constructor to create virtual group nodes for a {@link VirtualGroupNode}.
	 * <p>If resolve mode of the grouped node is set to NEVER, no child virtual groups are created.
	 * <p>If there are no descriptor IDs for further grouping (whereby the hierarchyLevel of the parent node has to be taken into account), no child virtual groups are generated.
	 * 
	 * @param parentNode			may not be <code>null</code>
	 * @throws FMException if a multi-value descriptor is found among the descriptor IDs of the grouped node
	 */
	protected VirtualGroupNodes(VirtualGroupNode parentNode) {
		this.session = parentNode.getSession();
		this.groupedParentNode = parentNode.getVirtualGroupParent();

		// The direct parent is a virtual group, so counting starts at 1 and adds one for each
		// further virtual group ancestor. Grouped node, then A, then B as parent gives level 2.
		INode currParent = (INode) parentNode.getParent();
		int level = 1; // one vrt group was detected (i.e. the direct parent)
		while (currParent.isVirtualGroup()) {
			currParent = (INode) currParent.getParent();
			level++;
		}
		this.hierarchyLevel = level;
		
		this.parentNode = parentNode;

		// A level equal to or above the number of descriptor IDs has no descriptor to group by, so
		// this collection is a leaf.
		if (this.hierarchyLevel < ((Node) this.groupedParentNode).getClientData().getVirtualGroupDescriptorIDs().size()
				&& this.groupedParentNode.getResolveVirtualGroupMode() != ResolveVirtualGroupUIMode.NEVER) {
			this.initDescriptorFields();
		} else {
			logger.debug("Either resolve mode is never or no descriptor ID defined for hierarchy level " + this.hierarchyLevel + ", which means leaf node reached.");
			// leaf node (no further descriptors to retrieve values for)
			this.descriptorID = null;
			this.descriptor = null;
			// Leaf collections hold an empty list and no descriptor.
			this.virtualGroupNodesList = new ArrayList<>(0);
		}
	}

	/** @return a collection of descriptor instances as they are used for virtual group hierarchy; first item in list is the lowest hierarchy level, i.e., being directly below the grouped parent */
	protected List<IDescriptor> getDescriptorChain() {
		// Returns an empty list while the chain has not been built yet.
		return Collections.unmodifiableList(this.descriptorChain != null ? this.descriptorChain : new ArrayList<>(0));
	}

	public int getIndex(VirtualGroupNode virtualGroupNode) {
		return this.virtualGroupNodesList.indexOf(virtualGroupNode);
	}

	/**
	 * groupNames[0] is the direct parent and the grouped node is stored last, but it is not
	 * printed. Rows run from the topmost virtual group down to the direct parent, and each row
	 * gets more line breaks and dashes. Level 2 with [B, A, G] yields "A" then "\n-B". Level 0
	 * yields an empty string.
	 */
	private String getHierarchyAsString() {
		INode currParent = this.parentNode;
		String[] groupNames = new String[this.hierarchyLevel+1];
		int i = 0;
		while(currParent.isVirtualGroup()) {
			groupNames[i] = currParent.getName();
			currParent = (INode) currParent.getParent();
			i++;
		}
		groupNames[i] = currParent.getName();

		StringBuilder hierarchyStringBuilder = new StringBuilder();
		int counter = 0;
		for (int r = this.hierarchyLevel-1; r >= 0; r--) {
			for (int c = 0; c < counter; c++) {
				hierarchyStringBuilder.append('\n').append('-');
			}
			hierarchyStringBuilder.append(groupNames[r]);
			counter++;
		}
		return hierarchyStringBuilder.toString();
	}

	/** Refresh the collection, either by merging only the local changes or by querying against the server and merging the local changes afterwards.
	 * <p>The server refresh does nothing if the grouped parent is not virtually grouped or its resolve mode is NEVER.
	 * @see #refresh()
	 */
	public void refresh(boolean onlyLocalChanges) {
		logger.debug((onlyLocalChanges ? "Local " : "Server ") + "refresh for node: " + this.parentNode.getName() + " at level " + this.hierarchyLevel + "\n" + this.getHierarchyAsString());
		if (onlyLocalChanges) {
			this.refreshWithLocalChanges();
		} else if (this.groupedParentNode.isVirtuallyGrouped() && this.parentNode.getResolveVirtualGroupMode() != ResolveVirtualGroupUIMode.NEVER) {
			this.initDescriptorFields();
			// Only real nodes or non-leaf virtual groups can hold child groups.
			if (this.parentNode instanceof Node || (this.parentNode.isVirtualGroup() && !((VirtualGroupNode) this.parentNode).isLeafNode())) {
				// only virtual groups or really created nodes may have virtual group node child nodes
				if (this.parentNode.isVirtualGroup()) {
					// the element counts are recalculated
					((VirtualGroupNode) this.getParentNode()).resetElementCounts();
				}
				// The tree is built only from the grouped node's collection. Lower collections are
				// filled while branches are added there.
				if (this.parentNode.equals(this.groupedParentNode)) {
					// the structure is built only on the collection of the grouped node

					// reset the collection by querying and adding elements again
					this.buildVirtualGroupStructure(this.queryAttributesFromServer());
					// Clearing the tracking lists lets this refresh merge the still-pending
					// local changes again onto fresh server counts.
					this.alreadyLocallyRemovedElements.clear();
					this.alreadyLocallyAddedElements.clear();
					this.mergeLocallyAddedElements();
					this.mergeLocallyRemovedElements(false);
				}
			}
		} else {
			logger.debug("The grouped parent of virtual group nodes collection is not virtually grouped, skip refresh");
		}
	}
	
	/**
	 * @return true if node was successfully removed from parent automatically
	 * @see #refresh(boolean)
	 */
	public boolean isRemoved() {
		return removed;
	}

	private IResultSet queryAttributesFromServer() {
		IResultSet resultSet = null;
		// skip folders which haven't been saved yet
		if (!this.groupedParentNode.getVirtualGroupDescriptorIDs().isEmpty() && !((Node) this.groupedParentNode).getFolder().isNew()) {
			try {
				if (this.groupedParentNode.getType().equals(FMNodeType.DYNAMIC)) {
					resultSet = this.queryAttributesFromServerForDynamicNode();
				} else {
					resultSet = this.queryAttributesFromServerForStaticNode();
				}
			} catch (SEDNABlueLineException e) {
				// The exception is wrapped so the node name appears in the message.
				throw new SEDNABlueLineException(String.format("Error while querying attributes from server for virtual groups of node %s", this.groupedParentNode.getName()), e);
			}
		}
		return resultSet;
	}

	private IResultSet queryAttributesFromServerForDynamicNode() {
		if (!this.groupedParentNode.getType().equals(FMNodeType.DYNAMIC)) {
			throw new FMException("The grouped parent node is not a dynamic node");
		}
		IResultSet resultSet = null;

		IQueryParameter queryParameter = this.groupedParentNode.getQueryParameter();
		// Both the query parameter and the query options are closed when the search returns.
		try (queryParameter) {
			IQueryOptions queryOptions = session.getDocumentServer().getClassFactory().createQueryOptions(session, 
					queryParameter.getStartDate(), queryParameter.getEndDate(),
					queryParameter.getVersionIdentifier(), false);
			try (queryOptions) {
				String sqlStatement = this.createSQLStatementForDynamicNode(queryParameter);
				((QueryOptions) queryOptions).setSelectMode(queryParameter.getSelectMode());
				queryOptions.setRetentionState(3);

				// && binds tighter than ||. The search is scoped to the folder for
				// ALL_REFERENCED_DOCS, or for an ItaQueryDefinition that searches in the folder.
				// Otherwise the search is global.
				boolean isRestrictedToFolder = this.groupedParentNode.getQueryDefinition().getType() == FMQueryType.ALL_REFERENCED_DOCS
						|| this.groupedParentNode.getQueryDefinition() instanceof ItaQueryDefinition &&
						((ItaQueryDefinition) this.groupedParentNode.getQueryDefinition()).isSearchInFolder();
				
				logger.debug(String.format("SQL statement before searching attributes for virtual groups of parent node '%s': %s ", this.groupedParentNode.getName(), sqlStatement));
				resultSet = isRestrictedToFolder ?
						session.getDocumentServer().searchAttributesInCompoundEntity(session, sqlStatement, ((Node) groupedParentNode).getFolder().getID(), null, false, queryOptions)
						: session.getDocumentServer().searchAttributes(session, sqlStatement, queryOptions);
			}
		}
		return resultSet;
	}

	private IResultSet queryAttributesFromServerForStaticNode() {
		if (!this.groupedParentNode.getType().equals(FMNodeType.STATIC)) { 
			throw new FMException("The grouped parent node is not a static node"); 
		}
		IResultSet resultSet = null;
		if (!((Node) this.groupedParentNode).getFolder().isNew()) {
			String sqlStatement = this.createSQLStatement();
			IQueryOptions queryOptions = session.getDocumentServer().getClassFactory().createQueryOptions(session, null, null, VersionIdentifier.CURRENT_VERSION, false);
			try (queryOptions) {
				((QueryOptions) queryOptions).setSelectMode(QuerySelectMode.SINGLE_VALUE_DESCRIPTORS_ONLY);
				queryOptions.setRetentionState(3);
				// The type is checked to be STATIC above, so the search is always limited to this
				// node's ID within its folder.
				String[] nodeIDs = this.groupedParentNode.getType().equals(FMNodeType.STATIC) ? new String[] {this.groupedParentNode.getID()} : null;
				resultSet = session.getDocumentServer().searchAttributesInCompoundEntity(session, sqlStatement, ((Node) this.groupedParentNode).getFolder().getID(), nodeIDs, false, queryOptions);
			}
		}
		return resultSet;
	}

	private void buildVirtualGroupStructure(IResultSet resultSet) {
		if (this.descriptorChain == null) {
			this.initDescriptorChain();
		}
		// first fill collection of nodes with new query result	
		if (resultSet == null || this.descriptorChain == null || !this.groupedParentNode.equals(getParentNode())) {
			// the resultSet is <null> if no query was executed
			this.virtualGroupNodesList = new ArrayList<>(0);
		} else {
			// if already nodes were existing, remember old nodes for later comparison to old nodes not present in new structure
			List<IVirtualGroupNode> nodeListBeforeRefresh = new ArrayList<>();
			// The snapshot is taken before any row is processed. Groups from the previous
			// structure that no row revisits are removed afterwards.
			this.collectAllVrtGrpNodesRecursively(this.groupedParentNode, nodeListBeforeRefresh);

			// collection of visited nodes in order to be able to get the deleted nodes at the end
			List<IVirtualGroupNode> visitedNodes = new ArrayList<>(this.virtualGroupNodesList.size());
			// Sized for the worst case of one new node per column per row.
			List<IVirtualGroupNode> newCreatedNodes = new ArrayList<>(resultSet.getColumnCount() * resultSet.getRowCount());
			for (int row = 0; row < resultSet.getRowCount(); row++) {
				// process one row in the result
				processResultSetRow(resultSet, visitedNodes, newCreatedNodes, row);
			}
			// empty result, so the collection is empty
			if (resultSet.getRowCount() == 0) {
				// A query with no rows empties this level. Old nodes are still detached below,
				// because none of them was visited.
				this.virtualGroupNodesList = new ArrayList<>(0);
			}

			// remove deleted nodes
			removeAllUnvisitedVirtualNodesFromList(visitedNodes, nodeListBeforeRefresh);
		}
	}

	/** Parses one row of the result set and creates a node for each column value.
	 * @param resultSet		must be valid result set and not <null>
	 * @param visitedNodes	must be a valid existing list
	 * @param newCreatedNodes must be a valid existing list
	 * @param rowIndex		must be a valid row count of resultSet
	 */
	private void processResultSetRow(IResultSet resultSet, List<IVirtualGroupNode> visitedNodes, List<IVirtualGroupNode> newCreatedNodes, int rowIndex) {
		// List with values for the current branch
		List<IValue> valuesCurrBranch = new ArrayList<>(resultSet.getColumnCount());

		// get the values for current branch
		addColumnValuesOfCurrentBranchToList(resultSet, rowIndex, valuesCurrBranch);
		
		// determine the position of the link type column (there is no count column for external queries)
		boolean isExternalQueryDefinedForGroupedNode = false;
		// If the query parameter cannot be read, the query is treated as not external, so the
		// column layout with a trailing count is assumed.
		try(var queryParameter = this.groupedParentNode.getQueryParameter()) {
			isExternalQueryDefinedForGroupedNode = queryParameter.isExternalQuery();
		} catch (FMException ex) {
			logger.error("Cannot retrieve the information if query parameter of grouped node has an external query defined");
		}
		// Result columns are one per descriptor, then SCHEMA_TYPE, then COUNT(*), but the COUNT(*)
		// column is left out for external queries. So the link type sits second from last with a
		// count and last without one. With two descriptors and a count there are 4 columns:
		// indexes 0 and 1 hold values, 2 the schema type, 3 the count.
		int indexDecrementForLinkType = isExternalQueryDefinedForGroupedNode ? 1 : 2;

		// ... afterwards get the value representing the link type of the IO	
		FMLinkType linkType = resolveLinkType(resultSet.getValues(rowIndex, resultSet.getColumnCount() - indexDecrementForLinkType).get(0));

		// finally get the last value representing the count of IO for current branch
		int count = 0;
		// For external queries the count stays 0. Because the check below accepts count >= 0, such
		// branches are still added, each with a count of 0.
		if(!isExternalQueryDefinedForGroupedNode) {
			count = resolveCount(resultSet.getValues(rowIndex, resultSet.getColumnCount() - 1).get(0));
		}

		// resolveCount returns -1 and resolveLinkType returns null when a value cannot be read.
		// Either one skips the whole row.
		if (linkType != null && count >= 0) {
			// add only if link type and count could be resolved
			this.addBranchToStructure(valuesCurrBranch, linkType, count, visitedNodes, newCreatedNodes);
		} else {
			logger.warn("Cannot add branch because link type and/or count could not be read from result set.");
		}

	}

	/** Add all non-SCHEMA_TYPE values, one per column to valuesCurrBranch
	 * @param resultSet			must not be <null>
	 * @param row				must be a valid row of the resultSet
	 * @param valuesCurrBranch	must not be <null>
	 * @throws SEDNABlueLineException if the number of values for the above conditions are not the same as the number of descriptors in the descriptor chain
	 */
	private void addColumnValuesOfCurrentBranchToList(IResultSet resultSet, int row, List<IValue> valuesCurrBranch) {
		// Reading stops at the first SCHEMA_TYPE column or after one value per descriptor. An
		// empty value list is stored as null, so positions stay aligned with the descriptor chain.
		for (int col = 0; col < resultSet.getColumnCount() && col < this.descriptorChain.size() && !resultSet.getResultColumns().get(col).getName().contains("SCHEMA_TYPE"); col++) {
			List<IValue> value = resultSet.getValues(row, col);
			if (value.isEmpty()) {
				valuesCurrBranch.add(null);
			} else {
				valuesCurrBranch.add(value.get(0));
			}
		}
		// A mismatch aborts the whole structure build rather than adding a partial branch.
		if (valuesCurrBranch.size() != this.descriptorChain.size()) {
			throw new SEDNABlueLineException(String.format("Could not create branch in virtual group node structure because number of values for branch in ResultSet (%d) differs from number of descriptors in descriptor chain (%d)", valuesCurrBranch.size(), this.descriptorChain.size()));
		}
	}

	/** Remove all nodes in collection virtualGroupNodesBeforeRefresh, that are not contained in collection visitedNodes. 
	 * @param visitedNodes					must be a valid existing list
	 * @param virtualGroupNodesBeforeRefresh may be <null> or empty, thereby no action is taken
	 */
	private static void removeAllUnvisitedVirtualNodesFromList(List<IVirtualGroupNode> visitedNodes, List<IVirtualGroupNode> virtualGroupNodesBeforeRefresh) {
		// Any previous node that was not revisited is detached together with its whole subtree.
		if (virtualGroupNodesBeforeRefresh != null && !virtualGroupNodesBeforeRefresh.isEmpty()){
			for (IVirtualGroupNode currNode : virtualGroupNodesBeforeRefresh) {
				if (!visitedNodes.contains(currNode)) {
					removeFromStructure((VirtualGroupNode) currNode);
				}
			}
		}
	}

	/** Detach this node collection from its parent. 
	 * <p>For that the {@link #virtualGroupNodesList} has to be empty, otherwise a warning is logged.
	 * @return true if the collection was removed
	 * @see #removeAllUnvisitedVirtualNodesFromList(List, List)
	 */
	private boolean removeFromStructure() {
		boolean success = false;
		INode parent = this.parentNode;
		String parentName = parent != null ? parent.getName() : "null";
		if (this.virtualGroupNodesList.isEmpty()) {
			this.parentNode = null;
			this.removed = true;
			success = true;
		} else {
			logger.warn("Cannot remove this nodes collection from parent (" + parentName + "), because it still has virtual groups, see hierarchy: " + getHierarchyAsString());
		}
		return success;
	}

	/** Collects all touched recursive virtual group nodes of provided parent node into provided nodeList <br>
	 * If nodeList is null, a new one is initialiazed. If nodeList already contains elements the result will be appended to nodeList.
	 * @param parent 	must not be <code>null</code>
	 * @param nodeList	may be <code>null</code> and the result lists is modified!
	 */
	@SuppressWarnings("null")
	private void collectAllVrtGrpNodesRecursively(INode parent, List<IVirtualGroupNode> nodeList) {
		List<IVirtualGroupNode> list = nodeList;
		if (list == null) {
			list = new ArrayList<>(this.groupedParentNode.getVirtualGroupDescriptorIDs().size());
		}
		boolean hasTouchedVirtGrpNodes = parent instanceof Node ? ((Node) parent).hasTouchedVirtualChildNodes() : ((VirtualGroupNode) parent).hasTouchedVirtualGroupNodes();
		// Depth-first, parents are added before their descendants. Only children that hasTouched
		// reports are walked.
		if (hasTouchedVirtGrpNodes) {
			INodes currNodes = parent instanceof Node ? ((Node) parent).getVirtualGroupNodes() : ((VirtualGroupNode) parent).getVirtualGroupNodes(true);
			for (int i = 0; i < currNodes.getCount(); i++) {
				IVirtualGroupNode currNode = (IVirtualGroupNode) currNodes.getItem(i);
				list.add(currNode);
				this.collectAllVrtGrpNodesRecursively(currNode, list);
			}
		}
	}

	/** Resolve count from the provided value.
	 * @param valueFromResultSet must not be <null>
	 * @return count of current branch or -1 in case the provided value was not valid
	 */
	private static int resolveCount(IValue valueFromResultSet) {
		int count = -1;
		if (valueFromResultSet instanceof LongValue) {
			// The long is parsed through its string form. A count above Integer.MAX_VALUE makes
			// parseInt throw NumberFormatException.
			count = Integer.parseInt(valueFromResultSet.getStringRepresentation());
		} else if (valueFromResultSet instanceof IntegerValue) {
			// defensive programming, normally the DB returns always a long value since COUNT(*) is used
			count = ((IntegerValue) valueFromResultSet).getValue();
		} else {
			logger.warn(String.format("Cannot resolve count. Detected unknown or unsupported value type (%s) when building virtual group structure", valueFromResultSet.getClass().getSimpleName()));
		}
		return count;
	}

	/** Resolve link type from schema type. It should normally not be <null>. 
	 * If it is <null>, no branch may be added to structure.
	 * @param valueInResultSet must not be <null>
	 * @return linkType from schema type or <null> if provided value was not valid
	 */
	protected static FMLinkType resolveLinkType(IValue valueInResultSet) {
		FMLinkType linkType = null;
		// Ordinals 2, 3 and 4 map to DOCUMENT, FOLDER and TASK. Any other ordinal leaves the link
		// type null, so the branch is not added.
		if (valueInResultSet instanceof IntegerValue) {
			// this is the typical case, since the schema type ordinal is use for simplicity in SQL statements
			int schemaTypeOrdinal = ((IntegerValue) valueInResultSet).getValue();
			switch (schemaTypeOrdinal) {
			case DOC_SCHEMA_ORDINAL: linkType = FMLinkType.DOCUMENT;
			break;
			case COMPOUND_ENTITY_SCHEMA_ORDINAL: linkType = FMLinkType.FOLDER;
			break;
			case PROCESS_SCHEMA_ORDINAL: linkType = FMLinkType.TASK;
			break;
			default : logger.warn(String.format("Cannot add branch. Detected unknown or unsupported schema type ordinal value (%s) when building virtual group structure", schemaTypeOrdinal));
			break;
			}
		} else if (valueInResultSet instanceof StringValue) {
			// as defensive programming
			String schemaTypeName = ((StringValue) valueInResultSet).getValue();
			switch (schemaTypeName) {
			case DOC_SCHEMA_NAME : linkType = FMLinkType.DOCUMENT;
			break;
			case COMPOUND_ENTITY_SCHEMA_NAME : linkType = FMLinkType.FOLDER;
			break;
			case PROCESS_SCHEMA_NAME : linkType = FMLinkType.TASK;
			break;
			default: logger.warn(String.format("Cannot resolve link type. Detected unknown or unsupported schema type name value (%s) when building virtual group structure", schemaTypeName));
			break;
			}
		} else {
			logger.warn(String.format("Cannot resolve link type because value type %s is not as expected.", valueInResultSet.getClass().getSimpleName()));
		}
		return linkType;
	}

	/** Add a branch to the existing structure including potentially adding new nodes and increasing the count of existing ones.
	 * <p>If nodes were already visited during this refresh, the provided count is added to their count, otherwise their counts are reset and overwritten.
	 * @param sqlValues must not be empty or <null> (otherwise no action is taken)
	 * @param linkType defines the owned element to add
	 * @param elementCount is the element count calculated by the server
	 * @param visitedNodes may be <null>
	 * @param newCreatedNodes is the list that has been already created for building the virtual group nodes
	 */
	private void addBranchToStructure(List<IValue> sqlValues, FMLinkType linkType, int elementCount, List<IVirtualGroupNode> visitedNodes, List<IVirtualGroupNode> newCreatedNodes) {
		List<IVirtualGroupNode> visitedExistingVrtGroups = visitedNodes;
		if (sqlValues != null && !sqlValues.isEmpty()) {
			if (visitedExistingVrtGroups == null) {
				visitedExistingVrtGroups = new ArrayList<>(this.virtualGroupNodesList.size());
			}
			// A branch always starts at the grouped node's collection, even when this is a
			// lower-level collection.
			VirtualGroupNodes currLevel = this.parentNode.equals(this.groupedParentNode) ? this : (VirtualGroupNodes) this.groupedParentNode.getVirtualGroupNodes();
			List<String> resolvedNames = new ArrayList<>(sqlValues.size());

			for (int i = 0; i < sqlValues.size(); i++) {
				IValue currValue = sqlValues.get(i);

				if (currLevel.virtualGroupNodesList == null) {
					currLevel.virtualGroupNodesList = new ArrayList<>();
				}
				// check if such a node already exists, otherwise add new node
				final VirtualGroupNode potentialNewGroup = new VirtualGroupNode(currLevel, this.session, this.descriptorChain.get(i), currValue == null ? null : currValue.getStringRepresentation());
				// The candidate node is built first so that the name derived from the value can be
				// used for the lookup. It is dropped if a group with that name or SQL value
				// already exists.
				VirtualGroupNode existingNode = (VirtualGroupNode) currLevel.getItemByName(potentialNewGroup.getName());
				if (existingNode == null) {
					// add new node to structure 
					currLevel.virtualGroupNodesList.add(potentialNewGroup);
					// sortVirtualGroups returns a new list, so it must be assigned back. Adding to
					// the old list after this line would not show up.
					currLevel.virtualGroupNodesList = sortVirtualGroups(currLevel.virtualGroupNodesList);
					currLevel = (VirtualGroupNodes) potentialNewGroup.getVirtualGroupNodes(true);
					resolvedNames.add(potentialNewGroup.getName());
					// set count for newly added node
					potentialNewGroup.setElementCountForType(linkType, elementCount);
					newCreatedNodes.add(potentialNewGroup);
				} else {
					currLevel = mergeAttributeToVirtualGroup(linkType, elementCount, newCreatedNodes, visitedExistingVrtGroups, resolvedNames, existingNode);
				}
			}
			logger.debug(String.format("Added branch %s sucessfully", resolvedNames.stream().collect(Collectors.joining(", "))));
		}
	}

	/** Merges the count of linkType attribute into provided existing VirtualGroupNode
	 * @param linkType		defines the owned element
	 * @param elementCount	is the element count calculated by the server
	 * @param newCreatedNodes is the list with nodes created so far
	 * @param visitedExistingVrtGroups is the list with already visited virtual groups so far
	 * @param resolvedNames is the list with resolved names so far
	 * @param existingNode	must not be null
	 * @return child collection of the provided existingNode for further merging
	 */
	private static VirtualGroupNodes mergeAttributeToVirtualGroup(FMLinkType linkType, int elementCount, List<IVirtualGroupNode> newCreatedNodes, List<IVirtualGroupNode> visitedExistingVrtGroups,
			List<String> resolvedNames, VirtualGroupNode existingNode) {
		// The first time an existing node is met in this refresh, its old counts are cleared and
		// overwritten with the server count. Nodes met again in later rows, or created earlier in
		// this refresh, accumulate counts instead.
		if (!visitedExistingVrtGroups.contains(existingNode) && !newCreatedNodes.contains(existingNode)) {
			existingNode.resetElementCounts();
			existingNode.setElementCountForType(linkType, elementCount);
		} else {
			// add the count to the count of the node already handled in this refresh
			int prevCountForType = existingNode.getElementCountForecastByLinkType(linkType);
			existingNode.setElementCountForType(linkType, prevCountForType + elementCount);
		}
		// Only pre-existing nodes are recorded as visited. Newly created ones are never in the
		// snapshot taken before the refresh, so they are never removed as unvisited.
		visitedExistingVrtGroups.add(existingNode);
		VirtualGroupNodes currLevel = (VirtualGroupNodes) existingNode.getVirtualGroupNodes(true);
		resolvedNames.add(existingNode.getName());
		return currLevel;
	}

	private String createSQLStatement() {
		if (this.descriptorChain == null) {
			this.initDescriptorChain();
		}
		if (this.descriptorChain == null || this.descriptorChain.isEmpty()) {
			throw new SEDNABlueLineException("Cannot create SQL statement for virtual grouping because no descriptors were passed");
		}
		String descriptorNames = this.descriptorChain.stream().map(IDescriptor::getQueryLiteral).collect(Collectors.joining(", "));
		// GROUP BY uses column positions 1 to n+1, covering every descriptor column plus
		// SCHEMA_TYPE but not COUNT(*). With 3 descriptors this gives "1, 2, 3, 4". The order must
		// match the SELECT list built above.
		String groupBy = IntStream.rangeClosed(1, this.descriptorChain.size()+1).mapToObj(Integer::toString).collect(Collectors.joining(", "));
		// The static statement carries no WHERE clause. Its scope comes from the folder ID and
		// node ID passed to searchAttributesInCompoundEntity.
		try (IQueryParameter queryParameter = this.groupedParentNode.getQueryParameter()) {
			VirtualGroupNode.generateSQLWhereClause(null, this.groupedParentNode, queryParameter);
		}
		return String.format("SELECT %s, SCHEMA_TYPE, COUNT(*) FROM v$TargetCrs GROUP BY %s;", descriptorNames, groupBy);
	}

	private String createSQLStatementForDynamicNode(IQueryParameter queryParameter) {
		if (this.descriptorChain == null) {
			this.initDescriptorChain();
		}
		if (this.descriptorChain == null || this.descriptorChain.isEmpty()) {
			throw new SEDNABlueLineException("Cannot create SQL statement for virtual grouping because no descriptors were passed");
		}

		String descriptorNames = this.descriptorChain.stream().map(IDescriptor::getQueryLiteral).collect(Collectors.joining(", "));
		String dbNames = getDatabasesAsString(queryParameter);
		String dynamicNodeWhereStatement = VirtualGroupNode.generateSQLWhereClause(null, this.groupedParentNode, queryParameter);
		String groupByValue = IntStream.rangeClosed(1, this.descriptorChain.size()+1).mapToObj(Integer::toString).collect(Collectors.joining(", "));

		// Leaving out COUNT(*) here is what makes processResultSetRow read the link type from the
		// last column for external queries.
		String optionalCount = queryParameter.isExternalQuery() ? "" : ", COUNT(*)";
		return String.format("SELECT %s, SCHEMA_TYPE%s FROM %s %s GROUP BY %s;", descriptorNames, optionalCount, dbNames, dynamicNodeWhereStatement, groupByValue);
	}

	/** @throws SEDNABlueLineException if there is a descriptor ID which cannot be resolved to at least one of the descriptor types (internal and external descriptor) */
	private void initDescriptorChain() {
		// Chain order follows the descriptor ID order, so index i is hierarchy level i. An
		// external descriptor is tried before an internal one. Each row must hold exactly one
		// value per level, which is why multi-value descriptors are rejected.
		if (this.descriptorChain == null) {
			List<IDescriptor> descriptors = new ArrayList<>(this.groupedParentNode.getVirtualGroupDescriptorIDs().size());
			if (this.parentNode.getVirtualGroupDescriptorIDs() != null) {
				for (String descID : this.groupedParentNode.getVirtualGroupDescriptorIDs()) {
					IDescriptor currDescriptor = this.session.getDocumentServer().getDescriptor(descID, this.session);
					if (currDescriptor == null) {
						currDescriptor = this.session.getDocumentServer().getInternalDescriptor(this.session, descID);
					}
					if (currDescriptor == null) {
						throw new SEDNABlueLineException("Could not find descriptor for ID " + descID);
					} else if (currDescriptor.getMultiValueType() != 0) {
						logger.error("The descriptor IDs in grouped node contain an ID of an multivalue descriptor. These are not allowed for virtual group nodes.");
						throw new FMException(FMException.ERR_MULTIVAL_DESC_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
					}
					descriptors.add(currDescriptor);
				}
			}
			this.descriptorChain = descriptors;
		}
	}

	/** Merge only local changes into current collection without a server query (=partial refresh) */
	private void refreshWithLocalChanges() {
		// This partial refresh sends no server query.
		if (this.parentNode.isVirtualGroup() || (this.parentNode instanceof Node) && this.parentNode.isVirtuallyGrouped()) {
			// only child virtual groups or really created grouped nodes may have virtual group node child nodes
			// therefore, the other nodes are not checked
			this.mergeLocallyAddedElements();
			this.mergeLocallyRemovedElements(true);
		}
	}

	/** Sort the virtual groups by name, the group for unset values is moved to the front.
	 * @param virtGrpNodesList must be a valid existing list
	 * @return <em>new</em> list sorted by group name (<b>virtGrpNodesList is not modified</b>)
	 */
	private List<VirtualGroupNode> sortVirtualGroups(List<VirtualGroupNode> virtGrpNodesList) {
		// The sort is by name with String's natural, case-sensitive order. Rotating the sublist up
		// to and including the not-set group by minus its index moves that group to the front and
		// keeps the others in order. Sorted [A, B, N, C], with N as the not-set group, becomes [N,
		// A, B, C].
		final List<VirtualGroupNode> virtGrpNodesListToSort = virtGrpNodesList.stream().sorted(Comparator.comparing(INodeGeneric::getName)).collect(Collectors.toList());
		
		final String notSetValue = VirtualGroupNode.getNotSetValueMsg(session);
		final IVirtualGroupNode notSetVirtualGroupNode = virtGrpNodesListToSort.stream().filter(e -> e.getName().equals(notSetValue)).findFirst().orElse(null);
		if (notSetVirtualGroupNode != null) {
			final int indexOfNotSetName = virtGrpNodesListToSort.indexOf(notSetVirtualGroupNode); 
			if (indexOfNotSetName >= 0) {
				Collections.rotate(virtGrpNodesListToSort.subList(0, virtGrpNodesListToSort.lastIndexOf(notSetVirtualGroupNode)+1), -indexOfNotSetName);
			}
		}
		return virtGrpNodesListToSort;
	}

	/** Initialize fields for the current hierarchy level of collection. */
	private void initDescriptorFields() {
		// Level i uses descriptor ID i. With no ID for this level, descriptorID and descriptor
		// stay null, marking a leaf.
		if (this.parentNode.getVirtualGroupDescriptorIDs().size() <= this.hierarchyLevel) {
			logger.debug("No descriptor ID defined for hierarchy level " + this.hierarchyLevel + ". Leaf node reached.");
		} else {
			this.descriptorID = this.parentNode.getVirtualGroupDescriptorIDs().get(this.hierarchyLevel);
			if (this.descriptorID == null) {
				throw new SEDNABlueLineException("Could not find descriptor ID for hierarchy level " + this.hierarchyLevel);
			}
			this.descriptor = this.session.getDocumentServer().getDescriptor(this.descriptorID, this.session);
			if (this.descriptor == null) {
				this.descriptor = this.session.getDocumentServer().getInternalDescriptor(this.session, this.descriptorID);
			}
			if (this.descriptor == null) {
				throw new SEDNABlueLineException("Could not find descriptor for ID " + this.descriptorID);
			} else if (this.descriptor.getMultiValueType() != 0) {
				logger.error("The descriptor IDs in grouped node contain an ID of an multivalue descriptor. These are not allowed for virtual group nodes.");
				throw new FMException(FMException.ERR_MULTIVAL_DESC_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
			}
		}
	}

	/** Refresh the collection by querying against the server and merging locally changed elements afterwards. */
	protected void refresh() {
		this.refresh(false);
	}

	/** Resolves all locally removed elements of the grouped parent node.
	 * @param linkType link type of removed elements, where <code>null</code> simply means no filter on the linkType for the result
	 * @return collection of removed elements represented by relationship target elements */
	private List<RelationshipTargetElement> resolveLocallyRemovedElements(FMLinkType linkType) {
		Node grpParentNode = (Node) this.groupedParentNode;
		final List<RelationshipTargetElement> removedElements = new ArrayList<>(4);
		// Local changes are considered only when the grouped node, its elements and the element
		// collection are all dirty. Otherwise the result is empty.
		if (grpParentNode.isDirty() && grpParentNode.hasTouchedElements() && ((Elements) grpParentNode.getElements()).isDirty()) {
			for (int i = 0; i < grpParentNode.getElements().getCount2(); i++) {
				Element e = (Element) grpParentNode.getElements().getItem2(i);
				boolean elementIsRemovedFromThisGroup = e.isRemoved();
				if (elementIsRemovedFromThisGroup && (linkType == null || e.getLinkType().equals(linkType))) {
					removedElements.add(e.getSednaObject().getTargetElement());
				}
			}
			// add the removed relationships of the elements collection
			removedElements.addAll(((Elements) grpParentNode.getElements()).getRemovedElements().stream().map(Relationship::getTargetElement).filter(e -> (linkType == null || Objects.equals(Element.parse(e), linkType))).collect(Collectors.toList()));
		}
		return Collections.unmodifiableList(removedElements);
	}

	/** Resolves the locally added elements of the grouped parent node.
	 * @param linkType link type of added elements, where null simply means no filter for the result
	 * @return collection of added or moved elements, which should be merged with a server query result in the virtual grouping hierarchy */
	private List<Element> resolveLocallyAddedElements(FMLinkType linkType) {
		Node grpParentNode = (Node) this.groupedParentNode;
		final List<Element> addedOrMovedObjects = new ArrayList<>(4);
		if (grpParentNode.isDirty() && grpParentNode.hasTouchedElements() && ((Elements) grpParentNode.getElements()).isDirty()) {
			for (int i = 0; i < grpParentNode.getElements().getCount2(); i++) {
				Element e = (Element) grpParentNode.getElements().getItem2(i);
				// Moved elements count as added, just like new ones.
				boolean elementIsAddedToThisGroup = e.isNew() || e.isMoved();
				if (elementIsAddedToThisGroup && (linkType == null || e.getLinkType().equals(linkType))) {
					addedOrMovedObjects.add(e);
				}
			}
		}
		return Collections.unmodifiableList(addedOrMovedObjects);
	}

	/** Merge locally added element groups into the virtual groups hierarchy */
	private void mergeLocallyAddedElements() {
		// A virtual group parent resolves its own locally added elements.
		List<Element> locallyAddedElements = this.parentNode.isVirtualGroup() ? ((VirtualGroupNode) this.parentNode).resolveLocallyAddedElements(null) : resolveLocallyAddedElements(null);
		if (locallyAddedElements != null) {
			for (Element localElement : locallyAddedElements) {
				// Prevents counting the same element twice across repeated local refreshes, until
				// a server refresh clears the list.
				if (!this.alreadyLocallyAddedElements.contains(localElement)) { //prevent adding the already locally added element to the group again
					this.mergeLocallyAddedElement(localElement);
				}
			}
		} else {
			logger.warn("Either locallyAddedElements or distinctDescriptorSQLValues parameter is <null>. Cannot merge local changes.");
		}
	}

	/** Merge one additional locally created or moved element into the tree structure of this collection, one level per descriptor.
	 * If there are no descriptors the empty collection remains unchanged.
	 * @param localElement must not be <code>null</code>
	 */
	private void mergeLocallyAddedElement(Element localElement) {
		String link = localElement.getLink();
		if (link != null && !link.isEmpty()) {
			IInformationObject object = session.getDocumentServer().getInformationObjectByID(link, this.session);
			// Only the grouped node's collection merges, and only after the descriptor chain
			// exists. Each level on the element's path is incremented. An element with values (A,
			// X) adds 1 to A and 1 to A/X.
			if (object != null && this.parentNode instanceof Node && this.descriptorChain != null) {
				VirtualGroupNodes parentNodes = this;
				for (IDescriptor currDescriptor : this.descriptorChain) {
					IVirtualGroupNode currNode = this.mergeLocalElementToVrtGrpStructure(localElement, object, parentNodes, currDescriptor);
					parentNodes = (VirtualGroupNodes) currNode.getVirtualGroupNodes();
				}
			}
			// else the collection stays empty
		}
	}

	/** Add locally added element to provided parentNodes according to value of provided currDescriptor for the current level in the grouping hierarchy.
	 * @param localElement must not be <code>null</code>
	 * @param infoObject must not be <code>null</code>
	 * @param parentNodes must not be <code>null</code>
	 * @param currDescriptor must not be <code>null</code>
	 * @return the newly added virtual group (with one element count) or the existing virtual group with the incremented count
	 */
	private IVirtualGroupNode mergeLocalElementToVrtGrpStructure(Element localElement, IInformationObject infoObject, VirtualGroupNodes parentNodes, IDescriptor currDescriptor) {
		SednaUtil.checkParameterNotNull(localElement, "localElement");
		SednaUtil.checkParameterNotNull(infoObject, "infoObject");
		SednaUtil.checkParameterNotNull(parentNodes, "parentNodes");
		SednaUtil.checkParameterNotNull(currDescriptor, "currDescriptor");

		String sqlValue = VirtualGroupNode.convertValueToSQLValue(session, infoObject, currDescriptor);
		if (parentNodes.virtualGroupNodesList == null) {
			parentNodes.virtualGroupNodesList = new ArrayList<>(1);
		}
		// Matching is by SQL value only, not by display name as in getItemByName. A null value
		// matches a group whose SQL value is null.
		VirtualGroupNode currNode = parentNodes.virtualGroupNodesList.stream().filter(e -> Objects.equals(sqlValue, e.getSQLValue(false))).findFirst().orElse(null);

		FMLinkType linkType = InformationObject.getLinkTypeForInformationObject(infoObject);
		if (currNode == null) {
			// add a new virtual group node to the collection of virtual group nodes
			VirtualGroupNode virtualGroupNodeForLocallyAddedElement = new VirtualGroupNode(parentNodes, session, currDescriptor, sqlValue);
			virtualGroupNodeForLocallyAddedElement.setFromLocalElement(true);
			// initialize count (without any count server resolution)
			virtualGroupNodeForLocallyAddedElement.setElementCountForType(linkType, 1);
			parentNodes.virtualGroupNodesList.add(virtualGroupNodeForLocallyAddedElement);
			parentNodes.virtualGroupNodesList = sortVirtualGroups(parentNodes.virtualGroupNodesList);
			currNode = virtualGroupNodeForLocallyAddedElement;
		} else {
			// increment the count of the existing virtual group
			currNode.inOrDecrementInitializedElementCountLocally(linkType, true);
		}
		// Recorded on the collection of this level, not on the collection that started the merge.
		parentNodes.alreadyLocallyAddedElements.add(localElement);
		return currNode;
	}

	/** Merge locally removed elements into the virtual groups model */
	private void mergeLocallyRemovedElements(boolean onlyLocalChanges) {
		List<RelationshipTargetElement> locallyRemovedElements = this.parentNode.isVirtualGroup() ? ((VirtualGroupNode) this.parentNode).resolveLocallyRemovedElements(null) : resolveLocallyRemovedElements(null);
		for (RelationshipTargetElement localElement : locallyRemovedElements) {
			// Duplicates are detected by information object ID. Leaf collections have no
			// descriptor and skip all removals.
			if (alreadyLocallyRemovedElements.stream().noneMatch(e -> e.getSchemaObjectReference().getInformationObjectId().equals(localElement.getSchemaObjectReference().getInformationObjectId())) && this.descriptor != null) {
				try {
					IDocumentID docID = VirtualGroupNode.getDocIDForTargetElement(session, localElement);
					if (docID != null && docID.getID() != null) {
						IInformationObject object = session.getDocumentServer().getInformationObjectByID(docID.getID(), this.session);
						if (object != null) {
							FMLinkType linkType = InformationObject.getLinkTypeForInformationObject(object);
							refreshAllVirtualGroupsForRemovedInformationObject(onlyLocalChanges, localElement, object, linkType);
						}
					} else {
						logger.warn(String.format("Cannot merge locally removed element, because ID was not obtainable for localElement %s ", localElement));
					}
				} catch (SEDNABlueLineException e) {
					logger.warn("Cannot merge locally removed element for getting distinct descriptor values for virtual groups", e);
				}
			}
		}
	}

	private void refreshAllVirtualGroupsForRemovedInformationObject(boolean onlyLocalChanges, RelationshipTargetElement localElement, IInformationObject object, FMLinkType linkType) {
		SednaUtil.checkParameterNotNull(localElement, "localElement");
		SednaUtil.checkParameterNotNull(object, "object");
		SednaUtil.checkParameterNotNull(linkType, "linkType");
		// The group is found by the object's value for this level's descriptor.
		String nameValue = VirtualGroupNode.convertValueToNameValue(session, object.getDescriptor(this.descriptor));
		logger.info("Refresh count for virtual group node " + nameValue);
		VirtualGroupNode nodeWithThatName = (VirtualGroupNode) this.getItemByName(nameValue);
		if (nodeWithThatName != null) {
			nodeWithThatName.inOrDecrementInitializedElementCountLocally(linkType, false);
			// When a group's count drops to 0, the group is removed. On a full refresh it is also
			// detached from the tree.
			if (nodeWithThatName.getElementCountForecast() == 0) {
				// the group has no elements anymore
				nodeWithThatName.remove();
				if (!onlyLocalChanges) {
					// on a partial refresh the node is not removed from the hierarchy
					removeFromStructure(nodeWithThatName);
				}
			}
			// Recursion repeats the decrement along the same path in the child levels.
			if (nodeWithThatName.hasTouchedVirtualGroupNodes() && !nodeWithThatName.isLeafNode()) {
				((VirtualGroupNodes) nodeWithThatName.getVirtualGroupNodes()).refreshAllVirtualGroupsForRemovedInformationObject(onlyLocalChanges, localElement, object, linkType);
			}
		}

		// store handled element to exclude it from merging again
		this.alreadyLocallyRemovedElements.add(localElement);
	}

	/**
	 * Gets database names of the query parameter as comma separated string if the grouped node is dynamic, otherwise
	 * v$TargetCrs is used.
	 * <p>Dynamic: If no database names are defined in the query parameter, a regular expression is used to retrieve the databases from the query to execute. If this fails too, v$TargetCrs is used.</p>
	 */
	private String getDatabasesAsString(IQueryParameter queryParameter) {
		String databases = "v$TargetCrs";
		if (this.groupedParentNode.getType() == FMNodeType.DYNAMIC
				&& this.groupedParentNode.getQueryDefinition().getType() != FMQueryType.ALL_REFERENCED_DOCS) {
			String[] dbNames = queryParameter.getDatabaseNames();
			if (dbNames != null && dbNames.length != 0) {
				databases = String.join(", ", dbNames);
			} else {
				logger.debug("No database was defined for query parameter of node " + (this.parentNode != null ? this.parentNode.getName() : ""));
				String queryToExecute = queryParameter.getQueryToExecute();
				// If the query contains WHERE in any case, the captured part ends before " WHERE".
				// Without WHERE it runs to the end. "SELECT * FROM DB1, DB2 WHERE X=1" yields
				// "DB1, DB2". The pattern itself is case-sensitive, so a lower-case from or where
				// leaves the default v$TargetCrs.
				String queryWhereSuffixPattern = queryToExecute.toUpperCase().contains("WHERE") ? "(?= WHERE) .+" : ""; // positive look-ahead for optional suffix with where clause
				String dbPattern = ".+ FROM (.*)" + queryWhereSuffixPattern; // database part optional
				Pattern pattern = Pattern.compile(dbPattern);
				Matcher m = pattern.matcher(queryToExecute);
				if (m.find() && m.groupCount() == 1) {
					databases = m.group(1);
				}
			}
		}
		return databases;
	}

	protected int getHierarchyLevel() {
		return this.hierarchyLevel;
	}

	public INode getParentNode() {
		return this.parentNode;
	}

	@Override
	public int getCount() {
		return this.virtualGroupNodesList.size();
	}

	@Override
	public INode getItem(int index) {
		return this.virtualGroupNodesList.get(index);
	}

	@Override
	public INode getItemByID(String id) {
		// Virtual group nodes are not persisted, so they have no ID.
		throw new FMException("Cannot get a virtual group node by ID, because virtual group nodes are not persisted and have no ID");
	}

	public INode getItemByName(String name) {
		// Matches a node by display name or by SQL value.
		return this.virtualGroupNodesList.stream().filter(e -> e.getName().equals(name) || (e.getSQLValue(false) != null && e.getSQLValue(false).equals(name))).findFirst().orElse(null);
	}

	public INode addNew(FMNodeType nodeType) {
		throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void remove(int index) {
		throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void removeByID(String id) {
		throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void removeAll() {
		throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
	}

	/** Remove the provided node from structure, as well as all node childs from the same structure.
	 * @param virtualGroupNode must not be <code>null</code>
	 * @return true if all nodes were successfully removed from their parent
	 */
	protected static boolean removeFromStructure(VirtualGroupNode virtualGroupNode) {
		boolean success = true;
		// generally recurse into sub-levels
		if (virtualGroupNode.hasTouchedVirtualGroupNodes()) {
			// recurse, so the collection is empty when the parent is deleted
			for (int i = virtualGroupNode.getVirtualGroupNodes(true).getCount() - 1; i >= 0; i--) {
				success &= removeFromStructure((VirtualGroupNode) virtualGroupNode.getVirtualGroupNodes(true).getItem(i));
			}
		}
		if (!virtualGroupNode.isRemoved()) {
			virtualGroupNode.remove();
		}
		VirtualGroupNodes parentNodes = virtualGroupNode.getParentNodes();
		// Without a parent collection holding nodes, only the node's own remove() runs, and the
		// result stays false.
		if (parentNodes != null && parentNodes.virtualGroupNodesList != null && !parentNodes.virtualGroupNodesList.isEmpty()) {
			success &= parentNodes.virtualGroupNodesList.remove(virtualGroupNode);
			
			virtualGroupNode.removeFromParent();
			
			// An emptied parent collection detaches itself from its own parent.
			if (parentNodes.getCount() == 0) {
				parentNodes.removeFromStructure();
			}
		} else {
			success = false;
		}
		return success;
	}

	/** @return ID to retrieve the descriptor for on current collection level or <code>null</code> if it is leaf-node */
	public String getDescriptorID() {
		return this.descriptorID;
	}

	/** Find and return virtual group with provided SQL value
	 * @param sqlValue may be <code>null</code>
	 * @return virtual group matching provided value or <code>null</code> if not found
	 */
	protected VirtualGroupNode getItemBySQLValue(String sqlValue) {
		// Null-safe comparison, so null finds the group with a null SQL value.
		return this.virtualGroupNodesList.stream().filter(e -> Objects.equals(e.getSQLValue(false), sqlValue)).findFirst().orElse(null);
	}

}
