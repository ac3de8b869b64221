package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Transfer data type for the persistent type classes supporting nesting. This type is additionally holding expanded
 * parts.
 */
public abstract class AbstractCompoundEntityData extends EntityData {

	private static final long serialVersionUID = 1984933579729605072L;
	/**
	 * Both fields accept null. The date is kept as the given Date object, so changes the caller
	 * makes to it show through.
	 */
	private String applicationDefinedMetaType;
	private Date completeStructureModificationDate;

	public Date getCompleteStructureModificationDate() {
		return completeStructureModificationDate;
	}
	
	public void setCompleteStructureModificationDate(Date date) {
		this.completeStructureModificationDate = date;
	}
	
	public String getApplicationDefinedMetaType() {
		return applicationDefinedMetaType;
	}
	
	public void setApplicationDefinedMetaType(String applicationDefinedMetaType) {
		this.applicationDefinedMetaType = applicationDefinedMetaType;
	}

}
