package com.sytavia.blueline.reporting;

/**
 * Reporting query component in the Blueline API.
 */
public interface IReportingQueryComponent {

	String getCreatorEmail();

	String getHashValue();

	ReportingQueryComponentSubType getSubType();

	ReportingQueryComponentType getType();

	String getValue();
}
