package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Retrieves the security data from a workbasket with archive enabled.
 */

public interface SecurityReport extends SednaObject {
	
	/**
	 * Gets the list of ACL objects for the secured objects set in the workbasket.
	 * 
	 * @return the list of ACL objects for the secured objects set in the workbasket.
	 */
	public List<Acl> getAccessControlledObjectAcls();
	
	
	/**
	 * Gets the list of ACL objects for the security object types used in the workbasket.
	 * 
	 * @return the list of ACL objects for the security object types used in the workbasket.
	 */
	public List<Acl> getSecurityObjectTypeAcls();
}
