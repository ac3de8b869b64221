package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.KPIFilterOperator;

/**
 * Transfer form of one KPI filter of a reporting query: a field compared with a value by an
 * operator, in an optional group, at a position given by the index.
 */
public class ReportKPIFilterData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	private Integer group;
	private String field;
	private KPIFilterOperator operator;
	private String value;
	private int index;

	public ReportKPIFilterData() {
	}

	/**
	 * Restores a filter from its stored form, with its ID and transfer state.
	 */
	public ReportKPIFilterData(final String id, final Integer group, final String field, final KPIFilterOperator operator,
			final String value, final int index, final TOState state) {
		setId(id);
		this.group = group;
		this.field = field;
		this.operator = operator;
		this.value = value;
		this.index = index;
		setState(state);
	}

	public Integer getGroup() {
		return group;
	}

	public void setGroup(final Integer group) {
		this.group = group;
	}

	public String getField() {
		return field;
	}

	public void setField(final String field) {
		this.field = field;
	}

	public KPIFilterOperator getOperator() {
		return operator;
	}

	public void setOperator(final KPIFilterOperator operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}
}
