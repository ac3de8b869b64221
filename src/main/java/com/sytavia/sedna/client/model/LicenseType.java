package com.sytavia.sedna.client.model;

/** The type of the Sedna license. <br><br> This maps the value of the LICENSE_TYPE field from oc_sedna_site. */
public enum LicenseType
{
	/**
	 * MIXED_NAMED_CONCURRENT allows both user kinds; the other two allow only one kind.
	 */
	NAMED_USERS_ONLY,
	CONCURRENT_USERS_ONLY,
	MIXED_NAMED_CONCURRENT;

}
