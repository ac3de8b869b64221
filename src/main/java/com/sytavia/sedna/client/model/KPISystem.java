package com.sytavia.sedna.client.model;

/**
 * This enum is a classifier/identifier for the different SDS Components.
 * <ul>
 * <li>ADMIN: The Main-Node (in cf. to Processor- or presentation node)</li>
 * <li>AGENT: The agent aka DESA.</li>
 * <li>CSB: CSB Server and internal Background Threads.</li>
 * <li>FIPS: FIPS</li>
 * <li>FULLTEXT: FTE's</li>
 * <li>STORAGE: OSS</li>
 * </ul>
 *
 */
public enum KPISystem {
	/**
	 * The fixed values are 1 to 6 and the ordinals are 0 to 5; getValue() returns the fixed value.
	 */
	ADMIN(1), AGENT(2), CSB(3), FIPS(4), FULLTEXT(5), STORAGE(6);

	private final int value;

	private KPISystem(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
