/*
 * Exposes a directory node's query definition through the client query-definition interface,
 * reading and writing most values straight through to the query definition of the node's
 * underlying object. Database IDs are handled differently: the constructor caches them converted
 * to external IDs, and setDatabases checks the external IDs against the session before storing the
 * matching internal IDs on the node. Setters for values kept by the base class first call its
 * matching Internal method and copy the resulting value to the node only when that call returns
 * true. Referencing-query settings, the search-in-directory flag and the external database view
 * are forwarded to the DirectoryNode itself.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.compoundentities.INodeQueryDefinition;
import com.sytavia.blueline.compoundentities.SearchRangeUnit;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.QueryRangeUnit;

import de.serac.bluelineimpl.interfaces.IInternalQueryDefinitionBase;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class NodeQueryDefinition extends QueryDefinitionBase implements INodeQueryDefinition, IInternalQueryDefinitionBase {
	/**
	 * External database IDs, the form getDatabases returns; the node's query definition holds
	 * internal IDs.
	 */
	private String[] databases;
	private DirectoryNode node;

	public NodeQueryDefinition(DirectoryNode directoryNode) {
		super(directoryNode.getSession());
		this.node = directoryNode;
		FolderNode dirNode = directoryNode.getSednaObject();
		// Base-class values are initialised from the node's query definition before the databases
		// are read.
		initValues(dirNode.getQueryDefinition());

		this.databases = dirNode.getQueryDefinition().getContentRepositories();
		// A node without content repositories yields an empty array, so getDatabases does not
		// return null after construction.
		if (this.databases == null)
			this.databases = new String[0];

		// make sure to return external IDs for databases
		for (int i = 0; i < this.databases.length; i++)
			this.databases[i] = Database.getExternalDatabaseId(this.databases[i]);
	}

	@Override
	public String getSQLStatement() {
		// Read from the node on every call, so changes made to the node's query definition
		// elsewhere show here too.
		return node.getSednaObject().getQueryDefinition().getSearchStatement();
	}

	public void setSQLStatement(String sqlStatement) {
		node.getSednaObject().getQueryDefinition().setSearchStatement(sqlStatement);
	}

	@Override
	public int getHitLimit() {
		return node.getSednaObject().getQueryDefinition().getHitLimit();
	}

	public void setHitLimit(int hitLimit) {
		node.getSednaObject().getQueryDefinition().setHitLimit(hitLimit);
	}

	@Override
	public int getTimeout() {
		return node.getSednaObject().getQueryDefinition().getTimeout();
	}

	public void setTimeout(int timeOut) {
		node.getSednaObject().getQueryDefinition().setTimeout(timeOut);
	}

	@Override
	public String[] getDatabases() {
		return databases;
	}

	public void setDatabases(String[] databases) {
		// Every ID is resolved before anything is written: with ["A", "B"] and no database "B",
		// the exception is thrown at "B" and both the node and the cached array stay unchanged.
		String[] crs = new String[databases.length];
		for (int i = 0; i < databases.length; i++) {

			IDatabase db = node.getSession().getDatabase(databases[i]);
			if (db == null)
				throw new SEDNABlueLineException("Database with ID \"" + databases[i] + "\" does not exist.");
			// Assumes the session returns this client's Database implementation, whose internal ID
			// is what the node stores.
			crs[i] = ((Database) db).getInternalID();
		}

		// The node receives the internal IDs, while the caller's array of external IDs is cached
		// as given.
		node.getSednaObject().getQueryDefinition().setContentRepositories(crs);

		this.databases = databases;
	}

	@Override
	public SearchRangeUnit getSearchRangeUnit() {
		// Node units without a client counterpart come back as UNKNOWN.
		switch (node.getSednaObject().getQueryDefinition().getSearchRangeUnit()) {
		case DAY:
			return SearchRangeUnit.DAY;
		case MONTH:
			return SearchRangeUnit.MONTH;
		case YEAR:
			return SearchRangeUnit.YEAR;
		case FIXRANGE:
			return SearchRangeUnit.FIXRANGE;
		case FIXSTART:
			return SearchRangeUnit.FIXSTART;
		default:
			return SearchRangeUnit.UNKNOWN;
		}
	}

	public void setSearchRangeUnit(SearchRangeUnit searchRangeUnit) {
		QueryRangeUnit unit;
		// The reverse mapping; UNKNOWN and any other unlisted unit throw, so UNKNOWN from the
		// getter cannot be written back.
		switch (searchRangeUnit) {
		case DAY:
			unit = QueryRangeUnit.DAY;
			break;
		case MONTH:
			unit = QueryRangeUnit.MONTH;
			break;
		case YEAR:
			unit = QueryRangeUnit.YEAR;
			break;
		case FIXRANGE:
			unit = QueryRangeUnit.FIXRANGE;
			break;
		case FIXSTART:
			unit = QueryRangeUnit.FIXSTART;
			break;
		default:
			throw new SEDNABlueLineException("Invalid search range: " + searchRangeUnit);
		}

		node.getSednaObject().getQueryDefinition().setSearchRangeUnit(unit);
	}

	@Override
	public int getSearchRangeCount() {
		return node.getSednaObject().getQueryDefinition().getSearchRangeCount();
	}

	public void setSearchRangeCount(int searchRangeCount) {
		node.getSednaObject().getQueryDefinition().setSearchRangeCount(searchRangeCount);
	}

	@Override
	public Date getSearchRangeStart() {
		return node.getSednaObject().getQueryDefinition().getSearchRangeStart();
	}

	public void setSearchRangeStart(Date searchRangeStart) {
		node.getSednaObject().getQueryDefinition().setSearchRangeStart(searchRangeStart);
	}

	@Override
	public Date getSearchRangeEnd() {
		return node.getSednaObject().getQueryDefinition().getSearchRangeEnd();
	}

	public void setSearchRangeEnd(Date searchRangeEnd) {
		node.getSednaObject().getQueryDefinition().setSearchRangeEnd(searchRangeEnd);
	}

	@Override
	public boolean isCurrentVersionOnly() {
		// Derived from the base class's version identifier, not from the node.
		return VersionIdentifier.CURRENT_VERSION.equals(getVersionIdentifier());
	}

	public void setCurrentVersionOnly(boolean currentVersionOnly) {
		// False selects EXACT_VERSION, not any other identifier.
		if (currentVersionOnly)
			setVersionIdentifier(VersionIdentifier.CURRENT_VERSION);
		else
			setVersionIdentifier(VersionIdentifier.EXACT_VERSION);
	}

	@Override
	public void setPeriodType(SearchPeriodType periodType) {
		// Only period types valid for nodes are accepted; the error message lists them,
		// comma-separated.
		boolean periodTypeInvalid = !isPeriodTypeSupportedForNodes(periodType);

		if (periodTypeInvalid) {
			throw new SEDNABlueLineException("Could not set search period type '" + periodType
					+ "' because it is not allowed. " + "Valid values are:\n"
					+ Arrays.stream(QueryDefinitionBase.getValidPeriodTypesForNodes()).map(Enum::toString).collect(
							Collectors.joining(",")));
		}

		// The node gets the base class's stored period type, converted to the node's enum.
		if (setPeriodTypeInternal(periodType))
			node.getSednaObject().getQueryDefinition().setPeriodType(SednaUtil.convertSearchPeriodType(getPeriodType()));
	}

	@Override
	public void setVersionIdentifier(VersionIdentifier versionIdentifier) {
		// One version identifier drives two node flags, both read back from the base class after
		// it accepted the value.
		if (setVersionIdentifierInternal(versionIdentifier)) {
			node.getSednaObject().getQueryDefinition().setCurrentVersionOnly(isCurrentVersionOnly());
			node.getSednaObject().getQueryDefinition().setLatestVersionOnly(isLatestVersionOnly());
		}
	}

	@Override
	public void setRootTaskOnly(boolean rootTaskOnly) {
		if (setRootTaskOnlyInternal(rootTaskOnly))
			node.getSednaObject().getQueryDefinition().setRootTaskOnly(isRootTaskOnly());
	}

	@Override
	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		// The base class's set is converted to the workflow enum before it is stored on the node.
		if (setTaskStatusesInternal(taskStatuses))
			node.getSednaObject().getQueryDefinition()
					.setTaskStatuses(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class, getTaskStatuses()));
	}

	@Override
	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		if (setReminderStatusesInternal(reminderStatuses))
			node.getSednaObject().getQueryDefinition()
					.setReminderStatuses(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ReminderStatus.class, getReminderStatuses()));
	}

	@Override
	public void setRetentionState(int retentionState) {
		// The retention state is stored on the node as its trash behaviour, as derived by the base
		// class.
		if (setRetentionStateInternal(retentionState))
			node.getSednaObject().getQueryDefinition().setQueryTrashBehaviour(getQueryTrashBehavior());
	}

	@Override
	public void setMaxHits(int maxHits) {
		// Stored as the node's max limit, which is separate from the hit limit set by setHitLimit.
		if (setMaxHitsInternal(maxHits))
			node.getSednaObject().getQueryDefinition().setMaxLimit(maxHits);
	}

	@Override
	public void setInformationObjectTypes(InformationObjectType[] informationObjectTypes) {
		// The node receives the schema types the base class derived from the given information
		// object types.
		if (setInformationObjectTypesInternal(informationObjectTypes))
			node.getSednaObject().getQueryDefinition().setSchemaTypes(getSchemaTypes());
	}

	@Override
	public void setExtendedFrom(String extendedFrom) {
		if (setExtendedFromInternal(extendedFrom))
			node.getSednaObject().getQueryDefinition().setExtendedFrom(extendedFrom);
	}

	@Override
	public void setExtendedWhere(String extendedWhere) {
		if (setExtendedWhereInternal(extendedWhere))
			node.getSednaObject().getQueryDefinition().setExtendedWhere(extendedWhere);
	}
	
	public List<String> getReferencingDatabases()
	{
		// Referencing settings live on the DirectoryNode rather than on its query definition, so
		// these accessors only forward.
		return node.getReferencingDatabases();
	}

	public void setReferencingDatabases(List<String> databaseIds)
	{
		node.setReferencingDatabases(databaseIds);
	}

	public String getReferencingSQLStatement()
	{
		return node.getReferencingSQLStatement();
	}

	public void setReferencingSQLStatement(String referencingSQLStatement)
	{
		node.setReferencingSQLStatement(referencingSQLStatement);
	}

	public ReferencingDocumentType getReferencingDocumentType()
	{
		return node.getReferencingDocumentType();
	}

	public void setReferencingDocumentType(ReferencingDocumentType referencingDocumentType)
	{
		node.setReferencingDocumentType(referencingDocumentType);
	}

	public ReferencingQueryType getReferencingQueryType()
	{
		return node.getReferencingQueryType();
	}

	public void setReferencingQueryType(ReferencingQueryType referencingQueryType)
	{
		node.setReferencingQueryType(referencingQueryType);
	}

	public String getReferencingDocumentId()
	{
		return node.getReferencingDocumentId();
	}

	public void setReferencingDocumentId(String referencingDocumentId)
	{
		node.setReferencingDocumentId(referencingDocumentId);
	}

	public Optional<Boolean> isSearchAllReferencedDatabases()
	{
		return node.isSearchAllReferencedDatabases();
	}

	public void setSearchAllReferencedDatabases(Boolean searchAllReferencedDatabases)
	{
		node.setSearchAllReferencedDatabases(searchAllReferencedDatabases);		
	}
	
	public Optional<Boolean> isReferencingSpecifiedVersionOnly()
	{
		return node.isReferencingSpecifiedVersionOnly();
	}
	
	public void setReferencingSpecifiedVersionOnly(Boolean referencingSpecifiedVersionOnly)
	{
		node.setReferencingSpecifiedVersionOnly(referencingSpecifiedVersionOnly);		
	}
	
	public List<String> getReferencingNodeIds()
	{
		return node.getReferencingNodeIds(); 
	}
	
	public void setReferencingNodeIds(List<String> referencingNodeIds)
	{
		node.setReferencingNodeIds(referencingNodeIds);
	}
	
	@Override
	public boolean isSearchInDirectoryObject()
	{
		// Maps to the node's search-in-directory flag.
		return node.isSearchInDirectory();
	}
	
	public void setSearchInDirectoryObject(boolean searchInDir)
	{
		node.setSearchInDir(searchInDir);
	}
	
	@Override
	public String getExternalDatabaseView()
	{
		// Forwarded to the node, which keeps the external database view name.
		return node.getExternalDatabaseView();
	}
	
	public void setExternalDatabaseView(String viewName)
	{
		node.setExternalDatabaseView(viewName);
	}
}
