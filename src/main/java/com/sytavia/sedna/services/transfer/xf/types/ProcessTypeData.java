/*
 * Carries the settings of a process type as a plain bean on top of InformationObjectTypeData: how
 * instances are classified, locked, cleaned up, retained, shown and access-controlled. Each getter
 * hands back the stored reference and each setter stores the value it is given, so lists, sets and
 * arrays are shared with the caller rather than copied. No setter validates its input, and no call
 * order is needed.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.LockingMode;
import com.sytavia.sedna.base.workflow.ProcessMetaType;
import com.sytavia.sedna.base.workflow.ShowReferencedVersions;
import com.sytavia.sedna.base.workflow.Visibility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessTypeData extends InformationObjectTypeData {

	private ProcessMetaType processMetaType;
	private String defaultWorkbasketId;
	
	private LockingMode lockingMode;
	
	/**
	 * Holds 0 until set; the code gives this period no unit or range and accepts negative values.
	 */
	private int finishedTaskCleanupPeriod;
	
	/**
	 * Stays null until setRetentionRules is called, so readers must handle a null list.
	 */
	private List<RetentionRuleAssociationData> retentionRules;
	
	private Visibility visibility;
	
	private boolean reuseOnly;
	
	/**
	 * Starts as an empty HashSet, so the getter returns a non-null set unless null is passed to
	 * the setter. Adding the same id twice keeps one entry.
	 */
	private Set<String> visibleForProcessTypeIds = new HashSet<String>();
	
	private boolean checkFilterRulesWithinObjectContext;
	
	private ShowReferencedVersions showReferencedVersions;
	
	private ProcessACEData[] processACL;

	public ProcessMetaType getProcessMetaType() {
		return processMetaType;
	}

	public void setProcessMetaType(ProcessMetaType inProcessMetaType) {
		processMetaType = inProcessMetaType;
	}
	
	public String getDefaultWorkbasketId() {
		return defaultWorkbasketId;
	}

	public void setDefaultWorkbasketId(String inDefaultWorkbasketId) {
		defaultWorkbasketId = inDefaultWorkbasketId;
	}

	/**
	 * See {@link LockingMode}
	 * 
	 * @return the locking mode
	 */
	public LockingMode getLockingMode() {
		return lockingMode;
	}
	
	public void setLockingMode(LockingMode lockingMode) {
		this.lockingMode = lockingMode;
	}

	public List<RetentionRuleAssociationData> getRetentionRules() {
		
		return retentionRules;
		
	}
	
	public void setRetentionRules(List<RetentionRuleAssociationData> retentionRules) {
		
		this.retentionRules = retentionRules;
		
	}

	public int getFinishedTaskCleanupPeriod() {
		return finishedTaskCleanupPeriod;
	}
	
	public void setFinishedTaskCleanupPeriod(int finishedTaskCleanupPeriod) {
		this.finishedTaskCleanupPeriod = finishedTaskCleanupPeriod;
	}

	public Visibility getVisibility() {
		return visibility;
	}

	public void setVisibility(Visibility visibility) {
		this.visibility = visibility;
	}

	public boolean isReuseOnly() {
		return reuseOnly;
	}

	public void setReuseOnly(boolean reuseOnly) {
		this.reuseOnly = reuseOnly;
	}

	public Set<String> getVisibleForProcessTypeIds() {
		return visibleForProcessTypeIds;
	}

	/**
	 * Replaces the set instance, so later changes the caller makes to that set show up here.
	 */
	public void setVisibleForProcessTypeIds(Set<String> visibleForProcessTypeIds) {
		this.visibleForProcessTypeIds = visibleForProcessTypeIds;
	}

	public void setCheckFilterRulesWithinObjectContext(boolean value) {
		checkFilterRulesWithinObjectContext = value;
	}
	
	/**
	 * Read through a get-prefixed accessor rather than an is-prefixed one, matching
	 * setCheckFilterRulesWithinObjectContext.
	 */
	public boolean getCheckFilterRulesWithinObjectContext() {
		return checkFilterRulesWithinObjectContext;
	}
	
	public ShowReferencedVersions getShowReferencedVersions() {
		return showReferencedVersions;
	}

	public void setShowReferencedVersions(ShowReferencedVersions showReferencedVersions) {
		this.showReferencedVersions = showReferencedVersions;
	}

	/**
	 * Returns the array itself, so writing to its elements changes this object's ACL.
	 */
	public ProcessACEData[] getProcessACL() {
		return processACL;
	}

	public void setProcessACL(ProcessACEData[] processACL) {
		this.processACL = processACL;
	}
	
	
}
