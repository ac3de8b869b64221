package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.Set;

/**
 * Encapsulates the counts of the whole object security data in the system and
 * the security data of the stored objects.
 */
public interface SecurityTypeAcoRightInfo extends SednaObject{
	
	/**
	 * Count for the whole system as a long; it need not equal the size of the set below.
	 */
	public long getTotalNumberOfElements();
	
	public String getSecurityObjectTypeId();
	
	public Date getUserSecurityChangeLastTimestamp();
	
	public Set<AcoReferenceWithPermissions> getPermissionDataOfRegisteredObjects();
	
}
