package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.LoginData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.OidcAuthRequestData;
import com.sytavia.sedna.services.transfer.xf.types.OidcConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SSOLoginData;
import com.sytavia.sedna.services.transfer.xf.types.SamlConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SamlKeyStoreParamsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SessionInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SessionServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SessionTicketLoginData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.StorageTargetData;
import com.sytavia.sedna.services.transfer.xf.types.UrlToNodeTypeData;

import de.sytavia.doxis4.shared.RemoteInvocationContainer;

import java.util.List;

/**
 * Remote interface for SessionService.
 * 
 * This service takes care of the session mechanism.
 * 
 * @see com.sytavia.blueline.SessionService
 * @see com.sytavia.blueline.mutable.BluelineSessionInfo
 */
public interface SessionServiceWS extends SednaWS
{

	/**
	 * Add a role to the session
	 * 
	 * If the user does not posess the role named after the second parameter,
	 * a {@link OrgManagementException} is thrown.
	 * 
	 * When this method returns successfully, all servers in the installation
	 * contain the new role.
	 */
	void changeRole(String sessionTicket, String roleId)
		throws SednaWSException;

	/**
	 * Takes no session ticket, so a client can ask for the cipher mode before it logs in.
	 * getPublicKey and getPublicKeyAsXML can also be called without a ticket.
	 */
	String getCipherMode()
		throws SednaWSException;


	/**
	 * Obtain all customer data
	 */
	CustomerData[] getCustomerData()
		throws SednaWSException;

	/**
	 * Obtain customer data by customer login name
	 */
	CustomerData getCustomerDataByName(String customerId)
		throws SednaWSException;

	/**
	 * Get the names of all available customers.
	 */
	String[] getCustomerNames();

	/**
	 * Like getCustomerNames, this needs no session ticket and declares no checked exception. It
	 * returns key/value entries instead of a flat array of names.
	 */
	List<MapEntry_String_String> getCustomerNames2();

	/**
	 * Needs no session ticket. The customer is addressed by a plain name string, and a lookup
	 * failure is reported as SednaWSException.
	 */
	String getCustomerTicket(String name)
		throws SednaWSException;

	/**
	 * Takes the same three arguments as getDataStoreFromStorageProfile and
	 * getStorageTargetFromStorageProfile: the profile by name and the target by ID. Keep the three
	 * signatures aligned so callers can pass the same values to each.
	 */
	DataStoreData getFailoverDataStore(String sessionTicket,
	                                   String storageProfileName, String storageTargetId)
		throws SednaWSException;

	/**
	 * The storage profile is addressed by name and the storage target by ID. Passing a target ID
	 * where the profile name belongs still compiles, because both are strings.
	 */
	DataStoreData getDataStoreFromStorageProfile(String sessionTicket,
												 String storageProfileName, String storageTargetId)
		throws SednaWSException;

	/**
	 * Returns the storage target rather than a data store, using the same profile name and target
	 * ID as the two lookups above.
	 */
	StorageTargetData getStorageTargetFromStorageProfile(String sessionTicket,
	                                                     String storageProfileName, String storageTargetId)
		throws SednaWSException;

	/**
	 * Function that retrieves the Content Repository data store ticket.<br>
	 * The ticket can be then used to access the content objects in the Content Repository.
	 * @return The Content Repository data store ticket generated for the particular {@code sessionTicket} and {@code dataStoreName}.
	 * @throws SednaWSException
	 */
	String getDataStoreTicket(String sessionTicket, String dataStoreName)
		throws SednaWSException;

	/**
	 * Works like getDataStoreTicket but also takes a storage system URL. getStorageSystemTicket
	 * documents its URL argument as an HTTP or UNC URI.
	 */
	String getDataStoreTicketByStorageSystemUrl(String sessionTicket, String dataStoreName, String url)
		throws SednaWSException;

	/**
	 * Get the public key.
	 */
	byte[] getPublicKey()
		throws SednaWSException;

	/**
	 * Returns the public key as an XML string instead of the byte array that getPublicKey returns.
	 * It also needs no session ticket.
	 */
	String getPublicKeyAsXML()
		throws SednaWSException;


	/**
	 * Ask for the list of roles the specified user is currently acting in.
	 * 
	 * A user can only get his own roles.
	 * 
	 * It can be that the returned array may be empty in case that the user doesn't play any roles currently. This
	 * can happen for example when the user is logging in using directory authentication, or if he is using a role
	 * directly during an older session invalidation period. See also
	 * {@link SessionServiceWS#isUserSessionValid(String, String)}
	 * 
	 * @param sessionTicket
	 *            session ticket
	 * @param userName
	 *            user name
	 * @return An array of role names
	 * @throws SednaWSException
	 */
	String[] getRoleNames(String sessionTicket, String userName)
		throws SednaWSException;

	/**
	 * Obtain the current role of all roles the user is logged in
	 * 
	 * @param sessionTicket
	 * @return
	 * @throws SednaWSException
	 */
	RoleData getRoleUserIsLoggedIn(String sessionTicket)
		throws SednaWSException;

	/**
	 * Needs no session ticket. The ID names the whole installation, which changeRole describes as
	 * made up of several servers.
	 */
	String getSednaInstallationId()
		throws SednaWSException;

	/**
	 * Get the global session timeout. The returned value is set in minutes.
	 */
	long getSessionTimeout()
		throws SednaWSException;

	/**
	 * Takes an array of candidate locators and returns a single locator. The retrieval profile is
	 * passed by ID, not by name.
	 */
	StorageLocatorData getStorageLocatorFromRetrievalProfile(String sessionTicket,
	                                                         String retrievalProfileId, StorageLocatorData[] storageLocatorData)
		throws SednaWSException;

	/**
	 * Returns the ticket of the storage system identified by this URL.<br>
	 * This ticket needs to be passed to commands executed on the server hosting that storage system,
	 * e.g. CreateDocumentContentInfoCommand or DeleteContentCommand.
	 * Consider using DataStoreInfo.ContentDataStoreTicket instead, which is typically passed
	 * before content transfer begins and can be then passed to the actual content commands,
	 * where it is recognized as well as the storage ticket.
	 * 
	 * @param sessionTicket
	 *            The session ticket from session service.
	 * @param url
	 *            The HTTP or UNC URI that addresses the storage system where documents are stored.
	 * @return the ticket of the storage system the URL addresses.
	 */
	String getStorageSystemTicket(String sessionTicket, String url)
		throws SednaWSException;

	/**
	 * Returns the URL of the superadmin server in the following form: <particular-host>:<port>
	 * 
	 * @param sessionTicket
	 *            The session ticket from session service.
	 * @return the server URL where superadmin is running
	 * @throws SednaWSException
	 * @throws {@link BluelineException} in case that the current user is does not have superadmin role
	 * @deprecated {@link #getSuperadminServerUrl(String)}
	 */
	@Deprecated
	String getSuperadminServerHostPort(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns the URL of the superadmin server starting with the scheme part
	 * 
	 * @param sessionTicket
	 *            The session ticket from session service.
	 * @return the server URL where superadmin is running
	 * @throws SednaWSException
	 * @throws {@link BluelineException} in case that the current user is does not have superadmin role
	 */
	String getSuperadminServerUrl(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns version of the installation.
	 * 
	 * @deprecated use {@link #getCsbServerVersion()} instead
	 * @return
	 * @throws SednaWSException
	 */
	@Deprecated
	String getVersion()
		throws SednaWSException;

	/**
	 * Returns version of the installation.
	 * 
	 * @return
	 * @throws SednaWSException
	 */
	CsbServerVersionData getCsbServerVersion()
		throws SednaWSException;

	/**
	 * ask if a users session is still valid or not. After deleting a user from the organization a session still
	 * exists if the user has already loged in. To clear the sessions all sessions where the user is already login
	 * need to be deleted.
	 * 
	 * @return Returns true if there is still a valid session
	 */
	boolean isUserSessionValid(String sessionTicket, String userName)
		throws SednaWSException;

	/**
	 * Log in this session with customer specific locale
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param locale
	 *            Customer locale.
	 * @param clientCertificate
	 *            Not used. This is a legacy parameter left over for compatibility.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param clientInfo
	 *            Client information. A string that describes the client. Usually the client name, version,
	 *            hostname, and IP address.
	 * @param applicationName
	 *            Client application name identifying the client application. Can be null.
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #login4(String, String, String, String, String, String, String, String, List)} but
	 * 			   one could need the {@code applicationName} and {@code clientIp} parameters within the login options.
	 */
	@Deprecated
	LoginData login(String userName, String password, String domain, String locale,
	                @Deprecated byte[] clientCertificate, String clientIp, String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Log in this session with customer specific locale
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param locale
	 *            Customer locale.
	 * @param clientInfo
	 *            Application information. .
	 * @param applicationName
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #login4(String, String, String, String, String, String, String, String, List)} but
	 * 			   one could need the {@code sessionType} parameter within the login options. 
	 */
	@Deprecated
	LoginData login2(String userName, String password, String domain, String locale, String clientIp,
					 String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Log in this session with customer specific locale
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param locale
	 *            Customer locale.
	 * @param clientInfo
	 *            Application information. .
	 * @param applicationName
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * @return login information.
	 * @throws SednaWSException
	 */
	LoginData login3(String userName, String password, String domain, String locale, String clientIp,
					 String clientInfo, String applicationName, String sessionType)
		throws SednaWSException;

	/**
	 * Log in this session with customer specific locale
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param locale
	 *            Customer locale.
	 * @param clientInfo
	 *            Application information. .
	 * @param applicationName
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            the client IP address
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * @param loginOptions
	 *           Additional login options.
	 *            
	 * @return login information.
	 * @throws SednaWSException
	 */
	LoginData login4(String userName, String password, String domain, String locale, String applicationName,
	                 String clientIp, String sessionType, String clientInfo, List<MapEntry_String_String> loginOptions)
		throws SednaWSException;

	/**
	 * Log in this session based on a User Token. To use this you must register a token generation rule for your
	 * client
	 * 
	 * @param token
	 *            to use for login
	 * @param locale
	 *            Customer locale.
	 * @param applicationName
	 *            information. .
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @return login information.
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginByToken3(String, String, String, String, String, String, String, String, List)}
	 *             but one could need the {@code sessionType} parameter within the login options.
	 */
	@Deprecated
	LoginData loginByToken(String token, String userName, String domain, String locale, String clientInfo, String clientIp,
	                       String applicationName)
		throws SednaWSException;

	/**
	 * Log in this session based on a User Token. To use this you must register a token generation rule for your
	 * client
	 * 
	 * @param token
	 *            to use for login
	 * @param locale
	 *            Customer locale.
	 * @param applicationName
	 *            information. .
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * @return login information.
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginByToken3(String, String, String, String, String, String, String, String, List)}
	 */
	@Deprecated
	LoginData loginByToken2(String token, String userName, String domain, String locale, String clientInfo, String clientIp,
	                        String applicationName, String sessionType)
		throws SednaWSException;

	/**
	 * Log in this session based on a User Token. To use this you must register a token generation rule for your
	 * client
	 * 
	 * @param token
	 *            to use for login
	 * @param locale
	 *            Customer locale.
	 * @param applicationName
	 *            information. .
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * @param loginOptions
	 *           Additional login options.
	 * @return login information.
	 * @throws SednaWSException
	 */
	LoginData loginByToken3(String token, String userName, String domain, String locale, String clientInfo, String clientIp,
	                        String applicationName, String sessionType, List<MapEntry_String_String> loginOptions)
		throws SednaWSException;

	/**
	 * isAllowedToActOnInstructions<br>
	 * <br>
	 * This method checks whether a user for the current session is allowed to work on the given instructions.
	 * 
	 * It is in particular used to find out if my workflow is allowed to see an activity list of lower workflow
	 * instances started for other users by the same process
	 * 
	 * @param sessionTicket
	 * @param instructionListTicket
	 * @param retrievalProfileTicket
	 * @throws SednaWSException
	 */
	void isAllowedToActOnInstructions(String sessionTicket, String instructionListTicket,
	                                  String retrievalProfileTicket)
		throws SednaWSException;

	/**
	 * Obtains the session ticket from session ID, and user name and domain on multiple logins. Returns null if
	 * session is not available anymore!
	 */
	String getSessionTicket(String shortTicket)
		throws SednaWSException;

	/**
	 * Log in this session on top of an existing session using the session ticket received by some
	 * {@link #login(String, String, String, String, byte[], String, String, String)}
	 * 
	 * This method is a modification of @see {@link #loginBySessionTicket2(String, String, boolean, String)},
	 * returning a object that contains the loginResult and the session ticket
	 * 
	 * @param sessionTicket
	 *            Session ticket
	 * @param clientIp
	 *            Client IP address.
	 * @param useDeputy
	 *            If it is set to true, returned session ticket will enable working with
	 *            {@link com.sytavia.sedna.services.transfer.xf.ws.ProxyServiceWS} to log in with another user on
	 *            behalf of the current user.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * @param loginOptions
	 *           Additional login options.
	 *           
	 * @return Login data.
	 * @throws SednaWSException
	 */
	SessionTicketLoginData loginBySessionTicket3(String sessionTicket, String clientIp,
	                                             boolean useDeputy, String sessionType, List<MapEntry_String_String> loginOptions)
		throws SednaWSException;

	/**
	 * Log in this session on top of an existing session using the session ticket received by some
	 * {@link #login(String, String, String, String, byte[], String, String, String)}
	 * 
	 * This method is a modification of @see {@link #loginBySessionTicket(String, String, boolean)}, returning a
	 * object that contains the loginResult and the session ticket
	 * 
	 * @param sessionTicket
	 *            Session ticket
	 * @param clientIp
	 *            Client IP address.
	 * @param useDeputy
	 *            If it is set to true, returned session ticket will enable working with
	 *            {@link com.sytavia.sedna.services.transfer.xf.ws.ProxyServiceWS} to log in with another user on
	 *            behalf of the current user.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 * 
	 * @return Login data.
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginBySessionTicket3(String, String, boolean, String, List)}
	 *             but one could need the {@code sessionType} parameter within the login options.
	 */
	@Deprecated
	SessionTicketLoginData loginBySessionTicket2(String sessionTicket, String clientIp,
	                                             boolean useDeputy, String sessionType)
		throws SednaWSException;

	/**
	 * Log in this session on top of an existing session using the session ticket received by some
	 * {@link #login(String, String, String, String, byte[], String, String, String)}
	 * 
	 * @param sessionTicket
	 *            Session ticket
	 * @param clientIp
	 *            Client IP address.
	 * @param useDeputy
	 *            If it is set to true, returned session ticket will enable working with
	 *            {@link com.sytavia.sedna.services.transfer.xf.ws.ProxyServiceWS} to log in with another user on
	 *            behalf of the current user.
	 * 
	 * @return Login data.
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginBySessionTicket3(String, String, boolean, String, List)}
	 */
	@Deprecated
	SessionTicketLoginData loginBySessionTicket(String sessionTicket, String clientIp, boolean useDeputy)
		throws SednaWSException;

	/**
	 * Check the validity of a session ticket.
	 * 
	 * @param ip
	 *            The client's IP address to be checked against the IP address denoted in the session. Needs not
	 *            be passed if the session has no IP (e.g. when logging in via internal trust). The String null
	 *            matches both this case (no IP address in the session) and it bypasses any IP checking.
	 * @param applicationContext
	 *            The application name is denoted only to be echoed in the case of an audit failure.
	 * 
	 * @return the validated session
	 */
	String validateSessionTicket(String sessionTicket, String ip,
	                                       String applicationContext) throws SednaWSException;
	
	
	
	/**
	 * Log in this session as deputy
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param deputyName
	 *            deputy name to log in as this user
	 * @param domain
	 * 			  domain in which the user is defined.
	 * @param locale
	 *            Customer locale.
	 * @param clientCertificate
	 *            Not used. This is a legacy parameter left over for compatibility.
	 * @param clientIp
	 *           The IP address the client request is send from.        
	 * @param clientInfo
	 *            Client information. A string that describes the client. Usually the client name, version,
	 *            hostname, and IP address.
	 * @param applicationName
	 *            Client application name identifying the client application. Can be null.
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginAsDeputy4(String, String, String, String, String, String, String, String, String, List)}
	 * 			   but one could need the {@code applicationName} and {@code clientIp} parameters within the login options.
	 */
	@Deprecated
	LoginData loginAsDeputy(String userName, String password,
	                        String deputyName, String domain, String locale,
	                        @Deprecated byte[] clientCertificate, String clientIp, String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Log in this session as deputy
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param locale
	 *            Customer locale.
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param applicationName
	 *            Application information.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param deputyName
	 *            deputy name to log in as this user         
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginAsDeputy4(String, String, String, String, String, String, String, String, String, List)}
	 */
	@Deprecated
	LoginData loginAsDeputy2(String userName, String password, String deputyName, String domain, String locale,
	                         String clientIp, String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Log in this session as deputy
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param deputyName
	 *            deputy name to log in as this user
	 * @param locale
	 *            Customer locale.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param applicationName
	 *            Application information.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
	 *                        
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 * @deprecated Use @see {@link #loginAsDeputy4(String, String, String, String, String, String, String, String, String, List)}
	 * 			   but one could need the {@code sessionType} parameter within the login options.
	 */
	@Deprecated
	LoginData loginAsDeputy3(String userName, String password, String deputyName, String domain, String locale,
	                         String clientIp, String clientInfo, String applicationName, String sessionType)
		throws SednaWSException;


	/**
	 * Log in this session as deputy
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 * @param deputyName
	 *            deputy name to log in as this user
	 * @param domain
	 * 			  domain in which the user is defined.
	 * @param locale
	 *            Customer locale for the current session.
	 * @param clientIp
	 *            The IP address the client request is send from.
	 *            This parameter might be omitted if it is provided within the login options, thus the
	 *            LoginOptions.FIELD_CLIENT_IP option is required in such case.
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 *            This parameter might be omitted if it is provided within the login options, thus the
	 *            LoginOptions.FIELD_CLIENT_NAME option is required in such case.
	 * @param applicationName
	 *            Application information.
	 *            This parameter might be omitted if it is provided within the login options, thus the
	 *            LoginOptions.FIELD_APPLICATION option is required in such case.
	 * @param sessionType
	 *            Can be one of three values: {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #MAIN}; 
	 *            {@link com.sytavia.sedna.services.transfer.xf.types.SessionType #ADHOC} or null.
     *            This parameter might be omitted if it is provided within the login options, thus the
     *            LoginOptions.FIELD_SESSION_TYPE option is required in such case.
	 * @param loginOptions
	 *           Additional login options.
     *           Should this be the only way to pass in the additional parameters (such as clientIp, applicationName, sessionType,
     *           clientInfo) the appropriate login options must be specified. For backward compatibility the missing parameters
     *           could be passed directly in the respective call's parameters too. 
	 *           
	 * @return Information about a logged in user
	 * @throws SednaWSException
	 */
	 LoginData loginAsDeputy4(String userName, String password, String deputyName, String domain,
								 String locale, String clientIp, String clientInfo, String applicationName, String sessionType,
			                     List<MapEntry_String_String> loginOptions)
				throws SednaWSException;
	
	/**
	 * activate deputy for current session
	 * 
	 * @param deputyName
	 *            deputy name to log in as this user
	 * @param domain
	 *            domain in which the user is defined.
	 * @throws SednaWSException
	 */
	void startDeputySession(String sessionTicket, String deputyName, String domain)
		throws SednaWSException;

	/**
	 * release deputy for current session
	 * 
	 * @param deputyName
	 *            name of the deputy that releases me to work in his place
	 * @throws SednaWSException
	 */
	void stopDeputySession(String sessionTicket, String deputyName)
		throws SednaWSException;

	/**
	 * Log out from the current session.
	 * 
	 * @param sessionTicket
	 * @throws SednaWSException
	 */
	void logout(String sessionTicket)
		throws SednaWSException;

	/**
	 * Takes only the session ticket. Use refresh when the client IP address has to be passed as
	 * well.
	 */
	void ping(String sessionTicket)
		throws SednaWSException;

	/**
	 * Refresh the session for the given IP address.
	 */
	void refresh(String sessionTicket, String ipAddress)
		throws SednaWSException;

	/**
	 * Checks if the passed user name and password match. Returns {@code false} if they don't match otherwise {@code true}.
	 * 
	 * @param userName The name of the user whose credentials will be checked.
	 * @param password The password of the user.
	 * @return {@code true} if the pair {@code userName} and {@code password} match otherwise {@code false}.
	 * @throws SednaWSException
	 */
	boolean checkPassword(String userName, String password)
		throws SednaWSException;

	/**
	 * Refresh the session.
	 */
	void refreshByEncryptedTimeStamp(String sessionTicket, byte[] encryptedTimeStamp)
		throws SednaWSException;

	/**
	 * Refresh the given list of sessions.
	 */
	String[] refreshSessionsByEncryptedTimeStamp(String[] sessionTicketList, byte[] encryptedTimeStamp)
		throws SednaWSException;

	/**
	 * Use {@link #refreshSessionCache2(String, boolean)}
	 * 
	 * It refreshes the session cache only if there was instruction to do it since e.g. a trigger called this service
	 * before.
	 */
	@Deprecated
	void refreshSessionCache(String sessionTicket)
		throws SednaWSException;

	/**
	 * Refresh the session cache for the {@link com.sytavia.blueline.BluelineClient BluelineClient} that is logged in
	 * the specified session.
	 * 
	 * @param forceRefresh
	 *            TRUE to refresh even if there is no instruction for that.
	 * @throws BluelineException
	 */

	void refreshSessionCache2(String sessionTicket, boolean forceRefresh)
		throws SednaWSException;

	/**
	 * Counterpart of refreshSessionCache2 for the ABAC cache. It has no forceRefresh flag, so the
	 * caller cannot choose a conditional refresh.
	 */
	void refreshABACCache(String sessionTicket)
		throws SednaWSException;

	/**
	 * Refresh a user session.
	 */
	@Deprecated
	String[] refreshUserSession(String asId, String userName, String domain, String locale,
	                            String clientIp, byte[] encryptedTimeStamp, String clientInfo,
	                            String applicationContext)
		throws SednaWSException;

	/**
	 * Returns typed SessionInfoData entries. getSessions returns its result wrapped in a
	 * RemoteInvocationContainer, and getActiveSessionCount returns only the number.
	 */
	SessionInfoData[] getActiveSessions(String sessionTicket)
		throws SednaWSException;

	/**
	 * Requires a session ticket. getLocalActiveSessionCount below is the counter that works
	 * without one.
	 */
	int getActiveSessionCount(String sessionTicket)
		throws SednaWSException;

	/**
	 * Local counterpart of getActiveSessionCount. It takes no session ticket, only the int delay.
	 */
	int getLocalActiveSessionCount(int delay)
		throws SednaWSException;

	/**
	 * The caller's own session ticket comes first, and the sessions to drop follow as an array of
	 * session IDs, not tickets.
	 */
	void dropActiveSessions(String sessionTicket, String[] sessionIds)
		throws SednaWSException;

	/**
	 * Returns plain strings only. getAllAvailableCSBNodes also pairs each URL with its node type.
	 */
	List<String> getAvailableCSBNodes()
		throws SednaWSException;

	/**
	 * Pass sort as true to get the entries sorted. Like getAvailableCSBNodes it needs no session
	 * ticket, but unlike it, it returns typed UrlToNodeTypeData.
	 */
	UrlToNodeTypeData[] getAllAvailableCSBNodes(boolean sort)
		throws SednaWSException;

	/**
	 * Deprecated. It still takes a client certificate and has no client IP parameter, unlike
	 * loginSSO3 and loginSSO4.
	 */
	@Deprecated
	SSOLoginData loginSSO(byte[] ssoToken, String userName, String domain, byte[] clientCertificate,
	                      String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Deprecated. It drops the certificate parameter of loginSSO, but still has no client IP and
	 * passes clientInfo before applicationName.
	 */
	@Deprecated
	SSOLoginData loginSSO2(byte[] ssoToken, String userName, String domain, String clientInfo, String applicationName)
		throws SednaWSException;

	/**
	 * Adds clientIp. The order of the last two strings is reversed compared with loginSSO2:
	 * applicationName now comes before clientInfo. Both are strings, so a swap compiles without
	 * error.
	 */
	SSOLoginData loginSSO3(byte[] ssoToken, String userName, String domain, String clientIp, String applicationName,
						   String clientInfo)
		throws SednaWSException;

	/**
	 * Same parameter order as loginSSO3, with loginOptions appended. This is the only SSO token
	 * login here that accepts login options.
	 */
	SSOLoginData loginSSO4(byte[] ssoToken, String userName, String domain, String clientIp, String applicationName,
						   String clientInfo, List<MapEntry_String_String> loginOptions)
		throws SednaWSException;

	/**
	 * Perform a single sign-on by means of an authentication server.
	 * 
	 * @param applicationName
	 *            the application name of the client
	 * @param customerLogin
	 *            if specified, empty string or null for the other customer of
	 *            the same application (that may not be the default though)
	 * @param clientIp
	 *            the client IP for identification on auditing or null
	 * @param clientInfo
	 *            free client info or null
	 * 
	 * @return the structured data for logging in with an SSO token
	 */
	@Deprecated
	SSOLoginData loginByAuthServer(String authServerUrl, String storageTicket, String rpcTicket, String applicationName, String customerLogin,
			String clientInfo, String clientIp)
		throws SednaWSException;

	/**
	 * Deprecated. clientIp and clientInfo swap places compared with loginByAuthServer, which takes
	 * clientInfo first. sessionType is appended at the end.
	 */
	@Deprecated
	SSOLoginData loginByAuthServer2(String authServerUrl, String storageTicket, String rpcTicket, String applicationName, String customerLogin,
			String clientIp, String clientInfo, String sessionType) 
		throws SednaWSException;

	/**
	 * Same parameter order as loginByAuthServer2, with loginOptions appended as the last argument.
	 */
	SSOLoginData loginByAuthServer3(String authServerUrl, String storageTicket, String rpcTicket, String applicationName, String customerLogin,
			String clientIp, String clientInfo, String sessionType, List<MapEntry_String_String> loginOptions)
	throws SednaWSException;

	/**
	 * Returns the service principal name of the current server, i.e. a string like HTTP/srv01.example
	 * 
	 * @return the service principal name, or null to indicate a problem like the server not being registered under SPNEGO
	 */
	@Deprecated
	String getServicePrincipalName();

	/**
	 * Returns the name of the currently logged in user
	 * 
	 * @param sessionTicket
	 *            the ticket of the session
	 * @return the name of the currently logged in user
	 */
	String getCurrentUserName(String sessionTicket)
		throws SednaWSException;

	/**
	 * The result comes wrapped in a RemoteInvocationContainer rather than as a typed array, so the
	 * caller has to unpack it.
	 */
	RemoteInvocationContainer getConcurrentUsers(String sessionTicket)
		throws SednaWSException;

	/**
	 * Also returns a RemoteInvocationContainer. getActiveSessions returns typed SessionInfoData
	 * instead.
	 */
	RemoteInvocationContainer getSessions(String sessionTicket)
		throws SednaWSException;

	/*
	 * Remove a cache entry
	 */
	void clearCache(String sessionTicket, String cacheName)
		throws SednaWSException;

	/**
	 * Stores a retrieval profile ID for the session identified by the ticket. This interface
	 * offers no matching getter.
	 */
	void setRetrievalProfileId(String sessionTicket, String id)
		throws SednaWSException;

	/**
	 * Stores a storage profile ID for the session identified by the ticket. This interface offers
	 * no matching getter.
	 */
	void setStorageProfileId(String sessionTicket, String id)
		throws SednaWSException;

	/**
	 * To succeed, an SSO profile must be established both locally and globally.
	 */
	boolean isExternalAuthenticationAvailable(String sessionTicket)
		throws SednaWSException;

	/**
	 * Reads the configuration that updateSessionServiceConfiguration writes.
	 */
	SessionServiceConfigurationData getSessionServiceConfiguration(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns a configuration object, just as updateSamlConfiguration and updateOidcConfiguration
	 * return the configuration after the update.
	 */
	SessionServiceConfigurationData updateSessionServiceConfiguration(String sessionTicket,
																	  SessionServiceConfigurationData sessionServiceConfigurationData)
		throws SednaWSException;

	/**
	 * Obtain the current SAML configuration
	 * 
	 * @return the SAML configuration
	 */
	SamlConfigurationData getSamlConfiguration(String sessionTicket)
		throws SednaWSException;

	/**
	 * Update the SAML configuration by the given object
	 * 
	 * Please, note that for a successfull update the SAML configuration must be also
	 * registered at the SAML server or the configuration must be imported.
	 * 
	 * @return the SAML configuration after update
	 */
	SamlConfigurationData updateSamlConfiguration(String sessionTicket, SamlConfigurationData samlConfiguration)
		throws SednaWSException;

	/**
	 * Import the SAML configuration from the metadata file
	 * 
	 * Please, note that the import has to be confirmed, otherwise the changes will be reverted.
	 * 
	 * @return true if the import was successful
	 */
	boolean importIdPMetadata(String sessionTicket, byte[] metadata)
		throws SednaWSException;

	/**
	 * Generate SP metadata from given SAML parameters
	 * 
	 * @return the generated metadata
	 */
	byte[] generateSPMetadata(String sessionTicket, boolean signAuthnRequests, SamlKeyStoreParamsData keyStoreParams)
		throws SednaWSException;

	/**
	 * Generate an AuthnRequest with the supplied Relay State
	 * 
	 * @return SAML request in XML format
	 */
	@Deprecated
	String generateSamlRequest(String sessionTicket, String relayState)
		throws SednaWSException;

	/**
	 * Deprecated. It has no applicationName, which loginBySaml2 adds after clientInfo, and no
	 * loginOptions, which loginBySaml3 adds at the end.
	 */
	@Deprecated
	SSOLoginData loginBySaml(byte[] samlResponse, String userName, String domain, String locale, String clientIp, String clientInfo)
			throws SednaWSException;

	/**
	 * Login by SAML token
	 * 
	 * @param samlResponse
	 *            The SAML token
	 * @param userName
	 *            optional customer login/name. If not specified, the default customer is used
	 * @param domain
	 *            optional customer domain. If not specified, the default domain is used
	 * @param locale
	 *            Customer locale.
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param applicationName
	 *            Application information.
	 */
	SSOLoginData loginBySaml2(byte[] samlResponse, String userName, String domain, String locale,
			String clientIp, String clientInfo, String applicationName)
			throws SednaWSException;

	/**
	 * Login by SAML token
	 * 
	 * @param samlResponse
	 *            The SAML token
	 * @param userName
	 *            optional customer login/name. If not specified, the default customer is used
	 * @param domain
	 *            optional customer domain. If not specified, the default domain is used
	 * @param locale
	 *            Customer locale.
	 * @param clientIp
	 * 			  The client ip address
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param applicationName
	 *            Application information.
	 * @param loginOptions
	 * 			  Additional login options.
	 */
	SSOLoginData loginBySaml3(byte[] samlResponse, String userName, String domain, String locale,
			String clientIp, String clientInfo, String applicationName, List<MapEntry_String_String> loginOptions)
			throws SednaWSException;


	/**
	 * Returns the SP identifier used for communication with SAML Server
	 * 
	 * @param sessionTicket session ticket
	 * @return the SP identifier used for communication with SAML Server
	 */
	String getSamlServiceProviderId(String sessionTicket)
		throws SednaWSException;

	/**
	 * Obtain the current OIDC configuration
	 * 
	 * @param sessionTicket
	 *            session ticket
	 * @return the OIDC configuration
	 */
	OidcConfigurationData getOidcConfiguration(String sessionTicket)
		throws SednaWSException;

	/**
	 * Update the OIDC configuration by the given object
	 * 
	 * Please, note that for a successful update the OIDC configuration must be also
	 * registered at the OIDC server or the configuration must be imported.
	 * 
	 * @param sessionTicket
	 *            session ticket
	 * @return the OIDC configuration after update
	 */
	OidcConfigurationData updateOidcConfiguration(String sessionTicket, OidcConfigurationData oidcConfiguration)
		throws SednaWSException;

	/**
	 * Import the OIDC configuration from the provider metadata file
	 * 
	 * Please, note that the import has to be confirmed, otherwise the changes will be reverted.
	 * 
	 * @param sessionTicket
	 *            session ticket
	 * @return true if the import was successful
	 * @throws SednaWSException
	 */
	boolean importOidcMetadata(String sessionTicket, byte[] metadata)
		throws SednaWSException;


	/**
	 * Returns the client identifier used for communication with OIDC Provider
	 * 
	 * @param sessionTicket
	 *            session ticket
	 * @return the client identifier used for communication with OIDC Provider
	 */
	String getOidcClientId(String sessionTicket)
		throws SednaWSException;

	/**
	 * Generate an AuthRequest with the supplied Relay State
	 *
	 * @param sessionTicket
	 *            session ticket
	 * @param state
	 *            optional, an opaque value used to maintain state between the request and the callback; may be set to null for default value
	 * @return result object containing the auth request and a generated nonce, serializable as JSON
	 */
	@Deprecated
	OidcAuthRequestData generateOidcAuthRequest(String sessionTicket, String state)
		throws SednaWSException;

	/**
	 * Login by OIDC tokens
	 * 
	 * @param idToken
	 *            the ID token according to the OIDC specification
	 * @param accessToken
	 *            the access token according to the OIDC specification
	 * @param userName
	 *            optional customer login/name. If not specified, the default customer is used
	 * @param domain
	 *            optional customer domain. If not specified, the default domain is used
	 * @param locale
	 *            Customer locale.
	 * @param clientIp
	 *            The client ip address
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 */
	@Deprecated
	SSOLoginData loginByOidc(byte[] idToken, byte[] accessToken, String userName, String domain, String locale,
			String clientIp, String clientInfo)
		throws SednaWSException;

	/**
	 * Login by OIDC tokens
	 * 
	 * @param idToken
	 *            the ID token according to the OIDC specification
	 * @param accessToken
	 *            the access token according to the OIDC specification
	 * @param userName
	 *            optional customer login/name. If not specified, the default customer is used
	 * @param domain
	 *            optional customer domain. If not specified, the default domain is used
	 * @param locale
	 *            Customer locale.
	 * @param clientIp
	 *            The client ip address
	 * @param clientInfo
	 *            Client application name identifying the client application.
	 * @param loginOptions
	 * 			  Additional login options.
	 */
	SSOLoginData loginByOidc2(byte[] idToken, byte[] accessToken, String userName, String domain, String locale,
			String clientIp, String clientInfo, List<MapEntry_String_String> loginOptions)
		throws SednaWSException;

    /**
     * Generate an AuthnRequest with the supplied Relay State and Application Name.
     * 
     * @param sessionTicket string the current session ticket
     * @param relayState String the relay state
     * @param applicationName String the application name
     * @return SAML request in XML format
     * @throws SednaWSException exception
     */
    String generateSamlRequest2(String sessionTicket, String relayState, String applicationName)
        throws SednaWSException;

    /**
     * Generate an AuthRequest with the supplied Relay State and Application Name.
     */
    OidcAuthRequestData generateOidcAuthRequest2(String sessionTicket, String state, String applicationName)
        throws SednaWSException;
}
