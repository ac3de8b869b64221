/*
 * Client-side audit query whose order-by statements are stored on an AuditQuery2Data transfer
 * object and converted between client wrappers and transfer data on each get and set. A nested
 * fluent builder collects filter values across calls. In build, it asks the session's audit trail
 * factory for a new query and copies the collected values onto it. Collection values are copied
 * only when they were set, while scalar and string values are always written, even when left at 0
 * or null.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AuditQuery2Data;
import com.sytavia.sedna.services.transfer.xf.types.OrderByStatementData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of audit query
 */
public class AuditQueryImpl extends AbstractAuditQueryImpl<AuditQuery2Data> {

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = 2038039730285765852L;

	/**
	 * Hidden constructor
	 *
	 * @param sessionBean, The session bean
	 * @param dto  the AuditQuery2Data
	 */
	AuditQueryImpl(SEDNASessionBean sessionBean, AuditQuery2Data dto) {
		super(sessionBean, dto);
	}


	@Override
	public void setOrderByStatements(List<OrderByStatement> orderByStatements) {
		// Each statement must be an OrderByStatementImpl, because it is cast to reach its transfer
		// data. A null list fails on size() before anything changes, and a failed cast midway
		// leaves the stored list untouched, since the new list is only set after the loop. A valid
		// list replaces the stored statements completely rather than adding to them.
		List<OrderByStatementData> dtoList = new ArrayList<>(orderByStatements.size());
		for (OrderByStatement statement : orderByStatements) {
			dtoList.add(((OrderByStatementImpl) statement).getDTO());
		}

		dto.setOrderByStatements(dtoList);
	}

	public List<OrderByStatement> getOrderByStatements() {
		// Each call wraps the stored transfer entries in new OrderByStatementImpl objects bound to
		// this query's session and returns them in a fresh list. Adding to or removing from the
		// returned list therefore does not change the query; setOrderByStatements is needed for
		// that.
		List<OrderByStatementData> baseStatementList = dto.getOrderByStatements();
		List<OrderByStatement> clientStatementList = new ArrayList<OrderByStatement>(baseStatementList.size());
		for (OrderByStatementData baseStatment : baseStatementList) {
			OrderByStatement clientStatement = new OrderByStatementImpl(getSEDNASession(), baseStatment);
			clientStatementList.add(clientStatement);
		}
		return clientStatementList;
	}



	/**
	 * Keeps its state after build, so calling build again reuses the same collected values for
	 * another query.
	 */
	public static final class AuditQueryBuilder {
		/**
		 * Int fields that are never set stay 0, and build writes that 0 to the query as well.
		 */
		private int operationTypeStartNr;
		private int operationTypeEndNr;
		/**
		 * Stays null until a number is supplied, which tells build to leave the new query's own
		 * operation type numbers alone.
		 */
		private Set<Integer> operationTypeNrs;
		private Set<Integer> auditCategoryNrs;
		private String description;
		private Set<AuditTargetReference> target1References;
		private Set<AuditTargetReference> target2References;
		private Set<AuditTargetReference> target3References;
		private Date startDate;
		private Date endDate;
		private List<String> userIds;
		private List<String> userLoginNames;
		private List<String> deputyIds;
		private List<String> deputyLoginNames;
		private List<String> roleIds;
		private List<OrderByStatement> orderByStatements;
		private int hitLimit;
		private AuditNumericId numericId1;
		private String string1;
		private String string2;
		private String string3;
		private String objectName;

		private AuditQueryBuilder() {
		}

		public AuditQueryBuilder withOperationTypeStartNr(int operationTypeStartNr) {
			this.operationTypeStartNr = operationTypeStartNr;
			return this;
		}

		public AuditQueryBuilder withOperationTypeEndNr(int operationTypeEndNr) {
			this.operationTypeEndNr = operationTypeEndNr;
			return this;
		}

		public AuditQueryBuilder withOperationTypeNrs(Set<Integer> operationTypeNrs) {
			// Null or empty input is ignored. The first non-empty set is stored as the caller's
			// own instance, and later sets or addOperationTypeNr calls add into that same
			// instance; for example, {1,2} then {2,3} leaves {1,2,3}.
			if (operationTypeNrs != null && !operationTypeNrs.isEmpty()) {
				if (this.operationTypeNrs != null) {
					this.operationTypeNrs.addAll(operationTypeNrs);
				} else {
					this.operationTypeNrs = operationTypeNrs;
				}
			}
			return this;
		}

		public AuditQueryBuilder addOperationTypeNr(int operationTypeNr) {
			// Creates a HashSet on first use, and duplicates collapse, so adding 5 twice keeps one
			// entry.
			if (operationTypeNrs == null) {
				operationTypeNrs = new HashSet<>();
			}
			operationTypeNrs.add(operationTypeNr);
			return this;
		}

		public AuditQueryBuilder withAuditCategoryNrs(Set<Integer> auditCategoryNrs) {
			// Follows the same merge rules as withOperationTypeNrs: null or empty input is
			// ignored, and later numbers join the first stored set.
			if (auditCategoryNrs != null && !auditCategoryNrs.isEmpty()) {
				if (this.auditCategoryNrs != null) {
					this.auditCategoryNrs.addAll(auditCategoryNrs);
				} else {
					this.auditCategoryNrs = auditCategoryNrs;
				}
			}
			return this;
		}

		public AuditQueryBuilder addAuditCategoryNr(int auditCategoryNr) {
			if (auditCategoryNrs == null) {
				auditCategoryNrs = new HashSet<>();
			}
			auditCategoryNrs.add(auditCategoryNr);
			return this;
		}

		public AuditQueryBuilder withDescription(String description) {
			this.description = description;
			return this;
		}

		public AuditQueryBuilder withTarget1References(Set<AuditTargetReference> target1References) {
			this.target1References = target1References;
			return this;
		}

		public AuditQueryBuilder withTarget2References(Set<AuditTargetReference> target2References) {
			this.target2References = target2References;
			return this;
		}

		public AuditQueryBuilder withTarget3References(Set<AuditTargetReference> target3References) {
			this.target3References = target3References;
			return this;
		}

		public AuditQueryBuilder withStartDate(Date startDate) {
			this.startDate = startDate;
			return this;
		}

		public AuditQueryBuilder withEndDate(Date endDate) {
			this.endDate = endDate;
			return this;
		}

		public AuditQueryBuilder withUserIds(List<String> userIds) {
			// Unlike the set methods, the list setters replace whatever was collected, including
			// with null; addUserId("a") followed by withUserIds(["b"]) leaves only ["b"].
			this.userIds = userIds;
			return this;
		}

		public AuditQueryBuilder addUserId(String userId) {
			// Lists keep insertion order and duplicates, so adding the same id twice sends it
			// twice.
			if (userIds == null) {
				userIds = new ArrayList<>();
			}
			userIds.add(userId);
			return this;
		}

		public AuditQueryBuilder withUserLoginNames(List<String> userLoginNames) {
			this.userLoginNames = userLoginNames;
			return this;
		}

		public AuditQueryBuilder addUserLoginName(String userLoginName) {
			if (userLoginNames == null) {
				userLoginNames = new ArrayList<>();
			}
			userLoginNames.add(userLoginName);
			return this;
		}

		public AuditQueryBuilder withDeputyIds(List<String> deputyIds) {
			this.deputyIds = deputyIds;
			return this;
		}

		public AuditQueryBuilder addDeputyId(String deputyId) {
			if (deputyIds == null) {
				deputyIds = new ArrayList<>();
			}
			deputyIds.add(deputyId);
			return this;
		}

		public AuditQueryBuilder withDeputyLoginNames(List<String> deputyLoginNames) {
			this.deputyLoginNames = deputyLoginNames;
			return this;
		}

		public AuditQueryBuilder addDeputyLoginName(String deputyLoginName) {
			if (deputyLoginNames == null) {
				deputyLoginNames = new ArrayList<>();
			}
			deputyLoginNames.add(deputyLoginName);
			return this;
		}

		public AuditQueryBuilder withRoleIds(List<String> roleIds) {
			this.roleIds = roleIds;
			return this;
		}

		public AuditQueryBuilder addRoleId(String roleId) {
			if (roleIds == null) {
				roleIds = new ArrayList<>();
			}
			roleIds.add(roleId);
			return this;
		}

		public AuditQueryBuilder withOrderByStatements(List<OrderByStatement> orderByStatements) {
			this.orderByStatements = orderByStatements;
			return this;
		}

		public AuditQueryBuilder addOrderByStatement(OrderByStatement orderByStatement) {
			if (orderByStatements == null) {
				// The order of this list is the order passed to setOrderByStatements in build, and
				// AuditQueryImpl converts that list to transfer data in the same order.
				orderByStatements = new ArrayList<>();
			}
			orderByStatements.add(orderByStatement);
			return this;
		}

		public AuditQueryBuilder withHitLimit(int hitLimit) {
			this.hitLimit = hitLimit;
			return this;
		}

		public AuditQueryBuilder withNumericId1(AuditNumericId numericId1) {
			this.numericId1 = numericId1;
			return this;
		}

		public AuditQueryBuilder withString1(String string1) {
			this.string1 = string1;
			return this;
		}

		public AuditQueryBuilder withString2(String string2) {
			this.string2 = string2;
			return this;
		}

		public AuditQueryBuilder withString3(String string3) {
			this.string3 = string3;
			return this;
		}

		public AuditQueryBuilder withObjectName(String objectName) {
			this.objectName = objectName;
			return this;
		}

		public AuditQuery build(SEDNASession session) {
			// Each build starts from a fresh query made by the session's audit trail factory, so
			// that query's own values survive for every collection left null here.
			AuditQuery auditQuery = session.getAuditTrailFactory().createAuditQuery();
			auditQuery.setOperationTypeStartNr(operationTypeStartNr);
			auditQuery.setOperationTypeEndNr(operationTypeEndNr);
			if (operationTypeNrs != null) {
				auditQuery.setOperationTypeNrs(operationTypeNrs);
			}
			if (auditCategoryNrs != null) {
				auditQuery.setAuditCategoryNrs(auditCategoryNrs);
			}
			auditQuery.setDescription(description);
			if (target1References != null) {
				auditQuery.setTarget1References(target1References);
			}
			if (target2References != null) {
				auditQuery.setTarget2References(target2References);
			}
			if (target3References != null) {
				auditQuery.setTarget3References(target3References);
			}
			auditQuery.setStartDate(startDate);
			auditQuery.setEndDate(endDate);
			if (userIds != null) {
				auditQuery.setUserIds(userIds);
			}
			if (userLoginNames != null) {
				auditQuery.setUserLoginNames(userLoginNames);
			}
			if (deputyIds != null) {
				auditQuery.setDeputyIds(deputyIds);
			}
			if (deputyLoginNames != null) {
				auditQuery.setDeputyLoginNames(deputyLoginNames);
			}
			if (roleIds != null) {
				auditQuery.setRoleIds(roleIds);
			}
			if (orderByStatements != null) {
				auditQuery.setOrderByStatements(orderByStatements);
			}
			// hitLimit, numericId1, the three strings and objectName are written unconditionally,
			// so any left unset put 0 or null on the new query.
			auditQuery.setHitLimit(hitLimit);
			auditQuery.setNumericId1(numericId1);
			auditQuery.setString1(string1);
			auditQuery.setString2(string2);
			auditQuery.setString3(string3);
			auditQuery.setObjectName(objectName);
			return auditQuery;
		}
	}

	/**
	 * The builder's constructor is private, so this is the only way to get one, and each call
	 * returns a separate builder with empty state.
	 */
	public static AuditQueryBuilder builder() {
		return new AuditQueryBuilder();
	}

}
