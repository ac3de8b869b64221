/*
 * Seven kinds of external data provider, chosen per provider via setEDPType.
 */
package com.sytavia.sedna.client.model.federation;

public enum EDPType {
	
	JDBC, CMIS, ODATA, DOXIS4, SOAP, REST, AGENT

}
