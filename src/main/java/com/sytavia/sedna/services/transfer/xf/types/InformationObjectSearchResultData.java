/*
 * Carries the outcome of one search that can return several kinds of objects at once: information
 * objects, users, groups, roles, folder nodes, application metadata, agent jobs and reporting
 * query results each get their own list. Each list has a matching int offset, and an integer order
 * list records the sequence in which hits were found across the lists. The class holds no logic of
 * its own. Whoever fills it must keep the lists, the offsets and the order list consistent,
 * because nothing here checks them against each other.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.List;

/**
 * Search result for an InformationObject search.
 */
public class InformationObjectSearchResultData extends AbstractSearchResultData {

	/**
	 * Fixed identifier for Java serialization. Changing it makes previously serialized instances
	 * of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 8879008983082445904L;

	/**
	 * the informationObjects found
	 */
	private List<InformationObjectData> searchHits;

	// holds the other elements found by the search
	private List<UserData> userSearchHits;
	/**
	 * The group, role, folder, application metadata, agent job and reporting lists follow the same
	 * pattern as the user list. Each stays null until its setter is called, and its getter hands
	 * back the stored list itself, so changes made through it show up in this object.
	 */
	private List<GroupData> groupSearchHits;
	private List<RoleData> roleSearchHits;

	private List<FolderNodeData> folderSearchHits;
	private List<ApplicationMetadataData> appMDSearchHits;
	private List<AgentJobData> agentJobsSearchHits;
	private List<ReportingQueryResultData> reportingQueryResults;

	// store the offset of each list
	private int informationObjectIndex;
	/**
	 * The offsets are plain ints that default to 0, so an offset that was never set reads as zero.
	 * The class never adjusts an offset when its list is replaced.
	 */
	private int userIndex;
	private int groupIndex;
	private int roleIndex;
	private int folderNodeIndex;
	private int applicationMetadataIndex;
	private int agentJobIndex;
	private int reportingResultIndex;

	/**
	 * list to store the actual order of the elements found by the search
	 */
	private List<Integer> orderList;

	/**
	 * @return the search results
	 */
	public List<InformationObjectData> getSearchHits() { return searchHits; }

	/**
	 * @param searchHits the search results to set
	 */
	public void setSearchHits(List<InformationObjectData> searchHits) { this.searchHits = searchHits; }

	/**
	 * Returns the list passed to setUserSearchHits, or null if none was set. No copy is made.
	 */
	public List<UserData> getUserSearchHits() {
		return userSearchHits;
	}

	public List<GroupData> getGroupSearchHits() {
		return groupSearchHits;
	}

	public List<RoleData> getRoleSearchHits() {
		return roleSearchHits;
	}

	public List<FolderNodeData> getFolderSearchHits() {
		return folderSearchHits;
	}

	public List<ApplicationMetadataData> getAppMDSearchHits() {
		return appMDSearchHits;
	}

	public void setUserSearchHits(List<UserData> userSearchHits) {
		this.userSearchHits = userSearchHits;
	}

	public void setGroupSearchHits(List<GroupData> groupSearchHits) {
		this.groupSearchHits = groupSearchHits;
	}

	public void setRoleSearchHits(List<RoleData> roleSearchHits) {
		this.roleSearchHits = roleSearchHits;
	}

	public void setFolderSearchHits(List<FolderNodeData> folderSearchHits) {
		this.folderSearchHits = folderSearchHits;
	}

	public void setAppMDSearchHits(List<ApplicationMetadataData> appMDSearchHits) {
		this.appMDSearchHits = appMDSearchHits;
	}

	/**
	 * Stores the reference as given. Replacing a hit list later does not update this order list.
	 */
	public void setOrderList(List<Integer> orderList) {
		this.orderList = orderList;
	}

	/**
	 * This is the only getter in the class that carries IgnoreWSCheck. Its setter has no such
	 * annotation.
	 */
	@IgnoreWSCheck
	public List<Integer> getOrderList() {
		return orderList;
	}

	public int getInformationObjectIndex() {
		return informationObjectIndex;
	}

	public void setInformationObjectIndex(int informationObjectIndex) {
		this.informationObjectIndex = informationObjectIndex;
	}

	public int getUserIndex() {
		return userIndex;
	}

	public void setUserIndex(int userIndex) {
		this.userIndex = userIndex;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getRoleIndex() {
		return roleIndex;
	}

	public void setRoleIndex(int roleIndex) {
		this.roleIndex = roleIndex;
	}

	public int getFolderNodeIndex() {
		return folderNodeIndex;
	}

	public void setFolderNodeIndex(int folderNodeIndex) {
		this.folderNodeIndex = folderNodeIndex;
	}

	public int getApplicationMetadataIndex() {
		return applicationMetadataIndex;
	}

	public void setApplicationMetadataIndex(int applicationMetadataIndex) {
		this.applicationMetadataIndex = applicationMetadataIndex;
	}

	public int getAgentJobIndex() {
		return agentJobIndex;
	}

	public void setAgentJobIndex(int agentJobIndex) {
		this.agentJobIndex = agentJobIndex;
	}

	/**
	 * The agent job accessors sit apart from the other hit list accessors but work the same way.
	 */
	public List<AgentJobData> getAgentJobsSearchHits() {
		return agentJobsSearchHits;
	}

	public void setAgentJobsSearchHits(List<AgentJobData> agentJobsSearchHits) {
		this.agentJobsSearchHits = agentJobsSearchHits;
	}

	public int getReportingResultIndex() {
		return reportingResultIndex;
	}

	public void setReportingResultIndex(int reportingResultIndex) {
		this.reportingResultIndex = reportingResultIndex;
	}

	/**
	 * Reporting results use their own offset, reportingResultIndex, above. No code here ties that
	 * offset to this list's size.
	 */
	public List<ReportingQueryResultData> getReportingQueryResults() {
		return reportingQueryResults;
	}

	public void setReportingQueryResults(List<ReportingQueryResultData> reportingQueryResults) {
		this.reportingQueryResults = reportingQueryResults;
	}
	
}
