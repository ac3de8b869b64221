package com.sytavia.sedna.clientimpl.services.sessionservice;

import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageTarget;
import com.sytavia.sedna.client.sessionservice.SessionService;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This interface offers methods for the internal management of user sessions.
 * In this context, e.g., methods to login to the SEDNA Enterprise Server, to
 * save user preferences or to load the settings of the last logged in user are
 * provided. Instances of this session are used by all other services of this
 * API to identify users.
 * 
 *
 */
public interface SessionServiceInt extends SessionService {
	
	/**
	 * Retrieve a specific data store from the storage profile that stores all
	 * information object that match some specific constraints.
	 * 
	 * @param sessionTicket
	 *        session to be used for authentication
	 * @param storageProfileId
	 *        id of a storage profile to get a data store
	 * @return data store
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract DataStore getDataStoreFromStorageProfile(String sessionTicket,
			String storageProfileId) throws SessionServiceException;
	
	/**
	 * Retrieve a specific storage target from the storage profile that stores all
	 * information object that match some specific constraints.
	 * 
	 * @param sessionTicket
	 *        session to be used for authentication
	 * @param storageProfileId
	 *        id of a storage profile to get a storage target
	 * @return storage target
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract StorageTarget getStorageTargetFromStorageProfile(String sessionTicket,
			String storageProfileId) throws SessionServiceException;

	/**
	 * Retrieve the failover data store
	 * 
	 * @param sessionTicket
	 *        session to be used for authentication
	 * @param dataStoreId
	 *        id of the default failover data store
	 * @return data store 
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract DataStore getFailoverDataStore(String sessionTicket, String dataStoreId)
			throws SessionServiceException;

	/**
	 * Retrieve the storage locator from the given storage locators that matches the retrieval profile
	 * @param sessionTicket
	 *        session to be used for authentication
	 * @param locators
	 *        Locators containing the data to select one
	 * @return storage locator 
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract StorageLocator getStorageLocatorFromRetrievalProfile(String sessionTicket,
			List<StorageLocator> locators) throws SessionServiceException;

	/**
	 * Method to get a session ticket for usage in SedaStore.
	 * @param sessionTicket
	 *          session to be used for authentication
	 * @return ticket
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract String getDataStoreTicket(String sessionTicket) throws SessionServiceException;

	/**
	 * Method to get a session ticket for usage in SedaStore.
	 * @param sessionTicket
	 *         session to be used for authentication
	 * @param dataStoreId
	 *         dataStoreId for which a ticket is requested
	 * @return ticket
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract String getDataStoreTicket(String sessionTicket, String dataStoreId) throws SessionServiceException;

	/**
	 * Removes the session from the server
	 * 
	 * @param sessionTicket
	 *        the (master) session to be removed.
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract void logout(String sessionTicket) throws SessionServiceException;

	/**
	 * Get the servicePrincipalName of the current server to implement SSO
	 * 
	 * @return the servicePrincipalName of the current server
	 * @throws SessionServiceException error during calling the method or server side
	 */
	public abstract String getServicePrincipalName() throws SessionServiceException;


	/**
	 * Login a user by user name and password and start a new session.
	 * 
	 * @param contentRepositoryId
	 *            the content repository id for this session
	 * @param storedSessionTicket
	 *            the session ticket from a previously available session
	 *            received e.g. by storing a session ticket
	 * @param userName
	 *            user name to log in
	 * @param password
	 *            in clear text
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId |
	 *            actorId | assignee }
	 * @param locale
	 *            to configure all messages, assertions etc properly | only if an assertion is thrown and this
	 *            assertion is translated
	 * @param acceptLanguage
     *          of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
	 * @param compatibilityVersion
	 *          of compatibilityVersion for versioned application specific service instances as back door support
     * @param refactoringKey
     *          used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
     * @param loginComment
     *          is used in audit trail
	 * @param additionalLoginData
	 *          additional login data (ex: token for 2FA)
	 * @return the session ticket of the logged in user.
	 * @exception SessionServiceException
	 *                for all unexpected session errors.
	 */
	public abstract String login(String contentRepositoryId, String storedSessionTicket, String userName,
			String password, String transitionInversionLoginString, Locale locale, String acceptLanguage, String compatibilityVersion,
			String refactoringKey, String loginComment, Map<String, String> additionalLoginData)
			throws SessionServiceException;
	
	/**
     * Login a user without credentials by web authentication configurations and create master session.
     * 
     * @param instanceListSignature
     *            list of serialized users and their certificates (available on the integration server) to login and
     *            print and sign an instance list.
     * @param governancePunique
     *            of the initial WorkflowPuniqueReference of the governance by which the instance's governance records
     *            are checked before login
     * @param transitionInversionLoginString
     *            of transition inversion the form of { instanceId | actorId | assignee }
     * @param userName
     *          of the user whose login and password are to be checked and ignored if {@code to identify looked up from webToken} 
     * @param locale
     *            to configure all messages, assertions etc properly | only if an assertion is thrown and this assertion
     *            is translated: now
     * @param acceptLanguage
     *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
     * @param compatibilityVersion
     *            of compatibilityVersion for versioned application specific service instances as back door support
     * @param refactoringKey
     *            used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
     * @param additionalLoginData
     *            additional login data
     * @return the newly created masterSessionTicket.
     */
	public abstract String login(byte[] instanceListSignature, String governancePunique,
			String transitionInversionLoginString, String userName, Locale locale, String acceptLanguage, String compatibilityVersion,
			String refactoringKey, Map<String, String> additionalLoginData) throws SessionServiceException;
	
	/**
	 * Login by reset-password-token retrieved externally via e-mail.
	 * This ticket will be invalidated as soon as the session was created.
	 *
	 * @param contentRepositoryId
	 *            the content repository id for this session
	 * @param storedSessionTicket
	 *            the session ticket from a previously available session
	 *            received e.g. by storing a session ticket
	 * @param userName
	 *            user name to log in
	 * @param resetToken
	 *            reset-password-token generated for the given userName to create a new session : now
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId | actorId | assignee }
	 * @param locale
	 *            to configure all messages, assertions etc properly | only if an assertion is thrown and this assertion
	 *            is translated: now
	 * @param acceptLanguage
	 *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
	 * @param compatibilityVersion
	 *            of compatibilityVersion for versioned application specific service instances as back door support
	 * @param refactoringKey
	 *            used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
	 * @param loginComment
	 *            is used in audit trail
	 * @param additionalLoginData
	 *            additional login data (ex: token for 2FA)
	 * @return the session ticket of the logged in user.
	 * @exception SessionServiceException
	 *                for all unexpected session errors.
	 */
	public abstract String loginByResetPWToken(String contentRepositoryId, String storedSessionTicket, String userName,
											   String resetToken, String transitionInversionLoginString, Locale locale,
											   String acceptLanguage, String compatibilityVersion,
											   String refactoringKey, String loginComment, Map<String, String> additionalLoginData)
			throws SessionServiceException;
	
	/**
     * Login by user name and auth server
     * 
     * @param userName
     *       user for authentication
     * @param masterSessionTicket
     *       existing master session. Ignored if {@code null} or empty.
     * @param contentRepositoryId
     *       of the documents' content repository
     * @param authowebStorageKey
     *       of encryption key
     * @param transitionInversionLoginString
     *       of transition inversion | content of instanceId
     * @param webServiceToken
     *       of authentication by authoritative web service
     * @param locale
     *            to configure all messages, assertions etc properly | only if an assertion is thrown and this assertion
     *            is translated
     * @param acceptLanguage
     *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
     * @param compatibilityVersion
     *            of compatibilityVersion for versioned application specific service instances as back door support
     * @param refactoringKey
     *            used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
     * @param additionalLoginData
     *            additional login data
     * @return the newly created masterSessionTicket.
     */
    public abstract String loginByAuthServer(String userName, String masterSessionTicket,
    			String contentRepositoryId, String authowebStorageKey, String transitionInversionLoginString, String webServiceToken,
    			Locale locale, String acceptLanguage, String compatibilityVersion,
    			String refactoringKey, Map<String, String> additionalLoginData)
            throws SessionServiceException;

	/**
	 * Issue a new session ticket for the current user. Must be called from a valid session.
	 *
	 * @return the new session ticket
	 */
	public abstract String getSessionTicket() throws SessionServiceException;

    /**
	 * Login a user by session ticket and start a new session
	 * 
	 * @param sessionTicket
	 *            the session ticket from a previously available session
	 *            received from e.g. logging in to the SessionService.
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId |
	 *            actorId | assignee }
	 * @param ignoreSessionTimeout
	 *            for extended security: get false from outside (if specified;
	 *            true not at the moment) and pass true (or false) depending on values if inside the server
	 *            requested by a client. The method will check this parameter
	 *            by checking caller's stack if really in trusted area and
	 *            if not set to false. The parameter will be passed to
	 *            following calls.
	 * @return the session ticket of the logged in user.
	 * @exception SessionServiceException
	 *                for all unexpected session errors.
	 * @deprecated use {@link #loginBySessionTicket(String, String, boolean, String, String, String, String, Map)} instead
	 */
    @Deprecated
	public abstract String loginBySessionTicket(String sessionTicket, String transitionInversionLoginString, boolean ignoreSessionTimeout)
			throws SessionServiceException;
    
    /**
     * Login a user by session ticket and start a new session
     * 
     * @param sessionTicket
     *            the session ticket from a previously available session
     *            received from e.g. logging in to the SessionService.
     * @param transitionInversionLoginString
     *            of transition inversion the form of { instanceId |
     *            actorId | assignee }
     * @param ignoreSessionTimeout
     *            for extended security: get false from outside (if specified;
     *            true not at the moment) and pass true (or false) depending on values if inside the server
     *            requested by a client. The method will check this parameter
     *            by checking caller's stack if really in trusted area and
     *            if not set to false. The parameter will be passed to
     *            following calls.
     * @param acceptLanguage of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
     * @return the session ticket of the logged in user.
     * @exception SessionServiceException
     *                for all unexpected session errors.
     * @deprecated use {@link #loginBySessionTicket(String, String, boolean, String, String, String, String, Map)} instead
     */
    @Deprecated
    public abstract String loginBySessionTicket(String sessionTicket, String transitionInversionLoginString, boolean ignoreSessionTimeout,
    		String acceptLanguage) throws SessionServiceException;

    /**
	 * Login a user by session ticket and start a new session
	 * 
	 * @param sessionTicket
	 *            the session ticket from a previously available session
	 *            received from e.g. logging in to the SessionService. Ignored
	 *            if parameterKerberosServicePrincipal is present.
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId | actorId |
	 *            assignee }
	 * @param ignoreSessionTimeout
	 *            for extended security: get false from outside (if specified;
	 *            true not at the moment) and pass true (or false) depending on
	 *            values if inside the server requested by a client. The method
	 *            will check this parameter by checking caller's stack if really
	 *            in trusted area and if not set to false. The parameter will be
	 *            passed to following calls.
	 * @param acceptLanguage
	 *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
	 * @param refactoringKey
	 *            used to authenticate for protected refactoring functions like
	 *            modifying the uuid. Ignored if {@code null} or empty.
	 * @param kerberosServicePrincipal
	 *            is the servicePrincipalName (SPN) used for authentication using
	 *            Kerberos on a server to server communication. Ignored if
	 *            {@code null} or empty.
	 * @param loginComment
	 *            is used in audit trail
	 * @param additionalLoginData
	 *            additional login data (ex: token for 2FA)
	 * @return the session ticket of the logged in user.
	 * @exception SessionServiceException
	 *                for all unexpected session errors.
	 */
	public abstract String loginBySessionTicket(String sessionTicket, String transitionInversionLoginString, boolean ignoreSessionTimeout,
			String acceptLanguage, String refactoringKey, String kerberosServicePrincipal, String loginComment,
			Map<String, String> additionalLoginData) throws SessionServiceException;

	/**
	 * Method to check if a (deputy) session ticket is valid.
	 * 
	 * @param deputySessionTicket
	 *            ticket to be checked
	 * @param masterSessionTicket
	 *            master-session of <tt>deputySessionTicket</tt>
	 * @return a new deputy if the given sessionTicket is valid
	 * @throws SessionServiceException
	 *             error during calling the method or server side
	 */
	public abstract String validateSessionTicket(String deputySessionTicket, String masterSessionTicket)
			throws SessionServiceException;

	/**
	 * Start deputy session for service user. Call <code>stopDeputySession(String)</code> to destroy this deputy
	 * session.
	 * 
	 * @param sessionTicket
	 *            sessionTicket
	 * @param actorId
	 *            of the user to be impersonate by service user (the one who will act). Usually the user who created
	 *            the invoking process instance. Maybe <code>null</code> if no user is available or <code>0000</code>
	 *            for unprivileged user.
	 * @param transitionInversionLoginString
	 *            service user is authorized to have to log in
	 * @param governancePunique
	 *            of the governance by which the login is checked
	 * @param clientCallingId
	 *            id of the calling client
	 * @param clientCallingIpAddress
	 *            address of the calling client
	 * @param locale
	 *            locale of the calling client
	 * @param acceptLanguage
	 *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
	 * @param compatibilityVersion
	 *            of compatibilityVersion for versioned application specific service instances as back door support
	 * @param refactoringKey
	 *            used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
	 * @param loginComment
	 *            is used in audit trail
	 * @param additionalLoginData
	 *            additional login data
	 * @return service user's deputy sessionTicket
	 * @throws SessionServiceException
	 *             <code>isWrongDeputyLoginException</code>,
	 *             <code>isNotAllowedToActOnInstructionsException</code>, else unexpected server-side session problems
	 * @see #stopDeputySession(String)
	 */
	public abstract String loginAsDeputy(String sessionTicket, String actorId, String transitionInversionLoginString,
			String governancePunique, String clientCallingId, String clientCallingIpAddress,
			Locale locale, String acceptLanguage, String compatibilityVersion, String refactoringKey,
			String loginComment, Map<String, String> additionalLoginData) throws SessionServiceException;

	/**
	 * Start deputy session for service user. Call <code>stopDeputySession(String)</code> to destroy this deputy
	 * session.
	 * 
	 * @param sessionTicket
	 *            sessionTicket
	 * @param actorId
	 *            actorId
	 * @throws SessionServiceException
	 *             error during calling the method or server side
	 */
	public abstract void startDeputySession(String sessionTicket, String actorId) throws SessionServiceException;

	/**
	 * Method to stop a deputy session.
	 * 
	 * @param sessionTicket
	 *            session ticket of session to be stopped
	 * @throws SessionServiceException
	 *             error during calling the method or server side
	 */
	public abstract void stopDeputySession(String sessionTicket) throws SessionServiceException;

	/**
	 * Checks whether the session is allowed to act on instructions of the given actor.
	 * 
	 * @param sessionTicket
	 *            session ticket to be checked
	 * @param actorId
	 *            of the user on whose instructions the session acts
	 * @throws SessionServiceException
	 *             if not allowed or error during calling the method or server side
	 */
	public abstract void isAllowedToActOnInstructions(String sessionTicket, String actorId)
			throws SessionServiceException;

	/**
	 * Check if the ticket of a user's session is still valid. Other than
	 * logging in/by session this method does not extend the lifetime of a
	 * session.
	 * 
	 * @param sessionTicket
	 *            session ticket to be checked
	 * @param actorId
	 *            of the user which is allowed to act on a deputy session:
	 *            <ul>
	 *            <li><b>Required:</b> Probably, the current deputy session
	 *            maybe equals a master session</li>
	 *            <li><b>Forbidden:</b> If ignored, a current deputy session
	 *            must be valid but maybe not equal a master session</li>
	 *            <li><b>Forbidden/unsecure capability:</b> If <tt>null</tt> be
	 *            persistent</li>
	 *            <li><b>Forbidden/unsecure capability:</b> If <tt>0000</tt>
	 *            will be behave as UnprivilegedUser</li>
	 *            </ul>
	 *            Usage may be volatile.
	 * @return TRUE if the session is still valid (at least one user or service
	 *         has logged in) or FALSE if the session has expired (or must be
	 *         re-opened).
	 * @exception SessionServiceException
	 *                for all unexpected session errors.
	 */
	public abstract boolean isUserSessionValid(String sessionTicket, String actorId)
			throws SessionServiceException;

	/**
	 * Tests if the service listener is still responsive.
	 * 
	 * @return TRUE is returned in all responsive trials.
	 */
	public abstract boolean ping()  throws SessionServiceException;
	
	/**
	 * Re-open session as deferred log out prevention by pinging from client side.
	 */
	public abstract void refreshUserSession(String sessionTicket, String actorId) throws SessionServiceException;
	
	/**
	 * Re-open the sessions identified by <code>sessionTicketsToProlong</code>. Validator is
	 * <code>sessionTicketsToProlong.length*100L < maxMilliseconds</code>
	 * 
	 * @param sessionTicketsToProlong array of session tickets contained in the selection
	 * @param maxMilliseconds configuration parameter
	 * @return filtered list of session tickets which have been reopened
	 */
	List<String> refreshSessionsByEncryptedTimeStamp(String[] sessionTicketsToProlong, long maxMilliseconds)
			throws SessionServiceException;
	
	/**
	 * Re-open session as deferred log out prevention by pinging from client side.
	 */
	public abstract void refreshByEncryptedTimeStamp(String encryptedTimestamp, long maxDurationMilliseconds) throws SessionServiceException;

	/**
	 * Obtains kind and version of the server's expert client compatible client.
	 *
	 * @param compatibilityVersion
	 *            of compatibilityVersion for versioned application specific
	 *            service instances as back door support
	 * @return bean to allow explicit information of client updates
	 * @throws SessionServiceException
	 *             error during calling the method or server side
	 * @see CsbServerVersion
	 */
	public abstract CsbServerVersion getCsbServerVersion(Integer compatibilityVersion)
			throws SessionServiceException;
	
	 /**
     * Login the user defined by a SAML response.
     * 
     * @param samlResponse
     *            the SAML response
     * @param governancePunique
     *            of the initial WorkflowPuniqueReference of the governance by which the instance's governance records
     *            are checked before login
     * @param transitionInversionLoginString
     *            of transition inversion the form of { instanceId | actorId | assignee }
     * @param instanceId
     *          of the instance
     * @param serviceUserName
     *          of an onbelialf user representing an external or integrating service and ignored if <tt>null</tt>
     * @param locale
     *            to configure all messages, assertions etc properly | only if an assertion is thrown and this assertion
     *            is translated: now
     * @param acceptLanguage
     *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
     * @param compatibilityVersion
     *            of compatibilityVersion for versioned application specific service instances as back door support
     * @param refactoringKey
     *            used to authenticate for protected refactoring functions like modifying the uuid. Ignored if {@code null} or empty.
     * @param additionalLoginData
     *            additional login data
     * @return the newly created masterSessionTicket.
     */
    public String loginBySaml(byte[] samlResponse, String governancePunique,
    		String transitionInversionLoginString, String instanceId, String serviceUserName, Locale locale, String acceptLanguage, String compatibilityVersion,
			String refactoringKey, Map<String, String> additionalLoginData) throws SessionServiceException;
    
    
	/**
	 * Generate SAMLRequest (deflated).
	 * @param authnId
	 *          of the AuthnService to identify SAML {@link ServiceProvider} and ignored if <tt>null</tt>
	 * @param transitionInversionLoginString
	 *          of transition inversion the form of { instanceId | actorId | assignee }
	 * @return SAMLRequest
	 * @throws SessionServiceException on error
	 */
	@Deprecated
	public String generateSamlRequest(String authnId, String transitionInversionLoginString)
			throws SessionServiceException;
	
	/**
     * This method is for helper methods dedicated for the use with REST and will ignore the provided value anywhere else.
     *
     * @param authnId
     *              of the AuthnService to identify SAML {@link ServiceProvider} and ignored if <tt>null</tt>
     * @return SAML service provider ID.
     * @throws SessionServiceException on error
     */
	public String getSamlServiceProviderId(String authnId) throws SessionServiceException;

	/**
     * This method is for helper methods for a REST application and will throw an exception anywhere else.
     *
     * @param authnId
     *              of the AuthnService to identify OIDC client ID and ignored if <tt>null</tt>
     * @return OIDC client ID.
     * @throws SessionServiceException on error
     */
	public String getOidcClientId(String authnId) throws SessionServiceException;


	/**
     * Creates an OIDC authentication request.
     * @param authnId
     *          of the AuthnService to identify OIDC configuration id and ignored if <tt>null</tt>
     * @param transitionInversionLoginString
     *          of transition inversion the form of { instanceId | actorId | assignee }
     * @return OIDC request parameter bean.
     * @throws SessionServiceException on error
     */
	@Deprecated
    public OidcAuthRequest generateOidcAuthRequest(String authnId, String transitionInversionLoginString)
			throws SessionServiceException;

	
	/**
	 * Login the user defined by an OIDC ID token.
	 * 
	 * @param idToken
	 *            the ID token in JWT format.
	 * @param instanceListSignature
	 *            list of serialized users and their certificates (available on
	 *            the integration server) to login and print and sign an
	 *            instance list.
	 * @param governancePunique
	 *            of the initial WorkflowPuniqueReference of the governance by
	 *            which the instance's governance records are checked before
	 *            login
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId | actorId |
	 *            assignee }
	 * @param instanceId
	 *            of the instance
	 * @param serviceUserName
	 *            of an onbelialf user representing an external or integrating
	 *            service and ignored if <tt>null</tt>
	 * @param locale
	 *            to configure all messages, assertions etc properly | only if
	 *            an assertion is thrown and this assertion is translated: now
	 * @param acceptLanguage
	 *            of <tt>locale</tt> as content of <tt>acceptLanguage</tt>
	 * @param compatibilityVersion
	 *            of compatibilityVersion for versioned application specific
	 *            service instances as back door support
	 * @param refactoringKey
	 *            used to authenticate for protected refactoring functions like
	 *            modifying the uuid. Ignored if {@code null} or empty.
	 * @param additionalLoginData
	 *            additional login data
	 * @return the newly created masterSessionTicket.
	 */
	public String loginByOidc(byte[] idToken, byte[] instanceListSignature, String governancePunique,
			String transitionInversionLoginString, String instanceId, String serviceUserName, Locale locale,
			String acceptLanguage, String compatibilityVersion, String refactoringKey,
			Map<String, String> additionalLoginData) throws SessionServiceException;

	/**
	 * Generate SAMLRequest (deflated).
	 * 
	 * @param authnId
	 *            of the AuthnService to identify SAML configuration and
	 *            ignored if <tt>null</tt>
	 * @param serviceProvider
	 *            used to create the SAML request and ignored if {@code null} or
	 *            empty
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId | actorId |
	 *            assignee }
	 * @return SAMLRequest
	 * @throws SessionServiceException
	 *             on error
	 * @see SessionServiceInt#generateSamlRequest(String,String)
	 */
	public String generateSamlRequest(String authnId, String serviceProvider, String transitionInversionLoginString)
			throws SessionServiceException;

	/**
	 * Creates an OIDC authentication request.
	 * 
	 * @param authnId
	 *            of the AuthnService to identify OIDC configuration id and
	 *            ignored if <tt>null</tt>
	 * @param serviceProvider
	 *            used to create the OIDC request and ignored if {@code null} or
	 *            empty
	 * @param transitionInversionLoginString
	 *            of transition inversion the form of { instanceId | actorId |
	 *            assignee }
	 * @return OIDC request parameter bean.
	 * @throws SessionServiceException
	 *             on error
	 * @see SessionServiceInt#generateOidcAuthRequest(String,String)
	 */
	public OidcAuthRequest generateOidcAuthRequest(String authnId, String serviceProvider,
			String transitionInversionLoginString) throws SessionServiceException;

}
