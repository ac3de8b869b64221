/*
 * Base process data on top of InformationObjectBaseData: a numeric id, a creation date, and arrays
 * of process models and additional items. ProcessDefinitionData and ProcessInstanceData both
 * extend it. Its string-property list adds only numericId.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.Iterator;

public class ProcessData extends InformationObjectBaseData {
	
	private static final Property[] TO_STRING_PROPERTIES = new Property[] {
			new Property<ProcessData>("numericId") { @Override public Object getValue(ProcessData bean) throws Exception { return bean.getNumericId(); } }
	};

	/**
	 * As a primitive long this defaults to 0 when unset, so a zero id cannot be told apart from a
	 * missing one.
	 */
	private long numericId;
	private Date creationDate;
	/**
	 * The models and additionalItems arrays are stored and returned without copying, so element
	 * changes a caller makes affect this object.
	 */
	private ProcessModelData[] models;
	private AdditionalItemData[] additionalItems;
	
	public long getNumericId() {
		return this.numericId;
	}

	public void setNumericId(final long numericId) {
		this.numericId = numericId;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(final java.util.Date creationDate) {
		this.creationDate = creationDate;
	}

	public ProcessModelData[] getModels() {
		return this.models;
	}

	public void setModels(final ProcessModelData[] models) {
		this.models = models;
	}

	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

	/**
	 * @return all the additional items of a process
	 */
	public AdditionalItemData[] getAdditionalItems() {
		return additionalItems;
	}

	public void setAdditionalItems(final AdditionalItemData[] additionalItems) {
		this.additionalItems = additionalItems;
	}

}
