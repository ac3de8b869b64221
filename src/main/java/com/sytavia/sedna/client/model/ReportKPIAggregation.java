/*
 * One indexed aggregation in a KPI report. It pairs a ReportKPIAggregationType with a field name
 * and an attribute ID.
 */
package com.sytavia.sedna.client.model;

/**
 * A report KPI aggregation.
 */
public interface ReportKPIAggregation extends IdentifiableObject, Indexed {

	public ReportKPIAggregationType getType();


	public void setType(final ReportKPIAggregationType type);


	public String getField();


	public void setField(final String field);


	public String getAttributeId();


	public void setAttributeId(final String attributeId);
}
