package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

/**
 * The deprecated upload takes no session identifier; its replacement takes one first, like every
 * other operation in these services.
 */
public interface LicenseServiceManagementWS extends SednaWS {

	/**
	 * @deprecated This method is not supported anymore, see {@link #uploadLicense_since_2_4_4(String, byte[], String)}
	 * @see LicenseServiceManagementWS#uploadLicense_since_2_4_4(String, byte[], String)
	 * @param licenseData
	 * @param storedFileName
	 * @throws SednaWSException
	 */
	@Deprecated
	public void uploadLicense(byte[] licenseData, String storedFileName) throws SednaWSException;

	/**
	 * @since 2.4.4
	 * @param sessionId
	 * @param licenseData
	 * @param storedFileName
	 * @throws SednaWSException
	 */
	public void uploadLicense_since_2_4_4(String sessionId, byte[] licenseData, String storedFileName) throws SednaWSException;

}
