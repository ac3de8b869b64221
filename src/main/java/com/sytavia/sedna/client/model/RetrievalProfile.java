package com.sytavia.sedna.client.model;

/**
 * The Class RetrievalProfile.
 */
public interface RetrievalProfile extends AccessProfile {
	
	/**
	 * The value of the cacheServer.
	 * 
	 * @return the cacheServer
	 */
	public String getCacheServer();

	/**
	 * The value of the firstStorageSystemLocation.
	 * 
	 * @return the firstStorageSystemLocation
	 */
	public String getFirstStorageSystemLocation();

	/**
	 * The value of the secondStorageSystemLocation.
	 * 
	 * @return the secondStorageSystemLocation
	 */
	public String getSecondStorageSystemLocation();

	/**
	 * The value of the thirdStorageSystemLocation.
	 * 
	 * @return the thirdStorageSystemLocation
	 */
	public String getThirdStorageSystemLocation();

	/**
	 * Defines the value of the property cacheServer.
	 * 
	 * @param cacheServer the cacheServer to set
	 */
	public void setCacheServer(String cacheServer);

	/**
	 * Defines the value of the property firstStorageSystemLocation.
	 * 
	 * @param firstStorageSystemLocation the firstStorageSystemLocation to set
	 */
	public void setFirstStorageSystemLocation(String firstStorageSystemLocation);

	/**
	 * Defines the value of the property secondStorageSystemLocation.
	 * 
	 * @param secondStorageSystemLocation the secondStorageSystemLocation to set
	 */
	public void setSecondStorageSystemLocation(String secondStorageSystemLocation);

	/**
	 * Defines the value of the property thirdStorageSystemLocation.
	 * 
	 * @param thirdStorageSystemLocation the thirdStorageSystemLocation to set
	 */
	public void setThirdStorageSystemLocation(String thirdStorageSystemLocation);

}
