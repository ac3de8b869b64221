package com.sytavia.blueline.tools.federationservice;

/**
 * IEDP config parser in the Blueline API.
 */
public interface IEDPConfigParser {

	String parseConfigProperty(DoxisEDPProperty doxisEDPProperty);

	String parseConfigProperty(JdbcEDPProperty jdbcEDPProperty);

	String parseConfigProperty(ViewEDPProperty viewEDPProperty);
}
