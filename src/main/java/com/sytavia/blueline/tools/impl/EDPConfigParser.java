package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.tools.federationservice.DoxisEDPProperty;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;
import com.sytavia.blueline.tools.federationservice.JdbcEDPProperty;
import com.sytavia.blueline.tools.federationservice.ViewEDPProperty;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the configuration of an external data provider or of one of its views. The configuration
 * is a UTF-8 text of "KEY=value" lines (java.util.Properties syntax) keyed by the property constant
 * names, for example "HOST_NAME=erp.example" or "QUERY_TEXT=SELECT ...". A property that is not
 * configured, or a provider without configuration, gives null.
 */
class EDPConfigParser implements IEDPConfigParser {

	private final Properties properties = new Properties();

	EDPConfigParser(byte[] configuration) {
		if (configuration != null) {
			try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(configuration), StandardCharsets.UTF_8)) {
				properties.load(reader);
			}
			catch (IOException | IllegalArgumentException e) {
				throw new BlueLineException("Unreadable external data provider configuration", e);
			}
		}
	}

	@Override
	public String parseConfigProperty(DoxisEDPProperty doxisEDPProperty) {
		return properties.getProperty(doxisEDPProperty.name());
	}

	@Override
	public String parseConfigProperty(JdbcEDPProperty jdbcEDPProperty) {
		return properties.getProperty(jdbcEDPProperty.name());
	}

	@Override
	public String parseConfigProperty(ViewEDPProperty viewEDPProperty) {
		return properties.getProperty(viewEDPProperty.name());
	}
}
