/*
 * Serializable pair of ACL arrays, one for access-controlled objects and one for security object
 * types, both stored by reference. The accessor names differ from the short field names, so bean
 * tools see the long names while Java serialization writes acoAcls and typeAcls.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class SecurityReportData implements Serializable
{
	private static final long serialVersionUID = -8943545440868472410L;
	
	private AclData[] acoAcls;
	private AclData[] typeAcls;
	
	public AclData[] getAccessControlledObjectAcls()
	{
		return this.acoAcls;
	}
	
	public void setAccessControlledObjectAcls(AclData[] accessControlledObjectAcls)
	{
		this.acoAcls = accessControlledObjectAcls;
	}
	
	public AclData[] getSecurityObjectTypeAcls()
	{
		return this.typeAcls;
	}
	
	public void setSecurityObjectTypeAcls(AclData[] securityObjectTypeAcls)
	{
		this.typeAcls = securityObjectTypeAcls;
	}
}
