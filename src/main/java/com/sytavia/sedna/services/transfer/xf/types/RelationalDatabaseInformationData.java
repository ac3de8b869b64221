/*
 * Holds four plain strings describing the database in use. It queries nothing itself, so each
 * field stays null until a caller sets it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Product names and versions of the relational database server and of its JDBC driver.
 */
public class RelationalDatabaseInformationData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Server and driver values are separate pairs, and nothing here checks that they match.
	 */
	private String serverProductName;
	/**
	 * Versions are kept as free-form strings and not parsed, so nothing here compares them.
	 */
	private String serverVersion;
	private String driverName;
	private String driverVersion;

	public String getServerProductName() {
		return serverProductName;
	}

	public void setServerProductName(final String serverProductName) {
		this.serverProductName = serverProductName;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(final String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(final String driverName) {
		this.driverName = driverName;
	}

	public String getDriverVersion() {
		return driverVersion;
	}

	public void setDriverVersion(final String driverVersion) {
		this.driverVersion = driverVersion;
	}
}
