/*
 * Declares the JMX management interface for Kerberos settings: a service principal name, its
 * credential and the allowed authentication realms, each a string with a getter and setter.
 */
package com.sytavia.sedna.kernel.security.krb5.management;

public interface KerberosManagementMBean {

	/**
	 * JMX object name string in domain:key=value form.
	 */
	public String MBEAN_NAME = "Sedna:type=Configuration,name=KerberosManagement";

	public void setServicePrincipalName(String servicePrincipalName);

	public String getServicePrincipalName();

	public void setServicePrincipalCredential(String servicePrincipalCredential);

	public String getServicePrincipalCredential();

	public void setAllowedAuthenticationRealms(String allowedAuthenticationRealms);

	public String getAllowedAuthenticationRealms();

}
