package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The base class holding the parameters defining e-mail distribution channels.
 */
public class EmailDistributionChannelDefinitionData
		extends
			DistributionChannelDefinitionData
{

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 4698294489156284802L;

	/** The name of the JNDI resource describing the mail sender service to be used. */
	private String jndiNameOfMailService = null;
	
	/** The format of the mail body. */
	private String mailBodyFormat = null;
	
	/** The mime type of the mail. */
	private String mailMimeType = null;

	/** The recipients. */
	private String[] recipients = new String[0];

	/** The reply to address. */
	private String replyToAddress = null;

	/** The sender address. */
	private String senderAddress = null;

	/** The subject format. */
	private String subjectFormat = null;

	/**
	 * Gets the jndi name of mail service.
	 * 
	 * @return the jndi name of mail service
	 */
	public String getJndiNameOfMailService()
	{
		// Null until set; the explicit null initializers here match the Java default.
		return jndiNameOfMailService;
	}

	/**
	 * Sets the jndi name of mail service.
	 * 
	 * @param jndiNameOfMailService the new jndi name of mail service
	 */
	public void setJndiNameOfMailService(String jndiNameOfMailService)
	{
		this.jndiNameOfMailService = jndiNameOfMailService;
	}

	/**
	 * Gets the mail body format.
	 * 
	 * @return the mail body format
	 */
	public String getMailBodyFormat()
	{
		return mailBodyFormat;
	}

	/**
	 * Sets the mail body format.
	 * 
	 * @param mailBodyFormat the new mail body format
	 */
	public void setMailBodyFormat(String mailBodyFormat)
	{
		this.mailBodyFormat = mailBodyFormat;
	}

	/**
	 * Gets the mail mime type.
	 * 
	 * @return the mail mime type
	 */
	public String getMailMimeType()
	{
		return mailMimeType;
	}

	/**
	 * Sets the mail mime type.
	 * 
	 * @param mailMimeType the new mail mime type
	 */
	public void setMailMimeType(String mailMimeType)
	{
		this.mailMimeType = mailMimeType;
	}

	/**
	 * Gets the recipients.
	 * 
	 * @return the recipients
	 */
	public String[] getRecipients()
	{
		// Starts as an empty array, not null, but the setter can still store null; the array is
		// returned as held.
		return recipients;
	}

	/**
	 * Sets the recipients.
	 * 
	 * @param recipients the new recipients
	 */
	public void setRecipients(String[] recipients)
	{
		// Stored as given, without copying; null replaces the empty default.
		this.recipients = recipients;
	}

	/**
	 * Gets the reply to address.
	 * 
	 * @return the reply to address
	 */
	public String getReplyToAddress()
	{
		// Null until set.
		return replyToAddress;
	}

	/**
	 * Sets the reply to address.
	 * 
	 * @param replyToAddress the new reply to address
	 */
	public void setReplyToAddress(String replyToAddress)
	{
		this.replyToAddress = replyToAddress;
	}

	/**
	 * Gets the sender address.
	 * 
	 * @return the sender address
	 */
	public String getSenderAddress()
	{
		// Null until set.
		return senderAddress;
	}

	/**
	 * Sets the sender address.
	 * 
	 * @param senderAddress the new sender address
	 */
	public void setSenderAddress(String senderAddress)
	{
		this.senderAddress = senderAddress;
	}

	/**
	 * Gets the subject format.
	 * 
	 * @return the subject format
	 */
	public String getSubjectFormat()
	{
		// Null until set.
		return subjectFormat;
	}

	/**
	 * Sets the subject format.
	 * 
	 * @param subjectFormat the new subject format
	 */
	public void setSubjectFormat(String subjectFormat)
	{
		this.subjectFormat = subjectFormat;
	}

}
