/*
 * Holds the criteria of an audit query: an operation type number range, a date range, three sets
 * of target references, sets of user, deputy and role identifiers, and a free-text description.
 * Every set getter creates an empty set on first use, so callers can add criteria straight into
 * the returned set instead of building one and calling the setter. toString turns the criteria
 * into a multi-line summary with one line per criterion, leaving out any criterion that is unset
 * or empty.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * Persistence data type additionally holding expansions.
 */
public class AbstractAuditQueryData extends ExpandableNonModifiableData {
	
	/**
	 * Fixed serialization version; changing it makes instances serialized with the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = -2044520782413597800L;
	
	/**
	 * Bounds of the operation type number range; toString treats 0 or any negative value as unset.
	 */
	private int operationTypeStartNr;
	private int operationTypeEndNr;
	private String description;
	private Set<AuditTargetReferenceData> target1References;
	private Set<AuditTargetReferenceData> target2References;
	private Set<AuditTargetReferenceData> target3References;
	/**
	 * Bounds of the time frame; either may be null for an open end, which toString prints as an
	 * empty side of " - ".
	 */
	private Date startDate;
	private Date endDate;
	private Set<String> userIds;
	private Set<String> userLoginNames;
	private Set<String> deputyIds;
	private Set<String> deputyLoginNames;
	private Set<String> roleIds;
	
	public int getOperationTypeStartNr() {
		return operationTypeStartNr;
	}

	public void setOperationTypeStartNr(int operationTypeStartNr) {
		this.operationTypeStartNr = operationTypeStartNr;
	}

	public int getOperationTypeEndNr() {
		return operationTypeEndNr;
	}

	public void setOperationTypeEndNr(int operationTypeEndNr) {
		this.operationTypeEndNr = operationTypeEndNr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<AuditTargetReferenceData> getTarget1References() {
		// Lazy creation means this getter never returns null, even after the setter was given
		// null, because a fresh empty HashSet replaces it here.
		if (target1References == null) target1References = new HashSet<>();
		return target1References;
	}
	
	public void setTarget1References(Set<AuditTargetReferenceData> target1References) {
		// Keeps the caller's set itself, so later changes to that set show up in this query.
		this.target1References = target1References;
	}
	
	public Set<AuditTargetReferenceData> getTarget2References() {
		if (target2References == null) target2References = new HashSet<>();
		return target2References;
	}
	
	public void setTarget2References(Set<AuditTargetReferenceData> target2References) {
		this.target2References = target2References;
	}
	
	public Set<AuditTargetReferenceData> getTarget3References() {
		if (target3References == null) target3References = new HashSet<>();
		return target3References;
	}
	
	public void setTarget3References(Set<AuditTargetReferenceData> target3References) {
		this.target3References = target3References;
	}
	
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	public Set<String> getUserIds() {
		if (userIds == null) userIds = new HashSet<>();
		return userIds;
	}

	public void setUserIds(Set<String> userIds) {
		this.userIds = userIds;
	}
	
	public Set<String> getUserLoginNames() {
		if (userLoginNames == null) userLoginNames = new HashSet<>();
		return userLoginNames;
	}
	
	public void setUserLoginNames(Set<String> userLoginNames) {
		this.userLoginNames = userLoginNames;
	}
	
	public Set<String> getDeputyIds() {
		if (deputyIds == null) deputyIds = new HashSet<>();
		return deputyIds;
	}
	
	public void setDeputyIds(Set<String> deputyIds) {
		this.deputyIds = deputyIds;
	}
	
	public Set<String> getDeputyLoginNames() {
		if (deputyLoginNames == null) deputyLoginNames = new HashSet<>();
		return deputyLoginNames;
	}
	
	public void setDeputyLoginNames(Set<String> deputyLoginNames) {
		this.deputyLoginNames = deputyLoginNames;
	}
	
	public Set<String> getRoleIds() {
		if (roleIds == null) roleIds = new HashSet<>();
		return roleIds;
	}

	public void setRoleIds(Set<String> roleIds) {
		this.roleIds = roleIds;
	}

	@Override
	public String toString() {
		
		// Reads every set through its getter, so calling toString also creates any set still
		// missing.
		StringBuilder sb = new StringBuilder();
		
		// Prints the range when either bound is positive; start 5 and end 0 gives "operation type
		// nr: 5 - " followed by a newline.
		if (getOperationTypeStartNr() > 0 || getOperationTypeEndNr() > 0) {
			sb.append("operation type nr: ");
			if (getOperationTypeStartNr() > 0) {
				sb.append(getOperationTypeStartNr());
			}
			sb.append(" - ");
			if (getOperationTypeEndNr() > 0) {
				sb.append(getOperationTypeEndNr());
			}
			sb.append("\n");
		}
		
		if (getStartDate() != null || getEndDate() != null) {
			sb.append("time frame: ");
			if (getStartDate() != null) {
				// DateTimeFormat.format decides the date text; null bounds never reach it because
				// of the checks around it.
				sb.append(DateTimeFormat.format(getStartDate()));
			}
			sb.append(" - ");
			if (getEndDate() != null) {
				sb.append(DateTimeFormat.format(getEndDate()));
			}
			sb.append("\n");
		}
		
		// Each reference is printed in parentheses with only its non-null parts, the meta type by
		// its enum constant name.
		if (!getTarget1References().isEmpty()) {
			sb.append("target 1: ");
			// HashSet gives no fixed iteration order, so references can appear in a different
			// order from one call to the next.
			Iterator<AuditTargetReferenceData> iter = getTarget1References().iterator();
			while (iter.hasNext()) {
				AuditTargetReferenceData ref = iter.next();
				sb.append("(");
				if (ref.getReferenceId() != null) {
					sb.append("id: ");
					sb.append(ref.getReferenceId());
				}
				if (ref.getContentRepositoryId() != null) {
					sb.append("cr: ");
					sb.append(ref.getContentRepositoryId());
				}
				if (ref.getMetaType() != null) {
					sb.append("meta type: ");
					sb.append(ref.getMetaType().name());
				}
				// Checking hasNext after reading a reference closes the last one with ")" and the
				// others with "),(", giving "(...),(...)" with no trailing separator.
				if (iter.hasNext()) {
					sb.append("),(");
				} else {
					sb.append(")");
				}
			}
			sb.append("\n");
		}
		
		if (!getTarget2References().isEmpty()) {
			sb.append("target 2: ");
			Iterator<AuditTargetReferenceData> iter = getTarget2References().iterator();
			while (iter.hasNext()) {
				AuditTargetReferenceData ref = iter.next();
				sb.append("(");
				if (ref.getReferenceId() != null) {
					sb.append("id: ");
					sb.append(ref.getReferenceId());
				}
				if (ref.getContentRepositoryId() != null) {
					sb.append("cr: ");
					sb.append(ref.getContentRepositoryId());
				}
				if (ref.getMetaType() != null) {
					sb.append("meta type: ");
					sb.append(ref.getMetaType().name());
				}
				if (iter.hasNext()) {
					sb.append("),(");
				} else {
					sb.append(")");
				}
			}
			sb.append("\n");
		}
		
		if (!getTarget3References().isEmpty()) {
			sb.append("target 3: ");
			Iterator<AuditTargetReferenceData> iter = getTarget3References().iterator();
			while (iter.hasNext()) {
				AuditTargetReferenceData ref = iter.next();
				sb.append("(");
				if (ref.getReferenceId() != null) {
					sb.append("id: ");
					sb.append(ref.getReferenceId());
				}
				if (ref.getContentRepositoryId() != null) {
					sb.append("cr: ");
					sb.append(ref.getContentRepositoryId());
				}
				if (ref.getMetaType() != null) {
					sb.append("meta type: ");
					sb.append(ref.getMetaType().name());
				}
				if (iter.hasNext()) {
					sb.append("),(");
				} else {
					sb.append(")");
				}
			}
			sb.append("\n");
		}
		
		// The string sets are joined the same way with a comma only between entries; ids "a" and
		// "b" give "user ids: a,b" in whatever order the set yields them.
		if (!getUserIds().isEmpty()) {
			sb.append("user ids: ");
			Iterator<String> iter = getUserIds().iterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("\n");
		}
		
		if (!getUserLoginNames().isEmpty()) {
			sb.append("user login name: ");
			Iterator<String> iter = getUserLoginNames().iterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("\n");
		}
		
		if (!getDeputyIds().isEmpty()) {
			sb.append("deputy ids: ");
			Iterator<String> iter = getDeputyIds().iterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("\n");
		}
		
		if (!getDeputyLoginNames().isEmpty()) {
			sb.append("deputy login name: ");
			Iterator<String> iter = getDeputyLoginNames().iterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("\n");
		}
		
		if (!getRoleIds().isEmpty()) {
			sb.append("role ids: ");
			Iterator<String> iter = getRoleIds().iterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("\n");
		}
		
		// The description comes last and is printed as it is, with no escaping of line breaks
		// inside it.
		if (getDescription() != null) {
			sb.append("description: ");
			sb.append(getDescription());
			sb.append("\n");
		}
		
		return sb.toString();
	}
}
