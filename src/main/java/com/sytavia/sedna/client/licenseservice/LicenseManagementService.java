package com.sytavia.sedna.client.licenseservice;

/**
 * Kept apart from LicenseService, which only reads license data. This interface installs a new
 * license packet with its seal.
 */
public interface LicenseManagementService {

  /**
   * Upload a new license to the system
   * 
   * @param licensePacketName the name of the license packet to upload
   * @param licenseSeal the digital signature of the license packet
   * @param licenseInfoXml as XML string containing the license information
   * @throws LicenseServiceException
   */
  public void uploadLicense(String licensePacketName, byte licenseSeal[], String licenseInfoXml) throws LicenseServiceException;

}
