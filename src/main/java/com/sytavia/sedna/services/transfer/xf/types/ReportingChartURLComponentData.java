package com.sytavia.sedna.services.transfer.xf.types;

/**
 * One component of the URL of a reporting chart, as key and value.
 */
public class ReportingChartURLComponentData extends MapEntry_String_String {

	private static final long serialVersionUID = 1L;
}
