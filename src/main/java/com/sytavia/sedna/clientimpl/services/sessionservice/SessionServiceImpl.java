/*
 * Client-side session service that forwards each operation to a remote server through the
 * communication handler of the current SEDNASessionBean, and converts the transfer objects that
 * come back with injected converters. Most login and feature methods first check the server
 * version and then choose a remote method variant; the newest variant is tested first. Every login
 * path follows the same order: refuse if a session ID already exists, check the server version,
 * call the remote login, convert the LoginData, then fill the session bean through
 * setSessionParameter. Three converters must be set before setSession, because setSession pushes
 * the session into them. Failures are rethrown as SessionServiceException, mostly through
 * logAndCreateServiceException.
 */
package com.sytavia.sedna.clientimpl.services.sessionservice;

import com.sytavia.sedna.client.LoginInformation;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CSBServerNodeType;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.client.model.OidcConfiguration;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.SamlConfiguration;
import com.sytavia.sedna.client.model.SamlKeyStoreParams;
import com.sytavia.sedna.client.model.SessionInfo;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageTarget;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.LoginInformationInt;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.InvalidateOnly;
import com.sytavia.sedna.clientimpl.comm.CommunicationHandler;
import com.sytavia.sedna.clientimpl.comm.mapping.AdministrationServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.SessionServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.clientimpl.model.SessionInfoImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.OrgaConverter;
import com.sytavia.sedna.clientimpl.model.converter.SessionConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.session.LoginInformationImpl;
import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;
import com.sytavia.sedna.services.transfer.xf.types.LoginData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.SSOLoginData;
import com.sytavia.sedna.services.transfer.xf.types.SessionInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SessionTicketLoginData;
import com.sytavia.sedna.services.transfer.xf.types.UrlToNodeTypeData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the {@link SessionService} Interface.
 */
public class SessionServiceImpl extends SEDNAService<SessionServiceException> implements SessionServiceInt {

	/**
	 * Class-wide logger, returned by getLogger so that base-class logging and the direct error and
	 * debug calls below share one category.
	 */
	private static final Log logger = LogFactory.getLog(SessionServiceImpl.class);

	/**
	 * Converts remote customer and role data. It receives the session in setSession, so it must be
	 * injected before setSession is called.
	 */
	private OrgaConverter orgaConverter;
	/**
	 * Converts remote data store and storage target objects. It must be set before setSession for
	 * the same reason as orgaConverter.
	 */
	private StorageConverter storageConverter;
	/**
	 * Converts storage locators in both directions, to the transfer form before a call and back to
	 * the model afterwards. It must also be set before setSession.
	 */
	private DocumentConverter documentConverter;
	/**
	 * Converts login data, server version data, configuration objects and OIDC requests. Unlike
	 * the other three converters, setSession does not hand it the session.
	 */
	private SessionConverter sessionConverter;

	/**
	 * Gives the base service the concrete exception class it works with. The converters stay null
	 * until their setters run.
	 */
	public SessionServiceImpl() {
		super(SessionServiceException.class);
	}


	/**
	 * Change to another role in the role set of the user.
	 */
	public void changeRole(String roleid) throws SessionServiceException {
		// Sends the session ID and the new role ID. The local session bean's role is not updated
		// here, unlike in the deputy methods. Any exception, runtime ones included, is wrapped.
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.CHANGEROLE, getSession().getSessionID(), roleid);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Get all customers on the server
	 *
	 * @return The customer names on this database server.
	 */
	public List<String> getCustomerNames() throws SessionServiceException {
		// Delegates to the static overload using this session's handler. Only ServerException is
		// wrapped here.
		try {
			return getCustomerNames(getSession().getCommunicationHandler());
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Static, so a caller that holds only a CommunicationHandler and no session bean can list
	 * customers. No session ID is sent, and the remote result is cast to a list without checking.
	 */
	public static List<String> getCustomerNames(CommunicationHandler communicationHandler) throws ServerException {
		return (List<String>) communicationHandler.invokeRemoteMethod(
				SessionServiceMapping.GETCUSTOMERNAMES);

	}

	/**
	 * Returns a map built from the server's key/value entries, whereas getCustomerNames returns a
	 * plain list. It needs a server of at least the 2.4 level.
	 */
	public Map<String, String> getBothCustomerNames() throws SessionServiceException {
		try {
			SEDNASessionBean session = getSession();
			// The version check runs inside the try. Only ServerException is caught, so other
			// failures from the check propagate unchanged.
			if (!session.isServerVersionGreaterOrEqual_2_4()) {
				throwServerTooOld("02.04 P0");
			}
			// The result is cast to MapEntry_String_String entries, and the inherited
			// convertToStringMap turns them into a Map.
			List<MapEntry_String_String> entries = (List<MapEntry_String_String>) session.getCommunicationHandler()
					.invokeRemoteMethod(SessionServiceMapping.GETCUSTOMERNAMES2);
			return convertToStringMap(entries);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Get all customers on the server
	 *
	 * @return The customers on this database server.
	 */
	public List<Customer> getCustomers() throws SessionServiceException {
		try {
			// Stays null when the server returns null, so callers get null rather than an empty
			// list.
			List<Customer> customers = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETCUSTOMERS);
			if (returnValue != null) {
				// The remote result is treated as an Object[]. A different type causes a
				// ClassCastException, which the catch below wraps.
				customers = orgaConverter.convertCustomers((Object[]) returnValue);
			}
			return customers;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public Customer getCustomer(String name) throws SessionServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETCUSTOMERBYNAME, name);
			// A null remote result is passed on as null instead of being converted.
			return returnValue == null ? null : orgaConverter.convertCustomer(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Returns the type of the database, where the customer is located, in which the user is logged in.
	 */
	public String getDatabaseType() throws SessionServiceException {
		// Two steps: the customer name stored in the session is looked up with getCustomer, then
		// the database type is read from the converted Customer.
		return getCustomer(getSession().getCustomer()).getDatabaseType();
	}

	/**
	 * Get the ticket for the customer of the current session.<br/>
	 * The remote server is responsible for creating a ticket and for ensuring<br/>
	 * that the ticket is encrypted.
	 *
	 * @return the customers ticket as encrypted string
	 */
	public String getCustomerTicket() throws SessionServiceException {
		try {
			// Sends only the current session ID and casts the reply to String.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETCUSTOMERTICKET, getSession().getSessionID());
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public DataStore getFailoverDataStore(String contentRepositoryId, String initialDataStoreId)
			throws SessionServiceException {
		try {
			// Null unless the server returns an object. The call sends the session ID, the
			// repository ID and the initial data store ID, in that order.
			DataStore dataStore = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GET_FAILOVER_DATSTORE,
					getSession().getSessionID(), contentRepositoryId, initialDataStoreId);
			if (returnValue != null) {
				dataStore = storageConverter.convertDataStore(returnValue);
			}
			return dataStore;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public DataStore getDataStoreFromStorageProfile(String storageProfileId, String contentRepositoryId)
			throws SessionServiceException {
		try {
			// Same pattern as the failover lookup. Argument order is session ID, storage profile,
			// repository, and a null reply yields null.
			DataStore dataStore = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETDATASTOREFROMSTORAGEPROFILE,
					getSession().getSessionID(), storageProfileId, contentRepositoryId);
			if (returnValue != null) {
				dataStore = storageConverter.convertDataStore(returnValue);
			}
			return dataStore;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public StorageTarget getStorageTargetFromStorageProfile(String storageProfileId, String contentRepositoryId)
			throws SessionServiceException {
		try {
			// Same shape as the data store lookup, but the reply is converted with
			// convertStorageTarget.
			StorageTarget storageTarget = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSTORAGETARGETFROMSTORAGEPROFILE,
					getSession().getSessionID(), storageProfileId, contentRepositoryId);
			if (returnValue != null) {
				storageTarget = storageConverter.convertStorageTarget(returnValue);
			}
			return storageTarget;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String getDataStoreTicket(String storageSystemUrl, String dataStoreName) throws SessionServiceException {
		try {
			// Sends the session ID, the storage system URL and the data store name.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETDATASTORETICKET, getSession().getSessionID(),
					storageSystemUrl, dataStoreName);
		} catch (ServerException e) {
			// Wraps directly in a new SessionServiceException, keeping the server message, instead
			// of using logAndCreateServiceException.
			throw new SessionServiceException(e.getMessage(), e);
		}
	}

	public List<String> getRoleNames(String username, String customer) throws SessionServiceException {
		try {
			// Sends the user name and the customer without a session ID, and casts the reply to a
			// list of strings.
			return (List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETROLENAMES, username, customer);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public Role getRoleUserIsLoggedIn() throws SessionServiceException {
		try {
			// Null when the server reports no role. Otherwise orgaConverter builds the Role.
			Role role = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETROLEUSERISLOGGEDIN, getSession().getSessionID());
			if (returnValue != null) {
				role = orgaConverter.convertRole(returnValue);
			}
			return role;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public String getSEDNAInstallationId() throws SessionServiceException {
		try {
			// No session ID is passed; the server's installation ID is cast to String.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETINSTALLATIONID);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public CsbServerVersion getCsbServerVersion(Integer socketTimeout)
			throws SessionServiceException {
		try {
			CsbServerVersion csbServerVersion = null;
			// The socket timeout is passed to the handler ahead of the arguments. The empty
			// Object[] means the remote method gets no arguments, and a null timeout comes from
			// the no-argument overload.
			CsbServerVersionData csbServerVersionData = (CsbServerVersionData) getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SessionServiceMapping.GET_CSB_SERVER_VERSION, socketTimeout, new Object[0]);
			if (csbServerVersionData != null) {
				// Null server data yields a null version, which checkCsbServerVersionMinimum
				// treats as "no version available".
				csbServerVersion = sessionConverter.convertCsbServerVersion(csbServerVersionData);
			}
			return csbServerVersion;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public CsbServerVersion getCsbServerVersion()
			throws SessionServiceException {
		// Passes a null socket timeout to the handler.
		return getCsbServerVersion(null);
	}

	public StorageLocator getStorageLocatorFromRetrievalProfile(String retrievalProfileId,
			List<StorageLocator> storageLocators) throws SessionServiceException {
		try {
			StorageLocator storageLocator = null;
			// Locators are converted to transfer form before sending. The single chosen locator is
			// converted back, or null is returned if the server chose none.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSTORAGELOCATORFROMRETRIEVALPROFILE,
					getSession().getSessionID(), retrievalProfileId, documentConverter
							.convertStorageLocators(storageLocators));
			if (returnValue != null) {
				storageLocator = documentConverter.convertStorageLocator(returnValue);
			}
			return storageLocator;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public String getStorageSystemTicket(String url) throws SessionServiceException {
		try {
			// Sends the session ID and the storage system URL, and returns the ticket string.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSTORAGESYSTEMTICKET, getSession().getSessionID(),
					url);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public String getSuperadminServerUrl() throws SessionServiceException {
		try {
			// Returns the URL string the server reports for the current session.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSUPERADMINSERVERURL, getSession().getSessionID());
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public boolean isUserSessionValid(String user, String sessionID) throws SessionServiceException {
		try {
			// Checks any user/session pair, not only the current one; the current session's
			// handler only carries the call.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.ISUSERSESSIONVALID, user, sessionID);
                        // Unboxing a null reply throws a NullPointerException, which the catch
                        // wraps like any other failure.
                        return (Boolean)returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Login with the given username and password. A newPassword can be provided in case the user password
	 * has been expired. If the login succeeds, the {@link SEDNASessionBean}
	 * is filled with the corresponding data.
	 *
	 * @param user              The username.
	 * @param password          The user's password.
	 * @param role              The role.
	 * @param customer          The customer name.
	 * @param clientImplementationID an identifier of this client implementation
	 * @param locale            Optional locale to apply to session
	 * @param newPassword       if not <tt>null</tt> this will also set the user's new password if the user's old password has expired.
	 * @return the resulting session ID
	 * @throws SessionServiceException
	 */
	@Override
	public String login(final String user, final String password, final String role, final String customer, final String clientImplementationID, final Locale locale,
			final String newPassword, String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		try {
			// Must run before any remote call, so a service that already holds a session ID fails
			// without contacting the server.
			checkIfFreshLogin();

			// The server version is fetched and compared with MIN_SUPPORTED_VERSION before the
			// credentials are encrypted or sent.
			checkCsbServerVersionMinimum();

			// The password travels only in encrypted Base64 form, made by the inherited
			// encryptToBase64String.
			final String encPassword = encryptToBase64String(password);

			String encNewPassword = null;
			// A new password is encrypted only when given; otherwise null is sent in its place.
			if (null!=newPassword) {
				encNewPassword = encryptToBase64String(newPassword);
			}

			// Never assigned, so the oldest login variant always receives a null client key.
			byte[] clientKeyBytes = null;
			LoginData loginD;
			// Checks run from the newest server level down, so the first match wins. 4.2 adds the
			// client's default locale tag and the additional properties. 4.0.3 sends the locale
			// tag or null plus the default tag. 3.4 falls back to the default locale tag when
			// locale is null. 3.0 and older send only a language code, for example Locale.GERMANY
			// gives "de" instead of "de-DE".
			if(getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_4, user, encPassword, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null!=locale?locale.toLanguageTag():null, encNewPassword, Locale.getDefault().toLanguageTag(),
								convertFromStringMap(additionalProperties));
			}
			else if (getSession().isServerVersionGreaterOrEqual_4_0_3()) {
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_3, user, encPassword, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : null, encNewPassword, Locale.getDefault().toLanguageTag());
			} else if (getSession().isServerVersionGreaterOrEqual_3_4()) {
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_2, user, encPassword, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : Locale.getDefault().toLanguageTag(), encNewPassword);
			}  else if (getSession().isServerVersionGreaterOrEqual_3_0()) {
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_2, user, encPassword, role, customer,
								getEncryptedClientDetails(clientImplementationID), null!=locale?locale.getLanguage():Locale.getDefault().getLanguage(), encNewPassword);
			}
			else {
				// Oldest protocol: no encrypted client details; the null client key and the plain
				// implementation ID are sent as separate arguments.
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN, user, encPassword, role, customer, clientKeyBytes, clientImplementationID,
								null != locale ? locale.getLanguage() : Locale.getDefault().getLanguage(), encNewPassword);

			}

			// The converted result is cast to LoginInformationInt below. A converter result of
			// another type would fail there and be wrapped.
			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);

			// The session is filled with the user name the caller gave, since password login knows
			// it in advance. It is not a slave session and has no represented user.
			setSessionParameter(user, role, customer, (LoginInformationInt) returnValues);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		// Read from the session bean, where setSessionParameter stored the ID that the server
		// returned.
		return getSession().getSessionID();
	}

	@Override
	public String loginByResetPWToken(final String user, final String resetPWToken, final String role, final String customer, final String clientImplementationID, final Locale locale,
			final String newPassword, String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {

		// Runs outside the try, so a server that is too old fails before the fresh-login check,
		// without going through logAndCreateServiceException.
		requireServerMinimum3_01();
		try {
			// Unlike login, this path does not call checkCsbServerVersionMinimum. The reset token
			// is sent as given, while the new password is encrypted.
			checkIfFreshLogin();
			String encNewPassword = null;
			if (null!=newPassword) {
				encNewPassword = encryptToBase64String(newPassword);
			}

			LoginData loginD;
			// Newest check first. 4.2 adds the default locale tag and the properties, and 4.0.3
			// adds the default tag only. 3.4 and older both use LOGIN_BY_PW_TOKEN but differ in
			// client details and locale format. A null locale always sends null here, unlike
			// password login.
			if(getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_PW_TOKEN_3, user, resetPWToken, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null!=locale?locale.toLanguageTag():null, encNewPassword, Locale.getDefault().toLanguageTag(),
								convertFromStringMap(additionalProperties));
			}
			else if (getSession().isServerVersionGreaterOrEqual_4_0_3())
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_PW_TOKEN_2, user, resetPWToken, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null!=locale?locale.toLanguageTag():null, encNewPassword, Locale.getDefault().toLanguageTag());
			else if (getSession().isServerVersionGreaterOrEqual_3_4())
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_PW_TOKEN, user, resetPWToken, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null!=locale?locale.toLanguageTag():null, encNewPassword);
			else
				loginD = (LoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_PW_TOKEN, user, resetPWToken, role, customer,
								getEncryptedClientDetails(clientImplementationID), null!=locale?locale.getLanguage():null, encNewPassword);

			// Conversion and session filling are the same as for password login, using the
			// caller's user name.
			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);

			setSessionParameter(user, role, customer, (LoginInformationInt) returnValues);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

		// Returns the session ID stored by setSessionParameter.
		return getSession().getSessionID();
	}

	/**
	 * <p>
	 * <strong>Since CSB 3.0 P0</strong>
	 * </p>
	 *
	 * @param role
	 * @param representedUserLoginName
	 * @throws SessionServiceException
	 */
	@Override
	public void startDeputySession(String role, String representedUserLoginName) throws SessionServiceException {

		// The version check runs before the try, so a too-old server is reported without the
		// wrapping below.
		SEDNASessionBean session = getSession();
		if (!session.isServerVersionGreaterOrEqual_3_0()) {
			throwServerTooOld("V03.00P0");
		}

		try {
			// A session acting on someone's instructions cannot start a deputy session. These
			// refusals are thrown inside the try and so also pass through
			// logAndCreateServiceException.
			if (session.isActingOnInstructions()) {
				throw new SessionServiceException(ErrorMessages
						.getMessage("Session.instructorAlreadyNoDeputy"));
			}

			// Switching identity is refused while a transaction is open in this session.
			if (session.hasOpenTransaction()) {
				throw new SessionServiceException(ErrorMessages
						.getMessage("Session.stillOpenTransaction"));
			}

			session.getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.START_DEPUTY_SESSION,
					session.getSessionID(), role, representedUserLoginName);

			// Local state changes only after the remote call returns, so a failed call leaves the
			// represented user and the role as they were.
			session.setRepresentedUserLoginName(representedUserLoginName);
			session.setRole(role);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * <p>
	 * <strong>Since CSB 3.0 P0</strong>
	 * </p>
	 *
	 * @param role
	 * @throws SessionServiceException
	 */
	@Override
	public void stopDeputySession(String role) throws SessionServiceException {
		// Same version check and guards as startDeputySession, in the same order.
		SEDNASessionBean session = getSession();
		if (!session.isServerVersionGreaterOrEqual_3_0()) {
			throwServerTooOld("03.00 P0");
		}

		try {
			if (session.isActingOnInstructions()) {
				throw new SessionServiceException(ErrorMessages
						.getMessage("Session.instructorAlreadyNoDeputy"));
			}

			if (session.hasOpenTransaction()) {
				throw new SessionServiceException(ErrorMessages
						.getMessage("Session.stillOpenTransaction"));
			}

			session.getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.STOP_DEPUTY_SESSION,
					session.getSessionID(), role);

			// reset data
			session.setRepresentedUserLoginName(null);
			// The role set is the one the caller passes, not one restored from earlier state.
			session.setRole(role);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * <p>
	 * <strong>Since CSB 3.0</strong>
	 * </p>
	 *
	 * @param instructorUserId
	 * @param instructorLoginName
	 * @throws SessionServiceException
	 */
	@Override
	public void isAllowedToActOnInstructions(final String instructorUserId,
			final String instructorLoginName) throws SessionServiceException {

		// Returns no value, so the only result other than a normal return is an exception from the
		// check or from the remote call.
		SEDNASessionBean session = getSession();
		if (!session.isServerVersionGreaterOrEqual_3_0()) {
			throwServerTooOld("03.00 P0");
		}

		try {
			session.getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.IS_ALLOWED_TO_ACT_ON_INSTRUCTIONS,
					session.getSessionID(), instructorUserId, instructorLoginName);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Lowest server version accepted by checkCsbServerVersionMinimum; a version that compares
	 * equal, such as 2.2.0 itself, passes.
	 */
	static private CsbServerVersion MIN_SUPPORTED_VERSION = new CsbServerVersionImpl(2, 2, 0);


	/**
	 * Three failure cases. A version below the minimum (for example 2.1.x, where compareTo returns
	 * a negative number) gives the too-old message with its version string. A null version gives
	 * the no-version message. A failed lookup gives the no-version message with the exception
	 * attached as cause.
	 */
	private void checkCsbServerVersionMinimum() throws Exception {
		boolean csbVersionOk = false;
		String csbServerVersion = null;
		Exception csbException = null;

		try {
			// The version is read through the session's own session service, not through this
			// object directly.
			CsbServerVersion version = getSession().getSessionService().getCsbServerVersion();
			if (version != null) {
				if (version.compareTo(MIN_SUPPORTED_VERSION) < 0 ) {
					csbServerVersion = version.getVersionString();
				} else {
					csbVersionOk = true;
				}
			}
		} catch (Exception e) {
			// The exception is kept so it can be attached as the cause of the error thrown below.
			csbException = e;
		}
		if (!csbVersionOk) {
			String errormessage;
			if (csbServerVersion == null) {
				errormessage = ErrorMessages.getString("SessionService.checkCSBVersion.NoneCSBVersionAvailable");
			} else {
				errormessage = ErrorMessages.getMessage("SessionService.checkCSBVersion.CSBVersionTooOld", csbServerVersion);
			}
			// A plain Exception is thrown. The calling login method catches it and converts it to
			// a SessionServiceException.
			throw csbException != null ? new Exception(errormessage, csbException) : new Exception(errormessage);
		}
	}
	/**
	 * @param clientInetAddress can be null
	 * @throws SessionServiceException
	 */
	@Override
	public String login(byte[] ticket, String role, String customer, String clientImplementationID, Locale locale,
						String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName,
						@Nullable Map<String, String> additionalProperties)
			throws SessionServiceException {
		try {
			// Same opening checks as password login. The ticket carries the identity, so no user
			// name is passed.
			checkIfFreshLogin();
			checkCsbServerVersionMinimum();

			// Never assigned; the oldest SSO variant receives it as a null client key.
			byte[] clientKeyBytes = null;
			SSOLoginData loginD;
			// Newest level first. Every branch here sends null for a null locale. Servers from 3.4
			// up get language tags, and 3.0 and older get only the language code.
			if(getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGINSSO_4, ticket, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null!=locale?locale.toLanguageTag():null, Locale.getDefault().toLanguageTag(),
								convertFromStringMap(additionalProperties));
			}
			else if (getSession().isServerVersionGreaterOrEqual_4_0_3()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGINSSO_3, ticket, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : null, Locale.getDefault().toLanguageTag());
			} else if (getSession().isServerVersionGreaterOrEqual_3_4()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGINSSO_2, ticket, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : null);
			} else if (getSession().isServerVersionGreaterOrEqual_3_0()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGINSSO_2, ticket, role, customer,
								getEncryptedClientDetails(clientImplementationID),
								null != locale ? locale.getLanguage() : null);
			}
			else {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGINSSO, ticket, role, customer, clientKeyBytes,
								clientImplementationID,
								null != locale ? locale.getLanguage() : null);
			}

			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);
			// The user name stored in the session comes from the server's reply, because the
			// caller did not supply one.
			setSessionParameter(loginD.getLoginName(), role, customer, (LoginInformationInt) returnValues);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	@Override
	public String loginByAuthServer(String tokenType, String token, String loginName, String role, String customerName, String clientImplementationID,
			Locale locale, String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		try {
			// Unlike password login, this path has no minimum-version check; it needs at least the
			// 3.2 level instead.
			checkIfFreshLogin();

			if (!getSession().isServerVersionGreaterOrEqual_3_2()) {
				// Building this message makes another remote call, to read the server's version
				// string.
				throw new SessionServiceException(ErrorMessages.getMessage("Session.externalAuthNotAvailable", getSession().getSessionService().getCsbServerVersion()
						.getVersionString()));
			}

			SSOLoginData loginD;
			String lang;
			// The language format is chosen once for all branches, for example "de-DE" on 3.4 or
			// later and "de" before.
			if (getSession().isServerVersionGreaterOrEqual_3_4()) {
				lang = null!=locale?locale.toLanguageTag():null;
			} else {
				lang = null!=locale?locale.getLanguage():null;
			}

			// There is no separate 3.0 branch: every server below 4.0.3 gets LOGIN_BY_AUTH_SERVER
			// with the full client details.
			if (getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_AUTH_SERVER_3, tokenType, token,
								loginName, role, customerName,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								lang, Locale.getDefault().toLanguageTag(),
								convertFromStringMap(additionalProperties));
			}
			else if (getSession().isServerVersionGreaterOrEqual_4_0_3()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_AUTH_SERVER_2, tokenType, token,
								loginName, role, customerName,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								lang, Locale.getDefault().toLanguageTag());
			} else {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_AUTH_SERVER, tokenType, token,
								loginName, role, customerName,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								lang);
			}

			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);
			// The stored login name is the one returned by the server, which may differ from the
			// loginName argument.
			setSessionParameter(loginD.getLoginName(), role, customerName, (LoginInformationInt) returnValues);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	public String getSessionTicket() throws SessionServiceException {
		try {
			SEDNASessionBean session = getSession();
			// Servers below the 2.3.1 level never get the remote call.
			if (session.isServerVersionGreaterOrEqual_2_3_1()) {
				return (String) session.getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.GET_SESSION_TICKET, getSession().getSessionID());
			} 
				// null is returned only if throwServerTooOld returns normally.
				throwServerTooOld("02.03 P1");
				return null; 
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	private void checkIfFreshLogin() throws SessionServiceException {
		// Blocks login only when a session bean exists and already holds a session ID. A missing
		// bean or a null ID lets the login go ahead.
		if (super.getSession() != null && null != super.getSession().getSessionID()) {
			final SessionServiceException e = newServiceException(
					"this service is already connected to a valid session. You can't use it to log in again. Please use a login method of class SEDNAServer",
					null);
			throw e;
		}
	}

	@SuppressWarnings("javadoc")
	@Deprecated
	public String loginBySessionTicket(String encryptedSessionTicket, String customerName, boolean createOwnSession) throws SessionServiceException {
		// Forwards with a null client implementation ID.
		return loginBySessionTicket(encryptedSessionTicket, customerName, createOwnSession, null);
	}

	/**
	 * <strong>this is for internal use only</strong>
	 */
	@SuppressWarnings("javadoc")
	@Deprecated
	public String loginBySessionTicket(String encryptedSessionTicket, String customerName, boolean createOwnSession, String clientImplementationId) throws SessionServiceException {
		// Forwards with null client token, addresses and additional properties.
		return loginBySessionTicket(encryptedSessionTicket, customerName, createOwnSession, clientImplementationId, null, null, null, null);
	}

	@Override
	public String loginBySessionTicket(String encryptedSessionTicket, String customerName, boolean createOwnSession, String clientImplementationId, String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		// Assigned only inside the version branches below.
		SessionTicketLoginData loginData = null;

		try {
			checkIfFreshLogin();
			checkCsbServerVersionMinimum();

			SEDNASessionBean session = getSession();

			// Newest level first. 4.2 adds the properties, 3.4 sends the full client details, 3.0
			// sends the short client details, and 2.3.1 sends no client details at all.
			if(getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginData = (SessionTicketLoginData) session.getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SESSION_TICKET_3,
								encryptedSessionTicket, customerName, createOwnSession,
								getEncryptedClientDetails(clientImplementationId, clientToken, clientInetAddress, clientCanonicalHostName),
								convertFromStringMap(additionalProperties));
			}
			else
			if (getSession().isServerVersionGreaterOrEqual_3_4()) {
				loginData = (SessionTicketLoginData) session.getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SESSION_TICKET_2,
								encryptedSessionTicket, customerName, createOwnSession,
								getEncryptedClientDetails(clientImplementationId, clientToken, clientInetAddress, clientCanonicalHostName));
			}
			else if (getSession().isServerVersionGreaterOrEqual_3_0()) {
				loginData = (SessionTicketLoginData) session.getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SESSION_TICKET_2,
								encryptedSessionTicket, customerName, createOwnSession,
								getEncryptedClientDetails(clientImplementationId));
			}
			else if (session.isServerVersionGreaterOrEqual_2_3_1()) {
				loginData = (SessionTicketLoginData) session.getCommunicationHandler().
						invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SESSION_TICKET, encryptedSessionTicket, customerName, createOwnSession);
			} else {
				// Below 2.3.1 no remote call is made.
				throwServerTooOld("02.03 P1");
			}

			LoginInformationImpl loginInfo = new LoginInformationImpl();
			loginInfo.setSessionId(loginData.getSessionId());
			LoginInformation returnValues = sessionConverter.convertLoginData(loginData);
			// createOwnSession=false marks the session as slave. User name, role and represented
			// user come from the server reply; only the customer comes from the caller.
			setSessionParameter(!createOwnSession,
					loginData.getLoginName(),
					loginData.getRole(),
					customerName,
					(LoginInformationInt) returnValues,
					loginData.getActAsLoginName());

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	/**
	 * <strong>for internal use only!</strong><br/>
	 * Validates a Session Ticket and returns the plain text user name, if ticket is valid.
	 */
	@SuppressWarnings({ "deprecation" })
	public String validateSessionTicket(String encryptedSessionTicket, String clientImplementationId) throws SessionServiceException {
		try {
			// Needs at least the 3.4 level and an existing session, since the current session ID
			// is sent along with the ticket.
			if (!getSession().isServerVersionGreaterOrEqual_3_4()) {
				super.throwServerTooOld("03.04 P0");
			}

			// Always uses the short form of the client details, whatever the server level, and
			// returns the login name reported by the server.
			final String loginName = (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.VALIDATE_SESSION_TICKET, getSession().getSessionID(), encryptedSessionTicket, getEncryptedClientDetails(clientImplementationId));

			return loginName;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String getServicePrincipalName() throws SessionServiceException {
		try {
			// No session ID is sent; the server's principal name is cast to String.
			final String principalName = (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSERVICEPRINCIPALNAME);
			return principalName;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String loginAsDeputy(String user, String password, String role, String representedUserLoginName, String customer, String clientImplementationID, Locale locale,
			String newPassword, String clientToken, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		try {
			// Same order as password login: fresh-login check, minimum version, then encryption of
			// the passwords.
			checkIfFreshLogin();
			checkCsbServerVersionMinimum();
			final String encPassword = encryptToBase64String(password);

			String encNewPassword = null;
			if (null != newPassword) {
				encNewPassword = encryptToBase64String(newPassword);
			}

			byte[] clientKeyBytes = null;

			LoginData loginD;
			// Branch layout matches password login, with the represented user inserted after the
			// role. A null locale always sends null here.
			if(getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (LoginData) getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.LOGINASDEPUTY_4, user, encPassword, role, representedUserLoginName, customer,
						getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
						locale != null ? locale.toLanguageTag() : null, encNewPassword, Locale.getDefault().toLanguageTag(),
						convertFromStringMap(additionalProperties));
			}
			else if (getSession().isServerVersionGreaterOrEqual_4_0_3()) {
				loginD = (LoginData) getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.LOGINASDEPUTY_3, user, encPassword, role, representedUserLoginName, customer,
						getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
						locale != null ? locale.toLanguageTag() : null, encNewPassword, Locale.getDefault().toLanguageTag());
			}
			else if (getSession().isServerVersionGreaterOrEqual_3_4()) {
				loginD = (LoginData) getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.LOGINASDEPUTY_2, user, encPassword, role, representedUserLoginName, customer,
						getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
						locale != null ? locale.toLanguageTag() : null, encNewPassword);
			} else if (getSession().isServerVersionGreaterOrEqual_3_0()) {
				loginD = (LoginData) getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.LOGINASDEPUTY_2, user, encPassword, role, representedUserLoginName, customer,
						getEncryptedClientDetails(clientImplementationID),
						locale != null ? locale.getLanguage() : null, encNewPassword);
			} else {
				loginD = (LoginData) getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.LOGINASDEPUTY, user, encPassword, role, representedUserLoginName, customer,
						clientKeyBytes, clientImplementationID,
						locale != null ? locale.getLanguage() : null, encNewPassword);
			}

			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);

			// The represented user is recorded in the session, so the session starts as a deputy
			// session. It is not marked slave.
			setSessionParameter(false, user, role, customer, (LoginInformationInt) returnValues, representedUserLoginName);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	@Override
	public void logout(String sessionid) throws SessionServiceException {
		try {
			// Sends the given session ID, which need not be this session's own. The local session
			// bean is not cleared here.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.LOGOUT, sessionid);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public boolean ping() throws SessionServiceException {
		// Never throws despite its signature. Any failure, including a missing session, returns
		// false.
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.PING, getSession().getSessionID());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Refresh a user session. This is used as a keep-alive method for the
	 * session.
	 */
	public void refreshUserSession(String sessionID, String password) throws SessionServiceException {
		try {
			// The password is encrypted on every call, and the local refresh happens only after
			// the remote call succeeds.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.REFRESHUSERSESSION, sessionID, encryptToBase64String(password));
			// keep the local session alive as well
			getSession().refreshSession(System.currentTimeMillis());
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<String> refreshSessionsByEncryptedTimeStamp(String[] sessionIds, final long timestamp) throws SessionServiceException {
		try {
			// The cast to Object makes the array a single remote argument rather than a spread
			// varargs list. The timestamp is sent encrypted by getEncryptedUTCTimestamp.
			Object retval = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.REFRESHSESSIONSBYENCRYPTEDTIMESTAMP, (Object) sessionIds,
					getEncryptedUTCTimestamp(timestamp));
			// Any reply that is not a List, null included, falls through to an empty list.
			if (retval instanceof List<?>)
				return (List<String>) retval;
		} catch (Exception e) {
			// Wrapped with createServiceException, not the logging variant used by most other
			// methods.
			throw createServiceException(e);
		}
		return new ArrayList<String>();
	}

	@Override
	public void refreshByEncryptedTimeStamp(String sessionId, final long timestamp) throws SessionServiceException {
		try {
			// Single-session form of the call above; it sends one ID with the encrypted timestamp
			// and returns nothing.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.REFRESHUSERSESSIONBYENCRYPTEDTIMESTAMP, sessionId,
					getEncryptedUTCTimestamp(timestamp));
		} catch (Exception e) {
			throw createServiceException(e);
		}
	}

	public boolean checkPassword(String password) throws SessionServiceException {
		try {
			// Needs at least the 3.0 level. The password is encrypted before being sent for
			// checking against the current session's user.
			if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
				this.throwServerTooOld("03.00 P0");
			}
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.CHECK_PASSWORD,
					getSession().getSessionID(),
					encryptToBase64String(password)
			);
			// A null reply fails when unboxed and is wrapped by the catch.
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw createServiceException(e);
		}
	}

	public List<SessionInfo> getActiveSessions() throws SessionServiceException {
		List<SessionInfo> result = null;

		try {
			Object o = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETACTIVESESSIONS, getSession().getSessionID());

			// Any reply that is not a SessionInfoData array, null included, causes an "Unknown
			// result" RuntimeException, which the catch wraps. An empty array gives an empty list.
			if ((o != null) && (o instanceof SessionInfoData[])) {
				SessionInfoData[] sids = (SessionInfoData[]) o;
				result = new ArrayList<SessionInfo>();
				for (SessionInfoData sid : sids) {
					// Null entries are logged at error level and skipped, so the list can be
					// shorter than the array.
					if (sid == null) {
						if (logger.isErrorEnabled()) {
							logger.error("SessionInfoData Object was null, will be ignored.");
						}
						continue;
					}

					result.add(new SessionInfoImpl(sid));
				}
			} else {
				throw new RuntimeException("Unknown result: " + o);
			}

			return result;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public void dropActiveSessions(String[] ids) throws SessionServiceException {
		try {
			// Sends the current session ID and the IDs to drop as separate arguments.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.DROPACTIVESESSIONS, getSession().getSessionID(), ids);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public int getActiveSessionCount() throws SessionServiceException {
		// -1 is returned when the server replies null, so it means "no count" rather than zero
		// sessions.
		int result = -1;
		try {
			Object o = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETACTIVESESSIONCOUNT, getSession().getSessionID());

			if (o != null) {
				result = ((Integer) o).intValue();
			}

			return result;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public void setDocumentConverter(DocumentConverter documentConverter) {
		// Must be set before setSession, which passes the session on to this converter.
		this.documentConverter = documentConverter;
	}

	public void setOrgaConverter(OrgaConverter orgaConverter) {
		this.orgaConverter = orgaConverter;
	}

	@Override
	public void setSession(SEDNASessionBean session) {
		super.setSession(session);
		this.orgaConverter.setSession(session);
		this.documentConverter.setSession(session);
		this.storageConverter.setSession(session);
	}

	public void setSessionConverter(SessionConverter converter) {
		this.sessionConverter = converter;
	}

	public void setStorageConverter(StorageConverter storageConverter) {
		this.storageConverter = storageConverter;
	}

	private void setSessionParameter(String user, String role, String customer, LoginInformationInt returnValues) throws Exception {
		// Used by the non-deputy logins: not a slave session, and no represented user.
		setSessionParameter(false, user, role, customer, returnValues, null);
	}

	private void setSessionParameter(boolean slaveSession, String user, String role, String customer, LoginInformationInt returnValues, String representedUserLoginName) throws Exception {
		// Checked only when Java assertions are enabled.
		assert (returnValues != null);

		// Set user information for session.
		final SEDNASessionBean session = getSession();
		// Login information and session ID are stored first. The remote calls further down, such
		// as getSessionTimeout, run with the session ID already set.
		session.setLoginInformation(returnValues);
		session.setSessionId(returnValues.getSessionId());

		if (logger.isDebugEnabled()) {
			logger.debug("Session id has been set.");
		}

		session.setUsername(user);
		session.setCustomer(customer);
		session.setRole(role);

		// Null for ordinary logins, which also clears a represented user left from earlier state.
		session.setRepresentedUserLoginName(representedUserLoginName);

		// Makes a remote call. If it fails, the exception reaches the calling login method after
		// the session ID has already been stored above.
		session.setSessionTimeout(getSessionTimeout());
		session.setSessionCreationTime(System.currentTimeMillis());
		// Records which communication channel created the session.
		session.setCommunicationId(session.getCommunicationHandler().getCommunicationId());
		session.setSlaveSession(slaveSession);
		// Keeps the locale the server reports using, which may differ from the one requested.
		session.setLocaleInUseByServer(returnValues.getLocaleInUse());
	}

	public long getSessionTimeout() throws SessionServiceException {
		try {
			// Only ServerException is caught, so a failed cast of the reply is not converted.
			long timeout = ((Long) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETSESSIONTIMEOUT)).longValue();
			// The server value is scaled by 1000, so 1800 becomes 1800000, the form stored by
			// setSessionParameter.
			timeout *= 1000L;
			return timeout;
		} catch (ServerException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * The annotation names the SECURITY_PERMISSION_VALUES container with the InvalidateOnly
	 * handler.
	 */
	@Cache(handler = InvalidateOnly.class, containersToInvalidate = SubCacheContainerId.SECURITY_PERMISSION_VALUES)
	public void refreshServerSessionCache(boolean invalidateOrgaCache) throws SessionServiceException {
		try {
			SEDNASessionBean localSession = getSession();
			// On 2.4 or later, the newer call carries the flag and getSessionIdOrXML. Older
			// servers accept only a false flag and use the older call with the plain session ID; a
			// true flag there raises the too-old error.
			if (localSession.isServerVersionGreaterOrEqual_2_4()) {
				localSession.getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.REFRESH_SERVER_SESSION_CACHE2, super.getSessionIdOrXML(),
						invalidateOrgaCache);
			} else if (invalidateOrgaCache) {
				// invalidating the orga cache requires 2.4
				super.throwServerTooOld("02.04 P0");
			} else {
				localSession.getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.REFRESH_SERVER_SESSION_CACHE, localSession.getSessionID());
			}
		} catch (ServerException e) {
			throw createServiceException(e);
		}
	}

	public void refreshServerABACCache() throws SessionServiceException {
		try {
			SEDNASessionBean localSession = getSession();
			// Needs at least the 3.2.2 level and sends getSessionIdOrXML. Older servers get the
			// too-old error and no remote call.
			if (localSession.isServerVersionGreaterOrEqual_3_2_2()) {
				localSession.getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.REFRESH_SERVER_ABAC_CACHE, super.getSessionIdOrXML());
			} else {
				super.throwServerTooOld("03.02 P2");
			}
		} catch (ServerException e) {
			throw createServiceException(e);
		}
	}

	@Deprecated
	public List<String> getAvailableCSBNodes() throws SessionServiceException {
		// Kept under the old name and forwards to getCSBNodesAvailableForLoadBalancing.
		return getCSBNodesAvailableForLoadBalancing();
	}

	public List<String> getCSBNodesAvailableForLoadBalancing() throws SessionServiceException {
		try {
			// Takes no session ID and returns the server's list of node strings unchanged.
			return (List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETAVAILABLECSBNODES);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public Map<String, CSBServerNodeType> getAllAvailableCSBNodes(boolean includeServletContext) throws SessionServiceException {
		// The version requirement is checked outside the try, so its failure is not passed through
		// logAndCreateServiceException.
		requireServerMinimum4_01();
		try {
			final UrlToNodeTypeData[] data = (UrlToNodeTypeData[]) getSession().getCommunicationHandler()
					.invokeRemoteMethod(SessionServiceMapping.GET_ALL_AVAILABLE_CSB_NODES,
							includeServletContext);
			// A null array from the server yields a null map, not an empty one.
			if(null==data) {
				return null;
			}
			final Map<String, CSBServerNodeType> nodes = new HashMap<>();
			for (UrlToNodeTypeData d : data) {
				CSBServerNodeType nodeType;
				try {
					// A type name this client's enum does not know is logged at debug level and
					// mapped to UNKNOWN, so newer servers do not break the call.
					nodeType = CSBServerNodeType.valueOf(d.getCsbServerNodeType());
				} catch(IllegalArgumentException e) {
					getLogger().debug("unknown enum value from CSB has been mapped to "
							+ CSBServerNodeType.UNKNOWN.name(), e);
					nodeType = CSBServerNodeType.UNKNOWN;
				}
				// Keyed by URL; if two entries share a URL, the later entry's type wins.
				nodes.put(d.getUrl(), nodeType);
			}
			return nodes;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Get logger
	 */
	@Override
	protected Log getLogger() {
		// Lets the base class log under this class's category.
		return logger;
	}

	/**
	 * Create a specific exception instance
	 */
	@Override
	protected SessionServiceException newServiceException(String message, Throwable cause) {
		// Factory the base class uses for its service exceptions; checkIfFreshLogin also calls it
		// directly with a null cause.
		return new SessionServiceException(message, cause);
	}

	@Override
	public String getDataStoreTicket(String dataStoreId) throws SessionServiceException {
		try {
			// Lookup by data store ID instead of storage system URL and name. Errors are wrapped
			// directly, as in the other getDataStoreTicket.
			String ticket = (String) getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GETDATASTORETICKETWITHDATASTOREID, getSession().getSessionID(),
					dataStoreId);
			return ticket;
		} catch (ServerException e) {
			throw new SessionServiceException(e.getMessage(), e);
		}
	}

	public void setRetrievalProfile(RetrievalProfile retrievalProfile) throws SessionServiceException {
		try {
			// A null profile sends null in place of its SEDNA ID.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.SET_RETRIEVAL_PROFILE, getSession().getSessionID(),
					retrievalProfile!=null?retrievalProfile.getSednaId():null);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public SessionServiceConfiguration getSessionServiceConfiguration()
			throws SessionServiceException {
		// Needs at least the 3.04 level; the check runs before the try.
		requireServerMinimum3_04();
		try {
			Object object = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GET_SERVICE_CONFIG, getSession().getSessionID());
			return sessionConverter.convertConfigurationData(object);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public SessionServiceConfiguration updateSessionServiceConfiguration(
			SessionServiceConfiguration configuration) throws SessionServiceException {
		requireServerMinimum3_04();
		try {
			// The two convertConfigurationData calls go in opposite directions: the model is
			// converted to transfer form for sending, and the server's reply back into a model.
			Object object = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.UPDATE_SERVICE_CONFIG, getSession().getSessionID(),
					sessionConverter.convertConfigurationData(configuration));
			return sessionConverter.convertConfigurationData(object);
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public Date getDatabaseTime() throws SessionServiceException {
		final SEDNASessionBean session = getSession();
		try {
			// Uses an administration-service mapping and sends the customer name, not the session
			// ID. The returned Long is read as epoch milliseconds by new Date.
			return new Date((Long) session.getCommunicationHandler()
					.invokeRemoteMethod(AdministrationServiceMapping.GET_DATABASE_TIME,
							session.getCustomer()));
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public SamlConfiguration getSamlConfiguration() throws SessionServiceException {
		// Needs at least the 4.00 level, checked outside the try. The SAML calls send
		// getSessionIdOrXML instead of the plain session ID.
		requireServerMinimum4_00();
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GET_SAML_CONFIG, super.getSessionIdOrXML());
			return sessionConverter.convertSamlConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public SamlConfiguration updateSamlConfiguration(SamlConfiguration configurationData)
			throws SessionServiceException {
		requireServerMinimum4_00();
		try {
			// Same two-way conversion as the session service configuration update.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.UPDATE_SAML_CONFIG, super.getSessionIdOrXML(),
					sessionConverter.convertSamlConfiguration(configurationData));
			return sessionConverter.convertSamlConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public boolean importIdPMetadata(byte[] idpMetadata)
			throws SessionServiceException {
		requireServerMinimum4_00();
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.SAML_IMPORT_IDP_METADATA, super.getSessionIdOrXML(),
					idpMetadata);
			// Compared by identity with Boolean.TRUE, so a null reply yields false instead of
			// failing on unboxing.
			return Boolean.TRUE == returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public byte[] generateSPMetadata(boolean genKeystore,
			SamlKeyStoreParams samlKeyStoreParams) throws SessionServiceException {
		requireServerMinimum4_00();
		try {
			// Null key store parameters are sent as null rather than converted. The reply is cast
			// to a byte array.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.SAML_GENERATE_SP_METADATA, super.getSessionIdOrXML(),
					genKeystore, samlKeyStoreParams!=null?sessionConverter.convertSamlKeyStoreParams(samlKeyStoreParams):null);
			return (byte[]) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String generateSamlRequest(String customer, String acsUrl) throws SessionServiceException {
		requireServerMinimum4_00();
		try {
			// Sends only the customer and the ACS URL, with no session ID.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.SAML_GENERATE_SAML_REQUEST, customer, acsUrl);
			return (String) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String loginBySaml(byte[] samlToken, String acsUrl, String role,
			String customer, String clientImplementationID, Locale locale, String clientToken
			, @Nullable String clientInetAddress, @Nullable String clientCanonicalHostName
			, @Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		try {
			// Fresh-login check first, then the 4.00 requirement inside the try, so its failure is
			// wrapped like the rest.
			checkIfFreshLogin();
			requireServerMinimum4_00();

			SSOLoginData loginD;
			// Every branch sends full client details and language tags. 4.2 adds the default
			// locale tag and the properties, and 4.0.3 adds the default tag only.
			if (getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SAML_3, samlToken, acsUrl, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								locale != null ? locale.toLanguageTag() : null,
								Locale.getDefault().toLanguageTag(),
								convertFromStringMap(additionalProperties));
			} else if (getSession().isServerVersionGreaterOrEqual_4_0_3()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SAML_2,
								samlToken, acsUrl, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : null,
								Locale.getDefault().toLanguageTag());
			} else {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_SAML,
								samlToken, acsUrl, role, customer,
								getEncryptedClientDetails(clientImplementationID, clientToken, clientInetAddress, clientCanonicalHostName),
								null != locale ? locale.toLanguageTag() : null);
			}

			LoginInformation returnValues = sessionConverter.convertLoginData(loginD);
			// The stored user name comes from the server's reply to the SAML login.
			setSessionParameter(loginD.getLoginName(), role, customer, (LoginInformationInt) returnValues);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	@Override
	public String getSamlServiceProviderId(final String customer) throws SessionServiceException {
		String serviceProviderName = null;
		final SEDNASessionBean session = getSession();
		// Below the 4.0 level no remote call is made and null is returned without an error.
		if (session.isServerVersionGreaterOrEqual_4_0()) {
			try {
				serviceProviderName = (String) session.getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.SAML_GET_SP_ID, customer);
			} catch (Exception e) {
				throw logAndCreateServiceException(e);
			}
		}
		return serviceProviderName;
	}

	public OidcConfiguration getOidcConfiguration() throws SessionServiceException {
		// OIDC operations need at least the 4.01 level, checked outside the try, and send
		// getSessionIdOrXML.
		requireServerMinimum4_01();
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.GET_OIDC_CONFIG, super.getSessionIdOrXML());
			return sessionConverter.convertOidcConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public OidcConfiguration updateOidcConfiguration(OidcConfiguration configurationData) throws SessionServiceException {
		requireServerMinimum4_01();
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.UPDATE_OIDC_CONFIG, super.getSessionIdOrXML(),
					sessionConverter.convertOidcConfiguration(configurationData));
			return sessionConverter.convertOidcConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public boolean importOidcMetadata(byte[] oidcMetadata) throws SessionServiceException {
		requireServerMinimum4_01();
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.OIDC_IMPORT_METADATA, super.getSessionIdOrXML(), oidcMetadata);
			// Same identity check as importIdPMetadata: only Boolean.TRUE counts as success.
			return Boolean.TRUE == returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String getOidcClientId(final String customer) throws SessionServiceException {
		String clientId = null;
		final SEDNASessionBean session = getSession();
		// Below the 4.1 level this returns null without contacting the server.
		if (session.isServerVersionGreaterOrEqual_4_1()) {
			try {
				clientId = (String) session.getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.OIDC_GET_CLIENT_ID, customer);
			} catch (Exception e) {
				throw logAndCreateServiceException(e);
			}
		}
		return clientId;
	}

	@Override
	public OidcAuthRequest generateOidcAuthRequest(String customer, String callbackUrl)
			throws SessionServiceException {
		requireServerMinimum4_01();
		try {
			// Sends only the customer and the callback URL; sessionConverter builds the request
			// object from the reply.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SessionServiceMapping.OIDC_GENERATE_OIDC_AUTH_REQUEST,
					customer, callbackUrl);
			return sessionConverter.convertOidcAuthRequest(returnValue);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public String loginByOidc(byte[] authResponse, byte[] rpToken, String callbackUrl, String role,
			String customer, String clientImplementationID, Locale locale, String clientToken,
			String clientInetAddress, String clientCanonicalHostName,
			@Nullable Map<String, String> additionalProperties) throws SessionServiceException {
		try {
			checkIfFreshLogin();
			requireServerMinimum4_01();
			SSOLoginData loginD;
			// 4.2 adds the additional properties. Both branches send full client details and a
			// language tag, or null.
			if (getSession().isServerVersionGreaterOrEqual_4_2()) {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_OIDC_2, authResponse, rpToken, callbackUrl, role,
								customer, getEncryptedClientDetails(clientImplementationID, clientToken,
										clientInetAddress, clientCanonicalHostName),
								locale != null ? locale.toLanguageTag() : null,
								convertFromStringMap(additionalProperties));
			}
			else {
				loginD = (SSOLoginData) getSession().getCommunicationHandler()
						.invokeRemoteMethod(SessionServiceMapping.LOGIN_BY_OIDC, authResponse, rpToken, callbackUrl, role,
								customer, getEncryptedClientDetails(clientImplementationID, clientToken,
												clientInetAddress, clientCanonicalHostName),
										locale != null ? locale.toLanguageTag() : null);
			}

			final LoginInformation returnValues = sessionConverter.convertLoginData(loginD);
			// The login name stored in the session is taken from the server's SSO reply.
			setSessionParameter(loginD.getLoginName(), role, customer, (LoginInformationInt) returnValues);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return getSession().getSessionID();
	}

	@Override
	public String generateSamlRequest(String customer, String acsUrl, String relayState)
			throws SessionServiceException {
		try {
			// On servers below 4.2 the relay state is dropped and the two-argument overload is
			// used, which then requires 4.00.
			if (getSession().isServerVersionGreaterOrEqual_4_2()) {
				Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.SAML_GENERATE_SAML_REQUEST2, customer, acsUrl, relayState);
				return (String) returnValue;
			} else {
				return generateSamlRequest(customer, acsUrl);
			}
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public OidcAuthRequest generateOidcAuthRequest(String customer, String callbackUrl, String state)
			throws SessionServiceException {
		try {
			// Below 4.2 the state argument is dropped and the call falls back to the two-argument
			// overload, which requires 4.01.
			if (getSession().isServerVersionGreaterOrEqual_4_2()) {
				Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.OIDC_GENERATE_OIDC_AUTH_REQUEST2,
						customer, callbackUrl, state);
				return sessionConverter.convertOidcAuthRequest(returnValue);

			} else {
				return generateOidcAuthRequest(customer, callbackUrl);
			}
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

}
