package com.sytavia.sedna.client.model;

/**
 * {@link GeneralServiceConfiguration} is a singleton storage bean holding settings for the whole system.<br>
 */
public interface GeneralServiceConfiguration extends ModificationDatedObject {

	/**
	 * Gets the technical name of the mail service to be used. May be null, in this case a default mail service instance or the service configured via Java System property is used.
	 * 
	 * @return the technical name of the mail service (or null)
	 */
	String getJndiNameOfMailService();

	/**
	 * Sets the technical name of the mail service to be used. May be null, in this case a default mail service instance or the service configured via Java System property is used.
	 * 
	 * @param jndiNameOfMailService the technical name of the mail service (or null)
	 */
	void setJndiNameOfMailService(String jndiNameOfMailService);

}
