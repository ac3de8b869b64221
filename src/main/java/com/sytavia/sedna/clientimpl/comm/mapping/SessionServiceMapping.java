/*
 * Defines the remote operation names of the session service as shared constants, so client code
 * can refer to each call by a fixed field instead of a string. Every constant is a ServiceMethod
 * that pairs the service name NAME with the exact remote method name, and some entries also carry
 * a TimeoutType. The fields are static finals built once when the class loads, and nothing changes
 * them afterwards. The constant's identifier and its remote string often differ, so the string is
 * what decides which remote operation a constant addresses.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.sessionservice.SessionService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

/**
 * The class holds only static constants and no instance state, so callers use the fields directly
 * through the class name.
 */
public class SessionServiceMapping {
    /**
     * getSimpleName drops the package, so NAME is "SessionService" and follows the interface if it
     * is renamed, which keeps these mappings in step with the client interface.
     */
    public static final String NAME = SessionService.class.getSimpleName();

    /**
     * A third TimeoutType argument picks a timeout class for that call: SHORT is passed here and
     * to GET_CONCURRENT_USERS, GET_SESSIONS, GETCUSTOMERNAMES, GETCUSTOMERNAMES2,
     * ISUSERSESSIONVALID and PING, seven entries in all.
     */
    public static final ServiceMethod GET_CSB_SERVER_VERSION = new ServiceMethod(NAME, "getCsbServerVersion", TimeoutType.SHORT);
    public static final ServiceMethod GET_CONCURRENT_USERS = new ServiceMethod(NAME, "getConcurrentUsers", TimeoutType.SHORT);
    public static final ServiceMethod GET_SESSIONS = new ServiceMethod(NAME, "getSessions", TimeoutType.SHORT);
    /**
     * Entries with two arguments, like this one, leave the timeout to the two-argument
     * ServiceMethod constructor; LOGIN through LOGIN_4 name four separate remote operations,
     * "login", "login2", "login3" and "login4", so choosing the constant chooses the exact remote
     * method.
     */
    public static final ServiceMethod LOGIN = new ServiceMethod(NAME, "login");
    public static final ServiceMethod LOGIN_2 = new ServiceMethod(NAME, "login2");
    public static final ServiceMethod LOGIN_3 = new ServiceMethod(NAME, "login3");
    public static final ServiceMethod LOGIN_4 = new ServiceMethod(NAME, "login4");
    /**
     * The identifier and the remote name differ here: LOGIN_BY_PW_TOKEN sends "loginByToken", and
     * the two numbered variants follow the same pattern.
     */
    public static final ServiceMethod LOGIN_BY_PW_TOKEN = new ServiceMethod(NAME, "loginByToken");
    public static final ServiceMethod LOGIN_BY_PW_TOKEN_2 = new ServiceMethod(NAME, "loginByToken2");
    public static final ServiceMethod LOGIN_BY_PW_TOKEN_3 = new ServiceMethod(NAME, "loginByToken3");
    public static final ServiceMethod LOGINSSO = new ServiceMethod(NAME, "loginSSO");
    public static final ServiceMethod LOGINSSO_2 = new ServiceMethod(NAME, "loginSSO2");
    public static final ServiceMethod LOGINSSO_3 = new ServiceMethod(NAME, "loginSSO3");
    public static final ServiceMethod LOGINSSO_4 = new ServiceMethod(NAME, "loginSSO4");
    public static final ServiceMethod GET_SESSION_TICKET = new ServiceMethod(NAME, "getSessionTicket");
    public static final ServiceMethod LOGIN_BY_SESSION_TICKET = new ServiceMethod(NAME, "loginBySessionTicket");
    public static final ServiceMethod LOGIN_BY_SESSION_TICKET_2 = new ServiceMethod(NAME, "loginBySessionTicket2");
    public static final ServiceMethod LOGIN_BY_SESSION_TICKET_3 = new ServiceMethod(NAME, "loginBySessionTicket3");
    public static final ServiceMethod VALIDATE_SESSION_TICKET = new ServiceMethod(NAME, "validateSessionTicket");
    public static final ServiceMethod START_DEPUTY_SESSION = new ServiceMethod(NAME, "startDeputySession");
    public static final ServiceMethod STOP_DEPUTY_SESSION = new ServiceMethod(NAME, "stopDeputySession");
    public static final ServiceMethod IS_ALLOWED_TO_ACT_ON_INSTRUCTIONS = new ServiceMethod(NAME, "isAllowedToActOnInstructions");
    public static final ServiceMethod GETPUBLICKEY = new ServiceMethod(NAME, "getPublicKey");
    public static final ServiceMethod GETCIPHERMODE = new ServiceMethod(NAME, "getCipherMode");
    public static final ServiceMethod LOGOUT = new ServiceMethod(NAME, "logout");
    public static final ServiceMethod CHANGEROLE = new ServiceMethod(NAME, "changeRole");
    public static final ServiceMethod GETAVAILABLECSBNODES = new ServiceMethod(NAME, "getAvailableCSBNodes");
    public static final ServiceMethod GET_ALL_AVAILABLE_CSB_NODES = new ServiceMethod(NAME, "getAllAvailableCSBNodes");
    public static final ServiceMethod GETCUSTOMERNAMES = new ServiceMethod(NAME, "getCustomerNames", TimeoutType.SHORT);
    public static final ServiceMethod GETCUSTOMERNAMES2 = new ServiceMethod(NAME, "getCustomerNames2", TimeoutType.SHORT);
    public static final ServiceMethod GETROLENAMES = new ServiceMethod(NAME, "getRoleNames");
    /**
     * The names are easy to swap: GETDATASTORETICKET addresses
     * "getDataStoreTicketByStorageSystemUrl", while the WITHDATASTOREID constant below addresses
     * the plain "getDataStoreTicket".
     */
    public static final ServiceMethod GETDATASTORETICKET = new ServiceMethod(NAME, "getDataStoreTicketByStorageSystemUrl");
    public static final ServiceMethod GETDATASTORETICKETWITHDATASTOREID = new ServiceMethod(NAME, "getDataStoreTicket");
    public static final ServiceMethod GETSESSIONTIMEOUT = new ServiceMethod(NAME, "getSessionTimeout");
    /**
     * Marked deprecated, so using this constant draws a compiler warning;
     * REFRESH_SERVER_SESSION_CACHE2 on the next line names the separate remote operation
     * "refreshSessionCache2".
     */
    @Deprecated
    public static final ServiceMethod REFRESH_SERVER_SESSION_CACHE = new ServiceMethod(NAME, "refreshSessionCache");
    public static final ServiceMethod REFRESH_SERVER_SESSION_CACHE2 = new ServiceMethod(NAME, "refreshSessionCache2");
    public static final ServiceMethod REFRESH_SERVER_ABAC_CACHE = new ServiceMethod(NAME, "refreshABACCache");
    /**
     * MEDIUM is given to the three refresh entries here and to GETINSTALLATIONID, four entries in
     * all; this constant's remote name is just "refresh", not the longer identifier.
     */
    public static final ServiceMethod REFRESHUSERSESSION = new ServiceMethod(NAME, "refresh", TimeoutType.MEDIUM);
    public static final ServiceMethod REFRESHUSERSESSIONBYENCRYPTEDTIMESTAMP = new ServiceMethod(NAME, "refreshByEncryptedTimeStamp", TimeoutType.MEDIUM);
    public static final ServiceMethod REFRESHSESSIONSBYENCRYPTEDTIMESTAMP = new ServiceMethod(NAME, "refreshSessionsByEncryptedTimeStamp", TimeoutType.MEDIUM);
    public static final ServiceMethod CHECK_PASSWORD = new ServiceMethod(NAME, "checkPassword");
    public static final ServiceMethod GETROLEUSERISLOGGEDIN = new ServiceMethod(NAME, "getRoleUserIsLoggedIn");
    public static final ServiceMethod ISUSERSESSIONVALID = new ServiceMethod(NAME, "isUserSessionValid", TimeoutType.SHORT);
    public static final ServiceMethod PING = new ServiceMethod(NAME, "ping", TimeoutType.SHORT);
    public static final ServiceMethod LOGINASDEPUTY = new ServiceMethod(NAME, "loginAsDeputy");
    public static final ServiceMethod LOGINASDEPUTY_2 = new ServiceMethod(NAME, "loginAsDeputy2");
    public static final ServiceMethod LOGINASDEPUTY_3 = new ServiceMethod(NAME, "loginAsDeputy3");
    public static final ServiceMethod LOGINASDEPUTY_4 = new ServiceMethod(NAME, "loginAsDeputy4");
    public static final ServiceMethod GETADMINTICKET = new ServiceMethod(NAME, "getAdminTicket");
    public static final ServiceMethod GETSTORAGESYSTEMTICKET = new ServiceMethod(NAME, "getStorageSystemTicket");
    public static final ServiceMethod GETSUPERADMINSERVERURL = new ServiceMethod(NAME, "getSuperadminServerUrl");
    /**
     * The identifier omits part of the remote name: the call goes to "getSednaInstallationId".
     */
    public static final ServiceMethod GETINSTALLATIONID = new ServiceMethod(NAME, "getSednaInstallationId", TimeoutType.MEDIUM);
    public static final ServiceMethod GET_FAILOVER_DATSTORE = new ServiceMethod(NAME, "getFailoverDataStore");
    public static final ServiceMethod GETDATASTOREFROMSTORAGEPROFILE = new ServiceMethod(NAME, "getDataStoreFromStorageProfile");
    public static final ServiceMethod GETSTORAGETARGETFROMSTORAGEPROFILE = new ServiceMethod(NAME, "getStorageTargetFromStorageProfile");
    public static final ServiceMethod GETSTORAGELOCATORFROMRETRIEVALPROFILE = new ServiceMethod(NAME, "getStorageLocatorFromRetrievalProfile");
    /**
     * GETCUSTOMERS and GETCUSTOMERBYNAME address "getCustomerData" and "getCustomerDataByName", so
     * the remote strings say "Data" where the identifiers do not.
     */
    public static final ServiceMethod GETCUSTOMERS = new ServiceMethod(NAME, "getCustomerData");
    public static final ServiceMethod GETCUSTOMERBYNAME = new ServiceMethod(NAME, "getCustomerDataByName");
    public static final ServiceMethod GETCUSTOMERTICKET = new ServiceMethod(NAME, "getCustomerTicket");
    public static final ServiceMethod GETACTIVESESSIONS = new ServiceMethod(NAME, "getActiveSessions");
    public static final ServiceMethod GETACTIVESESSIONCOUNT = new ServiceMethod(NAME, "getActiveSessionCount");
    public static final ServiceMethod DROPACTIVESESSIONS = new ServiceMethod(NAME, "dropActiveSessions");
    public static final ServiceMethod GETSERVICEPRINCIPALNAME = new ServiceMethod(NAME, "getServicePrincipalName");
    /**
     * These two entries spell the service name as a literal instead of using NAME; they match only
     * while the interface's simple name stays "SessionService".
     */
    public static final ServiceMethod GET_LOCAL_ACTIVE_SESSION_COUNT = new ServiceMethod("SessionService", "getLocalActiveSessionCount");
    public static final ServiceMethod CLEAR_CACHE = new ServiceMethod("SessionService", "clearCache");

    // authentication server login
    public static final ServiceMethod LOGIN_BY_AUTH_SERVER = new ServiceMethod(NAME, "loginByAuthServer");
    public static final ServiceMethod LOGIN_BY_AUTH_SERVER_2 = new ServiceMethod(NAME, "loginByAuthServer2");
    public static final ServiceMethod LOGIN_BY_AUTH_SERVER_3 = new ServiceMethod(NAME, "loginByAuthServer3");

    // attach a retrieval profile to session
    public static final ServiceMethod SET_RETRIEVAL_PROFILE = new ServiceMethod(NAME, "setRetrievalProfileId");

    // Configuration operations
    public static final ServiceMethod GET_SERVICE_CONFIG = new ServiceMethod(NAME, "getSessionServiceConfiguration");
    public static final ServiceMethod UPDATE_SERVICE_CONFIG = new ServiceMethod(NAME, "updateSessionServiceConfiguration");
    public static final ServiceMethod GET_SAML_CONFIG = new ServiceMethod(NAME, "getSamlConfiguration");
    public static final ServiceMethod UPDATE_SAML_CONFIG = new ServiceMethod(NAME, "updateSamlConfiguration");
    public static final ServiceMethod SAML_IMPORT_IDP_METADATA = new ServiceMethod(NAME, "importIdPMetadata");
    public static final ServiceMethod SAML_GENERATE_SP_METADATA = new ServiceMethod(NAME, "generateSPMetadata");
    /**
     * Deprecated and warned on use; SAML_GENERATE_SAML_REQUEST2 on the next line addresses the
     * distinct remote operation "generateSamlRequest2".
     */
    @Deprecated
    public static final ServiceMethod SAML_GENERATE_SAML_REQUEST = new ServiceMethod(NAME, "generateSamlRequest");
    public static final ServiceMethod SAML_GENERATE_SAML_REQUEST2 = new ServiceMethod(NAME, "generateSamlRequest2");
    public static final ServiceMethod LOGIN_BY_SAML = new ServiceMethod(NAME, "loginBySaml");
    public static final ServiceMethod LOGIN_BY_SAML_2 = new ServiceMethod(NAME, "loginBySaml2");
    public static final ServiceMethod LOGIN_BY_SAML_3 = new ServiceMethod(NAME, "loginBySaml3");
    public static final ServiceMethod SAML_GET_SP_ID = new ServiceMethod(NAME, "getSamlServiceProviderId");
    public static final ServiceMethod GET_OIDC_CONFIG = new ServiceMethod(NAME, "getOidcConfiguration");
    public static final ServiceMethod UPDATE_OIDC_CONFIG = new ServiceMethod(NAME, "updateOidcConfiguration");
    public static final ServiceMethod OIDC_IMPORT_METADATA = new ServiceMethod(NAME, "importOidcMetadata");
    public static final ServiceMethod OIDC_GET_CLIENT_ID = new ServiceMethod(NAME, "getOidcClientId");
    /**
     * Deprecated like the SAML request entry above; OIDC_GENERATE_OIDC_AUTH_REQUEST2 addresses the
     * distinct remote operation "generateOidcAuthRequest2".
     */
    @Deprecated
    public static final ServiceMethod OIDC_GENERATE_OIDC_AUTH_REQUEST = new ServiceMethod(NAME, "generateOidcAuthRequest");
    public static final ServiceMethod OIDC_GENERATE_OIDC_AUTH_REQUEST2 = new ServiceMethod(NAME, "generateOidcAuthRequest2");
    public static final ServiceMethod LOGIN_BY_OIDC = new ServiceMethod(NAME, "loginByOidc");
    public static final ServiceMethod LOGIN_BY_OIDC_2 = new ServiceMethod(NAME, "loginByOidc2");

    /**
     * Being protected, the constructor keeps outside code from creating instances except through
     * subclasses or the same package, and the class is left non-final so it can be extended.
     */
    protected SessionServiceMapping() {
        super();
    }

}
