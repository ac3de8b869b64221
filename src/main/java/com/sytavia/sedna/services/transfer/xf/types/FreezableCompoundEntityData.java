/*
 * Pairs a compound entity with the list of freeze error entries for information objects that were
 * left unprocessed; both are stored and returned as passed, without copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class FreezableCompoundEntityData extends ExpandableData {
	private static final long serialVersionUID = 1962656407882135632L;
	
	private CompoundEntityData compoundEntityData;
	/**
	 * Null until set, which is not the same as an empty list.
	 */
	private List<FreezeErrorInfoData> unprocessedInformationObjects;
	
	
	public CompoundEntityData getCompoundEntityData() {
		return this.compoundEntityData;
	}
	public void setCompoundEntityData(CompoundEntityData compoundEntityData) {
		this.compoundEntityData = compoundEntityData;
	}
	public List<FreezeErrorInfoData> getUnprocessedInformationObjects() {
		return this.unprocessedInformationObjects;
	}
	public void setUnprocessedInformationObjects(List<FreezeErrorInfoData> unprocessedInformationObjects) {
		this.unprocessedInformationObjects = unprocessedInformationObjects;
	}
}
