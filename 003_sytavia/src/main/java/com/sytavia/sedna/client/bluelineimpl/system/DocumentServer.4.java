package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.AuthenticationException;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IQueryParameterBase;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketDefinition;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.GetVersion;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CaseSensitivity;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelaSearchColumn;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.sessionservice.SessionService;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.shared.properties.ItaProperties;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {
    private static final Log log = LogFactory
                                           .getLog(DocumentServer.class);

    private SEDNAServer sednaServerInstance;

    private String serverKey;

    private String processRelationshipDefinitions = null;

    /**
     * The orga cache returns units and groups from the same lookup. This method returns only
     * units, and getGroup returns only groups that are not units.
     */
    @Override
    public IUnit getUnit(ISession session, String unitID) {
        try {
            Group group = ((Session) session).getOrgaCache().getGroup(unitID);
            if (group instanceof Unit) {
                return (IUnit) group;
            }
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
        return null;
    }

    /**
     * A unit ID yields null here, so callers must use getUnit for units.
     */
    public IGroup getGroup(ISession session, String groupID) {
        try {
            Group group = ((Session) session).getOrgaCache().getGroup(groupID);
            if (group instanceof Unit) {
                return null;
            }
            return group;
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    @Override
    public IUser getUser(ISession session, String userID) {
        try {
            return ((Session) session).getOrgaCache().getUser(userID);
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    /**
     * A null login name returns null before the session is checked. A null case sensitivity counts
     * as case-sensitive. Users are scanned in order and the first match wins.
     */
    public IUser getUserByLoginName(ISession session, String loginName,
                                    boolean includeRemovedUsers) {
        if (loginName == null) {
            return null;
        }
        checkSession2(session);

        String searchName = loginName;
        boolean ignoreCase;

        CaseSensitivity caseSensitivity = ((Session) session)
                                                             .getLoginNameCaseSensitivity();
        if (caseSensitivity == null) {
            ignoreCase = false; // Assume default CASE_SENSITIVE
        } else {
            ignoreCase = !CaseSensitivity.CASE_SENSITIVE
                                                        .equals(caseSensitivity);
        }

        if (ignoreCase) {
            for (IUser user : getUsers(session, includeRemovedUsers)) {
                if (searchName.equalsIgnoreCase(user.getLogin())) {
                    return user;
                }
            }
        } else {
            for (IUser user : getUsers(session, includeRemovedUsers)) {
                if (searchName.equals(user.getLogin())) {
                    return user;
                }
            }
        }
        return null;
    }

    public IUser getUserByLoginName(ISession session, String loginName) {
        return getUserByLoginName(session, loginName, false);
    }

    public IWFProcess getWFProcess(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFProcess(id);
    }

    public IWFProcess[] getWFProcesses(ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFProcesses();
    }

    public IWFQueryClass getWFQueryClass(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFQueryClass(id);
    }

    public IWFQueryClass[] getWFQueryClasses(ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFQueryClasses();
    }

    public IWFResultDlg getWFResultDlg(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFResultDlg(id);
    }

    public IWFWorkBasketDefinition getWFWorkBasketDefinition(String id,
                                                             ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService()
                                                       .getWFWorkBasketDefinition(id);
    }

    public IWFWorkBasketDefinition[] getWFWorkBasketDefinitions(
                                                                ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService()
                                                       .getWFWorkBasketDefinitions();
    }

    /**
     * serverKey is assigned by BLConfig.init and must be set before this server registers itself
     * with the OpenApi instance for that key. A runtime failure is logged and rethrown wrapped.
     */
    private void initProps(ItaProperties props) {
        try {
            log.trace("initProps started");
            serverKey = BLConfig.init(props);
            log.trace("Finished BLConfig.init");
            BLConfig.getOpenApi(serverKey).setDocumentServerReferenzes(this);
        } catch (RuntimeException e) {
            log.error("initProps failed", e);
            throw new SEDNABlueLineException(e);
        }
        log.trace("initProps finished");
    }

    /**
     * A ServerException from this cheap server call is taken to mean the server is unreachable.
     * Other exceptions are not caught.
     */
    public boolean isAlive() {
        try {
            sednaServerInstance.getCustomerNames();
        } catch (ServerException e) {
            log
                    .fatal("SEDNA server seems to be DEAD: "
                            + e.getClass().getName() + "/" + e.getMessage());
            log.warn("SEDNA server seems to be DEAD", e);
            return false;
        }
        return true;
    }

    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public boolean isUpToDate() {
        return isUpToDate(false);
    }

    /**
     * The check is not available, so this always reports the server as up to date, whatever the
     * flag.
     */
    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public boolean isUpToDate(boolean extendedCheck) {
        return true;
    }

    @Override
    public Ticket login(ISystem system, String user, char[] password) {

        return login(system, user, password, (String) null);

    }

    @Override
    public Ticket login(ISystem system, String user, char[] password,
                        String role) {
        return login(system, user, password, null, role);
    }

    /**
     * The String password is converted to a char array, and a null password is rejected here
     * instead of being passed down to the ticket path.
     */
    @Override
    public Ticket login(ISystem system, String user, String password,
                        String newPassword, String roleName,
                        Properties properties) {
        if (password == null) {
            throw new SEDNABlueLineException(
                                             "Login without password is not supported");
        }
        return login(system, user, password.toCharArray(), newPassword,
                roleName, null, properties, null);
    }

    @Override
    public Ticket login(ISystem system, String user, char[] password,
                        String newPassword, String roleName) {
        return login(system, user, password, newPassword, roleName, null, null,
                null);
    }

    /**
     * Servers with a major version below 3 get no identifier at all. The key is matched ignoring
     * case. Otherwise the result is "<caller id> / <library version>", or only the library version
     * when neither the properties nor the archive configuration provide one.
     */
    private String getClientVersionIdentifier(Properties properties) {
        if (this.getServerInfo().getMajorNumber() < 3) {
            return null;
        }
        String clientVersionIdentifier = null;
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                if ((key != null)
                        && key
                                .equalsIgnoreCase("Global.ClientVersionIdentifier")) {
                    clientVersionIdentifier = properties.getProperty(key);
                }
            }
        }
        if (clientVersionIdentifier == null) {
            clientVersionIdentifier = BLConfig
                                              .getArchiv(getServerKey())
                                              .getClientVersionIdentifier();
        }
        if (clientVersionIdentifier != null) {
            return clientVersionIdentifier + " / " + GetVersion
                                                               .getVersionIdentifier();
        }
        return GetVersion.getVersionIdentifier();
    }

    /**
     * Only "1"/"true" and "0"/"false" are recognised here, with surrounding spaces trimmed and the
     * words matched ignoring case. Any other value falls back to the archive configuration. Unlike
     * the client version key, the property key itself must match exactly.
     */
    private boolean isAutoRoleSelectionAtLogin(Properties properties) {
        if (properties != null) {
            String value = properties
                                     .getProperty("Global.AutomaticRoleSelectionAtLogin");
            if (value != null) {
                value = value.trim();
                if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
                    return true;
                }
                if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
                    return false;
                }
            }
        }
        return BLConfig.getArchiv(getServerKey())
                       .isAutomaticRoleSelectionAtLogin();
    }

    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken) {
        return login(system, user, password, newPassword, pRoleName,
                ticketData, properties, passwordResetToken, null, null);
    }

    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken,
                         byte[] samlToken, String assertionConsumerServiceUrl) {
        return login(system, user, password, newPassword, pRoleName,
                ticketData, properties, passwordResetToken, samlToken,
                assertionConsumerServiceUrl, null);
    }

    /**
     * Exactly one login path runs, in this order: a password reset token, then OIDC (which needs
     * both tokens), then SAML, then a password, and finally ticket data. A ServerException becomes
     * a failed Ticket instead of being thrown, and the listener still gets its post action.
     */
    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken,
                         byte[] token, String url, byte[] oicdRpToken) {
        // The pre action fires before the system is checked, so listeners also see logins that are
        // rejected for a null system.
        OpenApiInvoker.getLoginListener(serverKey).preAction(this, system,
                user);
        try {
            SEDNASession sednaSession;
            if (system == null) {
                throw new SEDNABlueLineException(
                                                 "Invalid system provided for login");
            }
            List<String> rolesList = new ArrayList<String>();
            String roleName = findRoleName(pRoleName, rolesList, system, user,
                    properties);

            // A null rolesList tells setNewRole that every session role is a candidate. This
            // happens when no role name was given or found and the server listed no roles.
            if (roleName == null
                    || (roleName.trim().isEmpty() && rolesList.isEmpty())) {
                rolesList = null;
            }

            String clientToken = null;
            if (properties != null) {
                clientToken = (String) properties.get("ClientToken");
            }
            if (passwordResetToken != null) {
                // Passwort zurücksetzen!
                sednaSession = sednaServerInstance
                                                  .getSEDNAServerSessionByResetPWToken(
                                                          user,
                                                          passwordResetToken,
                                                          roleName,
                                                          system.getName(),
                                                          newPassword,
                                                          getSessionProperties(properties),
                                                          getClientVersionIdentifier(properties),
                                                          clientToken);
            } else if (token != null && oicdRpToken != null) {
                sednaSession = sednaServerInstance.getSEDNAServerSessionByOidc(
                        token, oicdRpToken, url, roleName, system.getName(),
                        getSessionProperties(properties), "Blueline");

            } else if (token != null) {
                sednaSession = sednaServerInstance.getSEDNAServerSessionBySaml(
                        token, url, roleName, system.getName(),
                        getSessionProperties(properties),
                        getClientVersionIdentifier(properties), clientToken);
            } else if (ticketData == null) {
                if (null == password) {
                    throw new SEDNABlueLineException(
                                                     "login not possible: no ticket and no password provided!");
                }
                // The server call takes the password as a String, so the char array is copied into
                // one.
                sednaSession = sednaServerInstance
                                                  .getSEDNAServerSession(user,
                                                          String
                                                                  .copyValueOf(password),
                                                          roleName,
                                                          system.getName(),
                                                          newPassword,
                                                          getSessionProperties(properties),
                                                          getClientVersionIdentifier(properties),
                                                          clientToken);
            } else {
                sednaSession = CSBWrapper.getSEDNAServerSession(
                        sednaServerInstance, ticketData, roleName,
                        system.getName(), false,
                        getSessionProperties(properties),
                        getClientVersionIdentifier(properties), clientToken);
            }

            // The cache is filled before the Session wrapper is built, and the locale fallback
            // below reads the user through that Session.
            sednaSession.getCacheService().updateCache(sednaSession);

            Session session = new Session(sednaSession, this,
                    (BluelineSystem) system, serverKey);

            boolean localeSet = false;

            // The "com.sytavia.sedna.locale" property is read as a BCP 47 language tag and takes
            // precedence over the user's own locale.
            if (properties != null) {
                String locale = (String) properties
                                                   .get("com.sytavia.sedna.locale");
                if (locale != null) {
                    session.setLocale(Locale.forLanguageTag(locale));
                    localeSet = true;
                }
            }

            if (!localeSet) {
                IUser usr = session.getUser();
                session.setLocale(usr.getLocale());
            }

            Ticket ticket = session.getTicket();
            // Auto role selection is applied only to valid tickets. A ticket that is not valid is
            // still returned, with an AuthenticationException passed to the listener.
            if (ticket.isValid()) {
                setNewRole(properties, rolesList, roleName, session);
                OpenApiInvoker.getLoginListener(serverKey).postAction(this,
                        user, session, null);
            } else {
                OpenApiInvoker
                              .getLoginListener(serverKey)
                              .postAction(this, user, session,
                                      new AuthenticationException(
                                              "Ticket is not valid"));
            }
            return ticket;
        } catch (ServerException e) {
            OpenApiInvoker.getLoginListener(serverKey).postAction(this, user,
                    null, e);
            return new Ticket(e);
        }
    }

    /**
     * This only acts when auto selection is on and login still has no role name. Among the allowed
     * roles it picks the one with the shortest ID, and ties go to the earlier ID ignoring case.
     * For example, IDs "b12", "A99" and "C1234" give "A99". A failure to switch is logged, and the
     * login still succeeds.
     */
    private void setNewRole(Properties properties, List<String> rolesList,
                            String roleName, Session session) {
        if (isAutoRoleSelectionAtLogin(properties)) {
            if (roleName == null || roleName.trim().isEmpty()) {
                IRole[] roles = session.getRoles();
                if (roles != null && roles.length > 0) {
                    IRole newRole = null;
                    for (IRole role : roles) {
                        if (rolesList == null || rolesList.contains(role
                                .getName())) {
                            if (newRole == null) {
                                newRole = role;
                            } else {
                                int lengthDifference = role.getID().length() - newRole
                                        .getID().length();
                                if (lengthDifference < 0) {
                                    newRole = role;
                                } else if (lengthDifference == 0) {
                                    if (role.getID().compareToIgnoreCase(newRole
                                            .getID()) < 0) {
                                        newRole = role;
                                    }
                                }
                            }
                        }
                    }
                    if (newRole != null) {
                        try {
                            session.setCurrentRole(newRole);
                        } catch (BlueLineException e) {
                            log.warn("Setting current role failed", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills rolesList with the server's role names for the user as a side effect, and the caller
     * relies on it afterwards. Only when auto role selection is on and no role was given does this
     * pick a role. "SystemAdministrator" beats "admins", and "admins" beats every other role,
     * which are compared case-sensitively by name. For example, ["Editors", "admins", "Audit"]
     * gives "admins", and ["Editors", "Audit"] gives "Audit".
     */
    private String findRoleName(String pRoleName, List<String> rolesList,
                                ISystem system, String user, Properties properties) {
        String roleName = pRoleName;
        try {
            if (isAutoRoleSelectionAtLogin(properties)) {
                if (roleName == null || roleName.trim().isEmpty()) {
                    if (user != null) {
                        roleName = null;
                        List<String> serverRolesList = sednaServerInstance
                                                                          .getRoleNames(
                                                                                  user,
                                                                                  system.getName());
                        rolesList.addAll(serverRolesList);
                        String[] roleNames = new String[3];
                        for (String r : rolesList) {
                            if ("admins".equals(r)) {
                                roleNames[1] = r;
                            } else if ("SystemAdministrator".equals(r)) {
                                roleNames[0] = r;
                            } else {
                                if (roleNames[2] == null || roleNames[2]
                                        .compareTo(r) > 0) {
                                    roleNames[2] = r;
                                }
                            }
                        }

                        for (int i = 0; i < 3 && roleName == null; i++) {
                            roleName = roleNames[i];
                        }
                    }
                }
            }
        } catch (ServerException e) {
            log.error("Error in getRoleNames", e);
        } catch (RuntimeException e) {
            // deliberately ignored
        }
        return roleName;
    }

    @Override
    public Ticket login(ISystem system, byte[] ticket, String role) {
        return login(system, null, null, null, role, ticket, null, null);
    }

    @Override
    public Ticket login(ISystem system, byte[] ticket, String role,
                        Properties properties) {
        return login(system, null, null, null, role, ticket, properties, null);
    }

    /**
     * A null or empty new password never reaches the server. A ticket is returned directly
     * instead.
     */
    @Override
    public Ticket login(ISystem system, String user, char[] oldPassword,
                        char[] newPassword) {
        if (newPassword != null && newPassword.length != 0) {
            return login(system, user, oldPassword, String
                                                          .copyValueOf(newPassword),
                    (String) null);
        }
        return new Ticket(4);
    }

    /**
     * The configuration is fetched from the server on each call. A service failure is rethrown
     * wrapped.
     */
    public boolean isUserLoginRestricted(ISession session) {
        SednaUtil.checkSession(session);
        SEDNASession sednaSession = ((Session) session).getSednaSession();
        SessionService sessionService = sednaSession.getSessionService();
        try {
            SessionServiceConfiguration conf = sessionService
                                                             .getSessionServiceConfiguration();
            return conf.isAllowLoginForTechnicalUserOrTokenOnly();
        } catch (SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @NotSupported(reason = NotSupported.Reason.DEPRECATED)
    public ISession login(ISystem system, String user, String password) {
        throw new DeprecatedMethodException();
    }

    @Override
    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public Session login(ISystem system, String user, String password,
                         String sessionId) {
        throw new FeatureNotAvailableException();
    }

    /**
     * A session that is no longer valid is still closed with close(true) so its related data is
     * removed. A failure there is only logged, and the caller then gets an
     * AuthenticationException.
     */
    public void logout(ISession session) {
        if (session.isValid() == false) {
            try {
                ((Session) session).close(true);
            } catch (RuntimeException e) {
                log.error("Deleting session related data failed", e);
            }
            throw new AuthenticationException(
                                              "Ticket is not valid");
        }
        ((Session) session).close();
    }

    /**
     * The ticket state is set even when no session is attached to it.
     */
    public void logout(ITicket ticket) {
        if (ticket.isValid() == false) {
            throw new AuthenticationException(
                                              "Ticket is not valid");
        }

        Session session = ((Ticket) ticket).getSession();
        if (session != null) {
            session.close();
        }

        ((Ticket) ticket).setState(13);
    }

    private ModifiableSearchTerms createSearchTerms(SEDNASession sednaSession,
                                                    boolean currentVersionOnly, boolean rootTaskOnly,
                                                    Set<SchemaType> schemaTypes, Date startDate, Date endDate,
                                                    QueryTrashBehaviour queryTrashBehavior, ISession session) {
        return createSearchTerms(sednaSession, currentVersionOnly,
                rootTaskOnly, schemaTypes, startDate, endDate,
                queryTrashBehavior, null, null, null, session);
    }

    /**
     * The version, period and status checks run only when a queryParameter is given.
     * UNKNOWN_VERSION is rejected for every server version.
     */
    private ModifiableSearchTerms createSearchTerms(SEDNASession sednaSession,
                                                    boolean currentVersionOnly, boolean rootTaskOnly,
                                                    Set<SchemaType> schemaTypes, Date startDate, Date endDate,
                                                    QueryTrashBehaviour queryTrashBehavior,
                                                    IQueryParameterBase queryParameter,
                                                    VersionIdentifier versionIdentifier,
                                                    SearchPeriodType searchPeriodType, ISession session) {
        final ModifiableSearchTerms searchTerms = sednaSession
                                                              .getSearchFactory()
                                                              .createSearchTerms(
                                                                      currentVersionOnly,
                                                                      rootTaskOnly,
                                                                      schemaTypes,
                                                                      startDate,
                                                                      endDate);
        searchTerms.setQueryTrashBehaviour(queryTrashBehavior);

        if (queryParameter != null) {
            if (VersionIdentifier.UNKNOWN_VERSION
                    .equals(versionIdentifier)) {
                throw new SEDNABlueLineException(
                                                 "VersionIdentifier.UNKNOWN_VERSION is not a valid version identifier for query");
            }
            // On servers 3.0.0 and newer, an empty or null status list is sent as null, so it does
            // not restrict the query.
            if (session.compareServerVersionTo(3, 0, 0) >= 0) {
                if (VersionIdentifier.NEWEST_VERSION
                        .equals(versionIdentifier))
                    searchTerms.setLatestVersionOnly(true);
                if (searchPeriodType != null) {
                    searchTerms.setPeriodType(SednaUtil
                                                       .convertSearchPeriodType(searchPeriodType));
                }
                searchTerms
                           .setTaskStatuses(queryParameter.getTaskStatuses() != null
                                   && !queryParameter.getTaskStatuses()
                                                     .isEmpty() ? SednaUtil
                                   .convertEnum(TaskStatus.class,
                                           queryParameter.getTaskStatuses())
                                   : null);
                searchTerms
                           .setReminderStatuses(queryParameter
                                                              .getReminderStatuses() != null
                                   && !queryParameter.getReminderStatuses()
                                                     .isEmpty() ? SednaUtil
                                   .convertEnum(
                                           ReminderStatus.class,
                                           queryParameter
                                                         .getReminderStatuses())
                                   : null);

            } else {
                if (!SearchPeriodType.INSTANCE_DATE
                        .equals(searchPeriodType)) {
                    throw new SEDNABlueLineException("SearchPeriodType."
                            + searchPeriodType
                            + " is not supported for your CSB version.");
                }
                if (!VersionIdentifier.CURRENT_VERSION
                        .equals(versionIdentifier)
                        && !VersionIdentifier.EXACT_VERSION
                                                           .equals(versionIdentifier)) {
                    throw new SEDNABlueLineException(
                                                     "VersionIdentifier."
                                                             + versionIdentifier
                                                             + " is not supported for your CSB version.");
                }
                if (queryParameter.getReminderStatuses() != null
                        && !queryParameter.getReminderStatuses().isEmpty()) {
                    throw new SEDNABlueLineException(
                                                     "ReminderStatuses are not supported for your CSB version.");
                }
                if (queryParameter.getTaskStatuses() != null
                        && !queryParameter.getTaskStatuses().isEmpty()) {
                    throw new SEDNABlueLineException(
                                                     "TaskStatuses are not supported for your CSB version.");
                }
            }
        }
        return searchTerms;
    }

    /**
     * Only definitions whose source is a process itself, with no subnode type, count as process
     * relationships.
     */
    private boolean isProcessRelationship(RelationshipDefinition rd) {
        return (rd != null
                && SchemaMetaType.PROCESS.equals(rd.getSourceMetaType()) && rd
                                                                               .getSourceSubnodeType() == null);
    }

    /**
     * A relationship without a definition id is never treated as a process relationship. A failed
     * lookup is logged and also counts as not a process relationship.
     */
    private boolean isProcessRelationship(ISession session, Relationship r) {
        if (r.getRelationshipDefinitionId() == null) {
            return false;
        }
        try {
            RelationshipDefinition rd = ((Session) session)
                                                           .getSednaSession()
                                                           .getRelationshipService()
                                                           .findRelationshipDefinition(
                                                                   r.getRelationshipDefinitionId());
            return isProcessRelationship(rd);
        } catch (RelationshipServiceException e) {
            log.error("Exception ignored", e);
            return false;
        }
    }

    /**
     * Builds a query fragment that filters relationships to process relationship definitions. It
     * is computed once per DocumentServer and then reused for every later session, so changes to
     * the definitions on the server are not picked up afterwards. With one id the result is
     * "<column> = 'id';", and with two or more it is "<column> IN ('a', 'b')".
     */
    private String getProcessRelationshipDefinitions(Session session) {
        if (processRelationshipDefinitions == null) {
            StringBuilder qExpr = new StringBuilder("");
            List<String> rds = new ArrayList<String>();
            try {
                for (RelationshipDefinition rd : session
                                                        .getSednaSession()
                                                        .getRelationshipService()
                                                        .findAllRelationshipDefinitions()) {
                    if (isProcessRelationship(rd)) {
                        rds.add(rd.getSednaId());
                    }
                }
            } catch (RuntimeException e) {
                // If reading the definitions fails partway, any ids already collected are kept and
                // this fixed id is added to them. The fragment is still built and cached.
                rds.add("00000018-0014-9000-0000-000000000006");
            }
            // No process definitions found means this fixed id is used alone, so the fragment is
            // never empty.
            if (rds.isEmpty()) {
                // fall back to the default relationship definition
                qExpr
                     .append(RelaSearchColumn.RELA_DEFINITION)
                     .append(" = '")
                     .append("00000018-0014-9000-0000-000000000006")
                     .append("';");
            } else if (rds.size() == 1) {
                qExpr.append(RelaSearchColumn.RELA_DEFINITION).append(" = '")
                     .append(rds.get(0)).append("';");
            } else {
                qExpr.append(RelaSearchColumn.RELA_DEFINITION)
                     .append(" IN (");
                boolean first = true;
                for (String rd : rds) {
                    if (first) {
                        qExpr.append('\'');
                        first = false;
                    } else {
                        qExpr.append(", '");
                    }
                    qExpr.append(rd).append('\'');
                }
                qExpr.append(')');
            }
            processRelationshipDefinitions = qExpr.toString();
        }
        return processRelationshipDefinitions;
    }

}
