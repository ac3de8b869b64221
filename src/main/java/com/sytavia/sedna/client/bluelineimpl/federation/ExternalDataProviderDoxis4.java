/*
 * DOXIS4 external data provider that, after the base constructor has validated the type, parses
 * host, port, customer, user name and user role from the SEDNA configuration string. It keeps them
 * as plain strings and returns them from the getters.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.federation.ExternalDataProviderType;
import com.sytavia.blueline.tools.federationservice.DoxisEDPProperty;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class ExternalDataProviderDoxis4 extends ExternalDataProvider {

	public static final ExternalDataProviderType EDP_TYPE_VALUE = ExternalDataProviderType.DOXIS4;
	private String host;
	private String port;

	private String customer;
	private String user;
	private String role;

	public ExternalDataProviderDoxis4(Session session,
			com.sytavia.sedna.client.model.federation.ExternalDataProvider sednaExtDataProvider) {
		// Passing EDP_TYPE_VALUE makes the base constructor throw unless the SEDNA object is of
		// type DOXIS4, so the parsing below runs only for matching objects.
		super(session, sednaExtDataProvider, EDP_TYPE_VALUE);
		IEDPConfigParser configParser = BluelineTools.createEDPConfigParser(sednaExtDataProvider.getConfiguration());

		this.host = configParser.parseConfigProperty(DoxisEDPProperty.HOST_NAME);
		this.customer = configParser.parseConfigProperty(DoxisEDPProperty.CUSTOMER_NAME);
		this.user = configParser.parseConfigProperty(DoxisEDPProperty.USER_NAME);
		this.role = configParser.parseConfigProperty(DoxisEDPProperty.USER_ROLE_NAME);
		// The port stays a string; no numeric parsing or range check happens here.
		this.port = configParser.parseConfigProperty(DoxisEDPProperty.PORT);
	}

	@Override
	public String getCustomer() {
		return customer;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getPort() {
		return port;
	}

	@Override
	public String getUserName() {
		return user;
	}

	@Override
	public String getUserRole() {
		return role;
	}

}
