/*
 * Wraps one license consumption entry as an enum id and a count, both fixed at construction.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IServerLicenseConsumption;
import com.sytavia.blueline.ServerLicenseConsumptionID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.LicenseConsumption;

public class ServerLicenseConsumption implements IServerLicenseConsumption {

	private final ServerLicenseConsumptionID id;
	private final long count;
	
	public ServerLicenseConsumption(LicenseConsumption licenseConsumption) {
		try {
			// The model id's string form must match a ServerLicenseConsumptionID constant name
			// exactly. valueOf rejects anything else, which is rethrown as SEDNABlueLineException
			// so ServerLicenseInfo can skip the entry.
			id = ServerLicenseConsumptionID.valueOf(licenseConsumption.getLicenseConsumptionId().toString());
		} catch (IllegalArgumentException e) {
			throw new SEDNABlueLineException("The license consumption ID is unknown. Cannot create ServerLicenseConsumption object from sedna object");
		}
		count = licenseConsumption.getConsumption();
	}

	public ServerLicenseConsumptionID getID() {
		return id;
	}

	public long getCount() {
		return count;
	}

}
