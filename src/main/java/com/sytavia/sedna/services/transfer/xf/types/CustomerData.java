package com.sytavia.sedna.services.transfer.xf.types;

/**
 * A customer (tenant) of the installation: name, UUID and the JNDI name of its data source. The
 * other customer settings come as additional properties.
 */
public class CustomerData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String name;
	private String uuid;
	private String dataSourceJNDIName;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public String getDataSourceJNDIName() {
		return dataSourceJNDIName;
	}

	public void setDataSourceJNDIName(final String dataSourceJNDIName) {
		this.dataSourceJNDIName = dataSourceJNDIName;
	}
}
