/*
 * Adds Acl setters for the controlled object, given by id and kind or by reference, its security
 * object type and an internal flag.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoReference;

public interface AclInt extends Acl {

	void setAccessControlledObjectId(String id, String kindOfAco);

	void setSecurityObjectTypeId(String secTypeId);

	void setSecurityObjectTypeReferenced(boolean referenc);

	void setAccessControlledObjectReference(AcoReference acoRef);
	
	void setInternal(boolean isInternal);

}
