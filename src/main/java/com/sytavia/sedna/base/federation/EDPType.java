package com.sytavia.sedna.base.federation;

/**
 * Type of external data provider
 */
public enum EDPType {
	/** SQL-based external data source. */
	JDBC, 
	
	/** CMIS compliant data source. */
	CMIS, 
	
	/** OData compliant data source. */
	ODATA, 
	
	/** Doxis4 compliant data source. */
	DOXIS4, 
	
	/** SOAP webservice based data source. */
	SOAP, 
	
	/** REST webservice based data source. */
	REST,
	
	/** External data source connected by an agent. */
	AGENT
}
