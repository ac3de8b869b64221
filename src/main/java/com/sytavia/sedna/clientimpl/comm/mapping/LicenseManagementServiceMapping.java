package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 */
public class LicenseManagementServiceMapping {

	private LicenseManagementServiceMapping() {
	}

	public static final String NAME = "LicenseServiceManagement";

	public static final ServiceMethod UPLOAD_LICENSE = new ServiceMethod(NAME,
			"uploadLicense");

	/**
	 * A separate method string carrying the suffix "_since_2_4_4". UPLOAD_LICENSE stays mapped to
	 * plain "uploadLicense".
	 */
	public static final ServiceMethod UPLOAD_LICENSE_SINCE_2_4_4 = new ServiceMethod(
			NAME, "uploadLicense_since_2_4_4");

}
