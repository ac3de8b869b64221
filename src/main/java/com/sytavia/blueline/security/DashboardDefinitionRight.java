package com.sytavia.blueline.security;

/**
 * Values of the dashboard definition right in the Blueline API. The client values are the bits that
 * SecurityClassDef.DASHBOARD_DEFINITION maps to the permissions DashboardDefinitionRightMapper
 * gives the rights.
 */
public enum DashboardDefinitionRight {

	DELETE(2L),
	EDIT(1L),
	USE(4L);

	private final long clientValue;

	DashboardDefinitionRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
