/*
 * Wraps a server search-result transfer object so callers can read its mixed hits (agent jobs,
 * application metadata, folders, groups, roles, users, information objects and reporting query
 * results) as client model objects. The constructor registers, for each hit type, the index the
 * DTO assigns to that type together with a converter that wraps each transfer item in the matching
 * Impl class bound to the session. Reporting results are pulled later through the inherited
 * getTypedHitList using the same index, and the overall hit order comes from the DTO's order list.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.UserData;

import java.util.List;

/**
 * Implementation of the InformationObjectSearchResult interface
 */
public class InformationObjectSearchResultImpl extends
		MixedTypeSearchResultImpl<InformationObjectSearchResultData, InformationObject>
		implements InformationObjectSearchResult {

	private static final long serialVersionUID = -2895479077573743468L;

	private List<ApplicationMetaData> applicationMetadata;
	private List<FolderNode> folderNodes;
	private List<User> users;
	private List<Role> roles;
	private List<Group> groups;
	private List<InformationObject> informationObjects;
	private List<AgentJob> agentJobs;
	/**
	 * Cache for getReportingQueryResults; null means the list has not been built yet.
	 */
	private List<ReportingQueryResult> reportingQueryResults;

	/**
	 * The two trailing nulls go to the base constructor unchanged; only the session and DTO carry
	 * data here.
	 */
	InformationObjectSearchResultImpl(SEDNASessionBean session,
			InformationObjectSearchResultData dto) {

		super(session, dto, null, null);

		// With a total hit count of zero no hit type is registered, so no converters are attached
		// to this result.
		if (dto.getTotalHitCount() > 0) {

			// Every registration below follows one pattern: the DTO's index for a type plus a
			// ConvertingIterable over that type's hit list, whose convert ignores the index
			// argument and only wraps the item.
			registerHitType(dto.getAgentJobIndex(),
					new ConvertingIterable<AgentJob, AgentJobData>(dto
							.getAgentJobsSearchHits()) {

						@Override
						protected AgentJob convert(SEDNASessionBean session,
								AgentJobData agentJobData, int index) {

							return new AgentJobImpl(session, agentJobData);
						}
					});

			registerHitType(
					dto.getApplicationMetadataIndex(),
					new ConvertingIterable<ApplicationMetaData, ApplicationMetadataData>(
							dto.getAppMDSearchHits()) {

						@Override
						protected ApplicationMetaData convert(
								SEDNASessionBean session,
								ApplicationMetadataData applicationMetadataData,
								int index) {

							return new ApplicationMetadataImpl(session,
									applicationMetadataData);
						}
					});

			registerHitType(dto.getFolderNodeIndex(),
					new ConvertingIterable<FolderNode, FolderNodeData>(dto
							.getFolderSearchHits()) {

						@Override
						protected FolderNode convert(SEDNASessionBean session,
								FolderNodeData folderNodeData, int index) {

							return new FolderNodeImpl(session, folderNodeData);
						}
					});

			registerHitType(dto.getGroupIndex(),
					new ConvertingIterable<Group, GroupData>(dto
							.getGroupSearchHits()) {

						@Override
						protected Group convert(SEDNASessionBean session,
								GroupData groupData, int index) {

							return new GroupImpl(session, groupData);
						}
					});

			registerHitType(dto.getRoleIndex(),
					new ConvertingIterable<Role, RoleData>(dto
							.getRoleSearchHits()) {

						@Override
						protected Role convert(SEDNASessionBean session,
								RoleData roleData, int index) {

							return new RoleImpl(session, roleData);
						}
					});

			registerHitType(dto.getUserIndex(),
					new ConvertingIterable<User, UserData>(dto
							.getUserSearchHits()) {

						@Override
						protected User convert(SEDNASessionBean session,
								UserData userData, int index) {

							return new UserImpl(session, userData);
						}
					});

			// Information-object hits come from the generic getSearchHits list rather than a
			// type-specific getter like the other hit types.
			registerHitType(
					dto.getInformationObjectIndex(),
					new ConvertingIterable<InformationObject, InformationObjectData>(
							dto.getSearchHits()) {

						@Override
						protected InformationObject convert(
								SEDNASessionBean session,
								InformationObjectData informationObjectData,
								int index) {

							return new InformationObjectImpl<InformationObjectData>(
									session, informationObjectData);
						}
					});

			// This index is the one getReportingQueryResults later passes to getTypedHitList, so
			// both must stay in step.
			registerHitType(
					dto.getReportingResultIndex(),
					new ConvertingIterable<ReportingQueryResult, ReportingQueryResultData>(
							dto.getReportingQueryResults()) {

						@Override
						protected ReportingQueryResult convert(
								SEDNASessionBean session,
								ReportingQueryResultData reportingQueryResultData,
								int index) {

							return new ReportingQueryResultImpl(session,
									reportingQueryResultData);
						}
					});

		}
	}

	/**
	 * Synchronized so that concurrent first calls build the list once; every later call returns
	 * the same cached list instance.
	 */
	public synchronized List<ReportingQueryResult> getReportingQueryResults() {

		if (reportingQueryResults == null) {

			// Looks up the hits registered under the reporting result index in the constructor.
			reportingQueryResults = getTypedHitList(dto
					.getReportingResultIndex());
		}

		return reportingQueryResults;
	}

	/**
	 * Hit codes are returned in the order the DTO's order list gives them, which fixes the
	 * sequence in which mixed hits are presented.
	 */
	@Override
	protected Iterable<Integer> getSortedHitCodes() {

		return dto.getOrderList();
	}
}
