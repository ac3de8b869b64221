/*
 * Holds one general service setting, the name under which a mail service is looked up.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class GeneralServiceConfigurationData extends ModificationDatedExpandableData {
	
	private String jndiNameOfMailService;
	
	public String getJndiNameOfMailService() {
		return this.jndiNameOfMailService;
	}
	
	public void setJndiNameOfMailService(String nameOfMailService) {
		this.jndiNameOfMailService = nameOfMailService;
	}
}
