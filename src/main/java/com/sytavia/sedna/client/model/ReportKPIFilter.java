/*
 * One indexed KPI filter condition, made of a field, a KPIFilterOperator and a string value.
 */
package com.sytavia.sedna.client.model;

public interface ReportKPIFilter extends IdentifiableObject, Indexed {

	/**
	 * Integer rather than int, so the group may be null.
	 */
	public Integer getGroup();

	public void setGroup(final Integer group);

	public String getField();

	public void setField(final String field);

	public KPIFilterOperator getOperator();

	public void setOperator(final KPIFilterOperator operator);

	public String getValue();

	public void setValue(final String value);
}
