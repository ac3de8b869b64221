package com.sytavia.sedna.kernel.webservice.management;

import java.io.Serializable;

/**
 * Represents configuration values edited within the Java Management Extensions
 * Server (JMX).
 * 
 * Single values are persisted within the database.
 */
public interface WebServiceManagementMBean extends Serializable {

	/** The name of the configuration group. */
	public static final String MBEAN_NAME = "Sedna:type=Configuration,name=WebServiceManagement";

	/**
	 * If true all client transactions on web service entry level are logged to
	 * the log file.
	 * 
	 * @return the traceClientTransactions traceClientTransactions
	 */
	boolean getTraceClientTransactions();

	/**
	 * If true all client transactions on web service entry level are logged to
	 * the log file.
	 * 
	 * @param traceClientTransactions
	 *            the traceClientTransactions to set
	 */
	void setTraceClientTransactions(boolean traceClientTransactions);

	/**
	 * If true the web service traces on web facade level each call to methods.
	 * @return the traceTransactionFacadeCalls
	 */
	boolean getTraceTransactionFacadeCalls();

	/**
	 * If true the web service traces on web facade level each call to methods.
	 * 
	 * @param traceTransactionFacadeCalls
	 *            the traceTransactionFacadeCalls to set
	 */
	void setTraceTransactionFacadeCalls(boolean traceTransactionFacadeCalls);



	/**
	 * If true the stack trace on server side is sent to the client.
	 */
	boolean getSendServerStackTraceToCSBClient();

	/**
	 * If true the stack trace on server side is sent to the client.
	 * 
	 * @param sendServerStackTraceToClient
	 *            the stack trace on server side is sent to the client
	 */
	void setSendServerStackTraceToCSBClient(boolean sendServerStackTraceToClient);

	/**
	 * If true the stack trace on server side is sent to the client.
	 */
	boolean getSendServerStackTraceToPublicWebserviceClient();

	/**
	 * If true the stack trace on server side is sent to the client.
	 * 
	 * @param sendServerStackTraceToClient
	 *            the stack trace on server side is sent to the client
	 */
	void setSendServerStackTraceToPublicWebserviceClient(boolean sendServerStackTraceToClient);

	
	
	/**
	 * Returns if the first service call of the REST public REST service is
	 * intended to return the full documentation (XHTML) or only the top level
	 * entities and properties as XML.
	 *
	 * @return if the first service call returns the full documentation
	 */
	boolean getSendDocumentationToPublicRestClient();

	/**
	 * If true an initial call to the public REST client returns the full documentation. Otherwise return only the list of
	 * entities and their properties.
	 *
	 * @param sendDocumentationToPublicRestClient
	 */
	void setSendDocumentationToPublicRestClient(boolean sendDocumentationToPublicRestClient);


	/**
	 * The time in seconds of the HTTP header field "Cache-Control=max-age".
	 *
	 * @return time in seconds
	 */
	int getRestHttpCacheMaxAge();

	/**
	 * The time in seconds of the HTTP header field "Cache-Control=max-age".
	 *
	 * @param restHttpCacheMaxAge
	 */
	void setRestHttpCacheMaxAge(int restHttpCacheMaxAge);



}
