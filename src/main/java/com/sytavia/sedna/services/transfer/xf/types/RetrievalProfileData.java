/*
 * Access profile data extended with a cache server and three storage system locations, all plain
 * Strings. Each setter stores its value on its own, so any location may be null while a later one
 * is set; nothing here orders or validates them.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class RetrievalProfileData extends AccessProfileData {
	private static final long serialVersionUID = -3651656581997475698L;
	private String cacheServer;
	/**
	 * The first, second and third locations are separate fields rather than a list, so a fourth
	 * would need a new field and its own getter and setter.
	 */
	private String firstStorageSystemLocation;
	private String secondStorageSystemLocation;
	private String thirdStorageSystemLocation;

	public String getCacheServer() {
		return this.cacheServer;
	}

	public String getFirstStorageSystemLocation() {
		return this.firstStorageSystemLocation;
	}

	public String getSecondStorageSystemLocation() {
		return this.secondStorageSystemLocation;
	}

	public String getThirdStorageSystemLocation() {
		return this.thirdStorageSystemLocation;
	}

	public void setCacheServer(String cacheServer) {
		this.cacheServer = cacheServer;
	}

	public void setFirstStorageSystemLocation(String firstStorageSystemLocation) {
		this.firstStorageSystemLocation = firstStorageSystemLocation;
	}

	public void setSecondStorageSystemLocation(String secondStorageSystemLocation) {
		this.secondStorageSystemLocation = secondStorageSystemLocation;
	}

	public void setThirdStorageSystemLocation(String thirdStorageSystemLocation) {
		this.thirdStorageSystemLocation = thirdStorageSystemLocation;
	}
}
