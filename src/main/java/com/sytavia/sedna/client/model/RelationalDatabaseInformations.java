package com.sytavia.sedna.client.model;

/**
 * Information about the relational database, such as product name and version etc.
 */
public interface RelationalDatabaseInformations {

	/**
	 * Returns the name of the database product. For examole 'Oracle'.
	 * @return The name of the database server product.
	 */
	public String getServerProductName();


	/**
	 * Returns the version of the database. For example 'Oracle Database 11g Enterprise Edition Release 11.2.0.4.0 - 64bit Production'.
	 * @return The version of the database.
	 */
	public String getServerProductVersion();


	/**
	 * Returns the driver product name. For example 'ojdbc6.jar'.
	 * @return The name of the driver used for communication with the database.
	 */
	public String getDriverProductName();


	/**
	 * Returns the driver version. For example Version: 11.2.0.4.0
	 * @return The version of the driver used for communication with the database.
	 */
	public String getDriverProductVersion();
}
