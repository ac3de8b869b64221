/*
 * Wraps a user object from the SEDNA client's organisation model behind the BlueLine user
 * interfaces. It translates between the two APIs' encodings for authentication style, license
 * type, account status, password expiry, account life span and inactivity. Reads go straight to
 * the wrapped model user. Setters first call the inherited checkReadOnly and then write into that
 * model user. Role, unit and group assignments are not written right away: setRoleIDs, setUnitIDs
 * and setGroupIDs record the old and new ID arrays, and commit compares them, saves or creates the
 * user, applies the membership changes, clears the pending state and refreshes the session caches.
 * copy builds an unsaved duplicate by passing each property of this user through the public
 * setters while the duplicate is in copy state.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.AccountStatus;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LicenseType;
import com.sytavia.blueline.OrgaElementType;
import com.sytavia.blueline.PasswordExpireRule;
import com.sytavia.blueline.PasswordExpireUnit;
import com.sytavia.blueline.TimeSpanUnit;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.OrgaElementRightMapper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AuthenticationStyle;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.UserType;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.UserAdapter;
import de.serac.bluelineimpl.interfaces.IInternalUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The session and orgaElement fields used throughout are not declared here and come from
 * AccessIdentifierSource. getAccessIdentifierParents supplies it with this user's parent groups
 * and units.
 */
public class User extends AccessIdentifierSource implements IInternalUser, ISednaObjectWrapper, UserAdapter {
    /**
     * RULE and PERIOD2 serve only as keys of the map returned by validateSpan. PERIOD, NEVER,
     * STANDARD and the unit names below are the rule and period strings stored on the model user.
     */
    private static final String RULE = "rule";
    private static final String PERIOD2 = "period";
    private static final String PERIOD = "PERIOD";
    private static final String NEVER = "NEVER";
    private static final String LOGIN = "LOGIN";
    private static final String MONTH = "MONTH";
    private static final String YEAR = "YEAR";
    private static final String DAY = "DAY";
    private static final String WEEK = "WEEK";
    private static final String ADD_USER_WITH_ID = "Add user with ID \"";
    public static final String STANDARD = "STANDARD";
    private static final String ORGANIZATIONAL_ELEMENT_IS_NOT_ALLOWED = "OrganizationalElement is not allowed";
    private static final String REMOVE_USER_WITH_ID = "Remove user with ID \"";
    private static final String AT_POSITION = "\" at position ";
    private static final Log log = LogFactory.getLog(User.class);

    public static final String ATTRIBUTE_ORGA_USER_DISABLED = "00000004-0002-9000-0000-000000000146";
    /**
     * Both lookup maps give this code for STANDARD. getSupplementalAttribute treats it as a signal
     * to repeat the lookup with the global standard period.
     */
    private static final String CUSTOMER_STANDARD = "999";

    /**
     * copy sets this on the new instance so that setPrimaryGroup and setPrimaryUnit skip their
     * membership checks. A successful commit clears it again.
     */
    private boolean copyState = false;

    /**
     * Maps a stored password lifespan period to the code returned for supplemental attribute UT.
     * Periods absent from the map, including null, give null.
     */
    private static HashMap<String, String> passwordChangeUnitType = new HashMap<String, String>();
    static {
	passwordChangeUnitType.put(DAY, "000");
	passwordChangeUnitType.put(WEEK, "001");
	passwordChangeUnitType.put(MONTH, "002");
	passwordChangeUnitType.put(YEAR, "003");
	passwordChangeUnitType.put(LOGIN, "004");
	passwordChangeUnitType.put(STANDARD, CUSTOMER_STANDARD);
    }

    /**
     * Maps a stored password lifespan period to the code returned for supplemental attribute CT.
     * DAY, WEEK, MONTH and YEAR share one code, so CT only separates LOGIN, calendar periods and
     * STANDARD.
     */
    private static HashMap<String, String> passwordChangeType;
    static {
	passwordChangeType = new HashMap<String, String>();
	passwordChangeType.put(LOGIN, "002");
	passwordChangeType.put(DAY, "003");
	passwordChangeType.put(WEEK, "003");
	passwordChangeType.put(MONTH, "003");
	passwordChangeType.put(YEAR, "003");
	passwordChangeType.put(STANDARD, CUSTOMER_STANDARD);
    }

    /**
     * Prefix given to CsbBluelineUtils.getExternalId to turn an internal ID into the external ID
     * returned by getID and getExternalUserId.
     */
    public final static String MIGRATED_ID_PREFIX = "20000001";

    /**
     * Password for a user without an internal ID yet. commit passes it to the orga management
     * service to create the user and then sets it back to null.
     */
    private String newPassword;

    /**
     * Pending role change. The old array is captured on the first setRoleIDs since the last
     * commit, and the new array holds the latest request. Both are null when nothing is pending,
     * and commit compares them.
     */
    private String[] oldRoleIDs;
    private String[] newRoleIDs;

    /**
     * Pending unit change, held as external unit IDs and handled like the role arrays.
     */
    private String[] oldUnitIDs;
    private String[] newUnitIDs;

    /**
     * Pending group change, held as the IDs passed to setGroupIDs and handled like the role
     * arrays.
     */
    private String[] oldGroupIDs;
    private String[] newGroupIDs;

    /**
     * Wraps an existing model user with the modifiable flag false. getModifiableCopy uses the
     * private constructor below with true instead.
     */
    User(Session session, com.sytavia.sedna.client.model.User user) {
	super(session, user, false);
    }

    private User(Session session, com.sytavia.sedna.client.model.User user, boolean modifiable) {
	super(session, user, modifiable);
    }

    /**
     * Creates a new user with login name and password. The user is not stored into the system until commit is called.
     * 
     * @param loginName the new login name
     * @param password the password
     */
    public User(Session session, String loginName, String password) {
	super(session);
	com.sytavia.sedna.client.model.User user;
	try {
	    // Builds an unsaved model user of type USER, using the login as both name and login name,
	    // with an empty list. It only gets an internal ID when commit hands it to the orga
	    // management service together with newPassword. A NoPermissionException becomes an
	    // unchecked SEDNABlueLineException.
	    user = session.getSednaSession().getOrgaFactory().createUser("00000004-0003-9000-0000-000000000003", UserType.USER, loginName, loginName, null,
		    new ArrayList<>());
	} catch (NoPermissionException e) {
	    throw new SEDNABlueLineException(e);
	}
	setOrgaElement(user);
	newPassword = password;

    }

    /**
     * Asks the orga service for the roles the user is a direct member of and maps each one to the
     * cached Role wrapper. Roles the cache cannot resolve are dropped. Only stored memberships are
     * seen, never roles pending from setRoleIDs.
     */
    public Role[] getRoles() {
	try {
	    List<com.sytavia.sedna.client.model.Role> sednaRoles = getSednaSession().getOrgaService().findRolesUserIsDirectMemberOf(orgaElement.getSednaId());
	    ArrayList<Role> roles = new ArrayList<>(sednaRoles.size());
	    for (com.sytavia.sedna.client.model.Role sednaRole : sednaRoles) {
		Role role = session.getOrgaCache().getRole(sednaRole);
		if (role != null) {
		    roles.add(role);
		}
	    }
	    return roles.toArray(new Role[roles.size()]);
	} catch (ServiceException e) {
	    throw new SEDNABlueLineException(e);
	}
    }

    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public String addSupplementalAttribute(String key, String value) {
	throw new FeatureNotAvailableException();
    }

    public boolean canChangePassword() {
	return true;
    }

    @Override
    public String getEMailAddress() {
	return getSednaObject().getEmail();
    }

    @Override
    public String getFirstName() {
	return getSednaObject().getFirstName();
    }

    /**
     * Returns the external id.
     */
    public String getId() {
	return getID();
    }

    /**
     * Returns the external id.
     */
    @Override
    public String getID() {
	// The external ID is derived from the internal ID with the migrated prefix. getId,
	// getSecurityObjectID and toString all go through this method.
	return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, orgaElement.getSednaId());
    }

    @Override
    public String getInternalId() {
	return orgaElement.getSednaId();
    }

    @Override
    public String getLastName() {
	return getSednaObject().getLastName();
    }

    @Override
    public String getLogin() {
	return getSednaObject().getLoginName();
    }

    @Override
    public String getSecurityObjectClassName() {
	return "OrganisationalElements";
    }

    @Override
    public String getSecurityObjectID() {
	return getID();
    }

    /**
     * Gets the global standard value for a property.
     */
    public String getStandardProperty(String key) {
	try {
	    // Reads the global defaults from the orga cache. getSupplementalAttribute falls back to
	    // them when the user's own value stands for the standard. A BlueLineException is rethrown
	    // unchecked as BluelineAdapterException.
	    return session.getOrgaCache().getUserStandardProperties().get(key);
	} catch (BlueLineException e) {
	    throw new BluelineAdapterException(e);
	}
    }

    /**
     * Gets the property value stored at the user itself. Returns null if the key is unknown or the value is not set.
     * 
     * @param key name of property which is to be returned
     */
    public String getProperty(String key) {
	// Only the account and password policy keys below are recognized. Numeric settings are turned
	// into strings, and a null number stays null rather than becoming the text "null".
	if ("ACCOUNT_INACTIVE_COUNT".equals(key)) {
	    if (getSednaObject().getAccountInactiveCount() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getAccountInactiveCount());
	    }
	} else if ("ACCOUNT_INACTIVE_PERIOD".equals(key)) {
	    return getSednaObject().getAccountInactivePeriod();
	} else if ("ACCOUNT_INACTIVE_RULE".equals(key)) {
	    return getSednaObject().getAccountInactiveRule();
	} else if ("ACCOUNT_LIFESPAN_COUNT".equals(key)) {
	    if (getSednaObject().getAccountLifespanCount() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getAccountLifespanCount());
	    }
	} else if ("ACCOUNT_LIFESPAN_PERIOD".equals(key)) {
	    return getSednaObject().getAccountLifespanPeriod();
	} else if ("ACCOUNT_LIFESPAN_RULE".equals(key)) {
	    return getSednaObject().getAccountLifespanRule();
	} else if ("PASSWORD_FORMAT".equals(key)) {
	    return getSednaObject().getPasswordFormat();
	} else if ("PASSWORD_HISTORY_COUNT".equals(key)) {
	    if (getSednaObject().getPasswordHistoryCount() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getPasswordHistoryCount());
	    }
	} else if ("PASSWORD_LIFESPAN_COUNT".equals(key)) {
	    if (getSednaObject().getPasswordLifespanCount() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getPasswordLifespanCount());
	    }
	} else if ("PASSWORD_LIFESPAN_PERIOD".equals(key)) {
	    return getSednaObject().getPasswordLifespanPeriod();
	} else if ("PASSWORD_LIFESPAN_RULE".equals(key)) {
	    return getSednaObject().getPasswordLifespanRule();
	} else if ("PASSWORD_LOGIN_MAXFAIL".equals(key)) {
	    if (getSednaObject().getMaximalLoginFailures() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getMaximalLoginFailures());
	    }
	} else if ("PASSWORD_MIN_LENGTH".equals(key)) {
	    if (getSednaObject().getPasswordMinLength() == null) {
		return null;
	    } else {
		return String.valueOf(getSednaObject().getPasswordMinLength());
	    }
	}

	return null;

    }

    public String getSupplementalAttribute(String key) {
	if ("CT".equals(key)) {
	    // CT looks up the user's own password period. If that gives the standard code, the lookup
	    // is repeated with the global PASSWORD_LIFESPAN_PERIOD. Example: a stored WEEK gives 003,
	    // STANDARD with a global DAY also gives 003, and a null period gives null.
	    String ct = passwordChangeType.get(getSednaObject().getPasswordLifespanPeriod());
	    if (CUSTOMER_STANDARD.equals(ct)) {
		ct = passwordChangeType.get(getStandardProperty("PASSWORD_LIFESPAN_PERIOD"));
	    }
	    return ct;
	} else if ("CA".equals(key)) {
	    // CA treats a stored count of -1 as deferring to the global PASSWORD_LIFESPAN_COUNT
	    // property. Any other count is returned as text, so a stored 90 gives "90", and null stays
	    // null.
	    Integer ca = getSednaObject().getPasswordLifespanCount();
	    if (ca == null) {
		return null;
	    } else if (ca == -1) {
		return getStandardProperty("PASSWORD_LIFESPAN_COUNT");
	    } else {
		return Integer.toString(ca);
	    }
	} else if ("UT".equals(key)) {
	    // UT works like CT but uses the unit map. A stored YEAR gives 003, and STANDARD with a
	    // global DAY gives 000.
	    String ut = passwordChangeUnitType.get(getSednaObject().getPasswordLifespanPeriod());
	    if (CUSTOMER_STANDARD.equals(ut)) {
		ut = passwordChangeUnitType.get(getStandardProperty("PASSWORD_LIFESPAN_PERIOD"));
	    }
	    return ut;
	} else if ("MT".equals(key)) {
	    // MT returns "A" when the stored role list contains the one fixed role ID, and an empty
	    // string otherwise. Roles pending from setRoleIDs are not considered.
	    for (String role : getSednaObject().getRoles()) {
		if (role.equals("00000004-0007-9000-0000-000000000002")) return "A";
	    }
	    return "";
	} else if ("OT".equals(key)) {
	    return "";
	} else {
	    // Any other key is taken as an attribute key ID. Only the first value is returned, and a
	    // missing attribute or an empty value list gives null.
	    Attribute att = getSednaObject().getAttributeByKeyID(key);
	    if (att != null && !att.getValues().isEmpty()) {
		return att.getValues().get(0).toString(); // currently only a single value is supported
	    } else {
		return null;
	    }
	}
    }

    public ISystem getSystem() {
	return session.getSystem();
    }

    public String getGUID() {
	return orgaElement.getSednaId();
    }

    public String getType() {
	return "Person";
    }

    @Override
    public AccessIdentifierSource[] getAccessIdentifierParents() {
	try {
	    ArrayList<AccessIdentifierSource> parents = new ArrayList<>();
	    parents.addAll(Arrays.asList(getParentGroupsAndUnits()));
	    return parents.toArray(new AccessIdentifierSource[parents.size()]);
	} catch (BlueLineException e) {
	    throw new BluelineAdapterException(e);
	}
    }

    @Override
    public com.sytavia.sedna.client.model.User getSednaObject() {

	// orgaElement holds the model user passed to a constructor, or the one returned by createUser
	// in commit, so the cast matches how this class fills the field.
	return (com.sytavia.sedna.client.model.User) orgaElement;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
	return com.sytavia.sedna.client.model.User.class;
    }

    public Date getLastLoginDate() {
	return getSednaObject().getLastLogin();
    }

    @Override
    public String getDescription() {
	return getSednaObject().getDescription();
    }

    @Override
    public String toString() {
	return getLogin() + " (" + getId() + ")(" + getInternalId() + ")";
    }

    /**
     * Static form of the ID conversion, for IDs of other users such as the one returned by
     * getDeletedBy.
     */
    public static String getExternalUserId(String id) {
	return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
    }

    @Override
    public String getName() {
	return getLogin();
    }

    @Override
    public void setName(String name) {
	setLogin(name);
    }

    @Override
    public User getModifiableCopy(ISession session) {
	// Only this adapter's Session can supply the SEDNA session needed to reload the user.
	if (!(session instanceof Session)) throw new SEDNABlueLineException("Invalid parameter session: " + session);
	com.sytavia.sedna.client.model.User user = null;
	try {
	    final String id = getInternalId();
	    final SEDNASession sednaSession = ((Session) session).getSednaSession();
	    // The user is reloaded with the cache mode off, so the copy starts from what the orga
	    // service returns rather than from the session cache. A null result means the user no
	    // longer exists.
	    user = ((SEDNASessionBean) ((Session) session).getSednaSession())
		    .executeWithCacheModeOff(() -> sednaSession.getOrgaService().findUser(id));

	    if (user == null) throw new SEDNABlueLineException("The user was already deleted");
	} catch (Exception e) {
	    // Every failure, including the deleted-user message above, is wrapped once more in
	    // SEDNABlueLineException.
	    throw new SEDNABlueLineException(e);
	}
	// Uses the private constructor with modifiable true, on the freshly loaded model user rather
	// than on this instance's object.
	return new User((Session) session, user, true);
    }

    /**
     * Maps the model enum to the integer codes that setAuthenticationStyle accepts. A missing
     * style reads as 1, the same as CRED_PASSWORD, and an unknown value is logged and also reads
     * as 1.
     */
    public int getAuthenticationStyle() {
	AuthenticationStyle as = getSednaObject().getAuthenticationStyle();
	if (as == null) return 1;

	switch (as) {
	case ANY:
	    return 0;
	case CRED_PASSWORD:
	    return 1;
	case EXTERNAL:
	    return 3;
	case EXTERNAL_KERBEROS:
	    return 5;
	case EXTERNAL_PASSWORD:
	    return 4;
	case EXTERNAL_KERBEROS_PASSWORD:
	    return 6;
	case SSO_KERBEROS:
	    return 2;
	default:
	    log.error("Unknown authentication style: " + as);
	    return 1;
	}
    }

    public boolean isDeleted() {
	// A user counts as deleted once a deleting user ID is recorded, while the model object itself
	// is still there.
	return getSednaObject().getLogicallyDeletedBy() != null;
    }

    public String getPrimaryGroup() {
	return getSednaObject().getPrimaryGroup();
    }

    public String getDefaultRetrievalProfileID() {
	return getSednaObject().getRetrievalProfileId();
    }

    public String getDefaultStorageProfileID() {
	return getSednaObject().getStorageProfileId();
    }

    public int getLoginFailures() {
	return getSednaObject().getLoginFailures();
    }

    /**
     * Raw stored count with no conversion. copy writes 0 here for NEVER_EXPIRES and -1 for
     * USE_DEFAULT.
     */
    public Integer getPasswordExpireCount() {
	return getSednaObject().getPasswordLifespanCount();
    }

    /**
     * STANDARD and null both give null, so a null unit cannot tell a default period from a missing
     * one. Any other unrecognized text throws.
     */
    public static PasswordExpireUnit convertStringToPasswordExpireUnit(String lifespanPeriod) {
	if (lifespanPeriod == null) return null;
	if (LOGIN.equals(lifespanPeriod)) return PasswordExpireUnit.LOGIN;
	if (DAY.equals(lifespanPeriod)) return PasswordExpireUnit.DAY;
	if (WEEK.equals(lifespanPeriod)) return PasswordExpireUnit.WEEK;
	if (MONTH.equals(lifespanPeriod)) return PasswordExpireUnit.MONTH;
	if (YEAR.equals(lifespanPeriod)) return PasswordExpireUnit.YEAR;
	if (STANDARD.equals(lifespanPeriod)) return null;
	throw new SEDNABlueLineException("Invalid value for PasswordExpireUnit: " + lifespanPeriod);
    }

    /**
     * A null unit gives null only together with NEVER_EXPIRES and STANDARD otherwise, and
     * USE_DEFAULT forces STANDARD whatever the unit. Examples: (WEEK, EXPIRES_ON_UNIT_COUNT) gives
     * WEEK, (WEEK, USE_DEFAULT) gives STANDARD, and (null, NEVER_EXPIRES) gives null.
     */
    public static String convertPasswordExpireUnitToString(PasswordExpireUnit unit, PasswordExpireRule rule) {
	if (unit == null && PasswordExpireRule.NEVER_EXPIRES.equals(rule)) return null;
	if (PasswordExpireRule.USE_DEFAULT.equals(rule) || unit == null) return STANDARD;
	switch (unit) {
	case DAY:
	    return DAY;
	case WEEK:
	    return WEEK;
	case LOGIN:
	    return LOGIN;
	case MONTH:
	    return MONTH;
	case YEAR:
	    return YEAR;
	default:
	    return STANDARD;
	}
    }

    public PasswordExpireUnit getPasswordExpireUnit() {
	String lifespanPeriod = getSednaObject().getPasswordLifespanPeriod();
	return convertStringToPasswordExpireUnit(lifespanPeriod);
    }

    /**
     * null and STANDARD both map to USE_DEFAULT. Any text other than NEVER, PERIOD or STANDARD
     * throws.
     */
    public static PasswordExpireRule convertStringToPasswordExpireRule(String rule) {
	if (rule == null) return PasswordExpireRule.USE_DEFAULT;
	if (NEVER.equals(rule)) return PasswordExpireRule.NEVER_EXPIRES;
	if (PERIOD.equals(rule)) return PasswordExpireRule.EXPIRES_ON_UNIT_COUNT;
	if (STANDARD.equals(rule)) return PasswordExpireRule.USE_DEFAULT;
	throw new SEDNABlueLineException("Invalid value for PasswordExpireRule: " + rule);
    }

    /**
     * Reverse of the method above: null, USE_DEFAULT and any other rule are all stored as
     * STANDARD.
     */
    public static String convertPasswordExpireRuleToString(PasswordExpireRule rule) {
	if (rule == null) return STANDARD;
	if (PasswordExpireRule.NEVER_EXPIRES.equals(rule)) return NEVER;
	if (PasswordExpireRule.EXPIRES_ON_UNIT_COUNT.equals(rule)) return PERIOD;
	return STANDARD;
    }

    public PasswordExpireRule getPasswordExpireRule() {
	String rule = getSednaObject().getPasswordLifespanRule();
	return convertStringToPasswordExpireRule(rule);
    }

    public String getPasswordFormat() {
	return getSednaObject().getPasswordFormat();
    }

    public Integer getMaxPasswordHistoryEntries() {
	return getSednaObject().getPasswordHistoryCount();
    }

    public Integer getMaxLoginFailures() {
	return getSednaObject().getMaximalLoginFailures();
    }

    public Integer getMinPasswordLength() {
	return (getSednaObject().getPasswordMinLength());
    }

    /**
     * Login name and display name are kept equal, matching the constructor and getName and
     * setName, which both go through the login.
     */
    public void setLogin(String loginName) {
	checkReadOnly();
	getSednaObject().setLoginName(loginName);
	getSednaObject().setName(loginName);
    }

    @Override
    public void setLastName(String name) {
	checkReadOnly();
	getSednaObject().setLastName(name);
    }

    @Override
    public void setFirstName(String name) {
	checkReadOnly();
	getSednaObject().setFirstName(name);
    }

    @Override
    public void setEMailAddress(String mailAddress) {
	checkReadOnly();
	getSednaObject().setEmail(mailAddress);
    }

    /**
     * Runs after checkReadOnly and works from the pending state: role, unit and group add and
     * delete lists are computed first, then the user is saved or created, then memberships are
     * changed, and finally the pending fields are cleared and caches refreshed.
     */
    public void commit() {
	checkReadOnly();
	log.debug("Start User.commit for ID " + getInternalId());
	// transactionStarted is true only while a transaction opened here is still uncommitted. The
	// finally block rolls back exactly in that case, so an exception after beginTransaction undoes
	// the membership steps already done.
	boolean transactionStarted = false;
	boolean groupsChanged = false;
	boolean rolesChanged = false;

	try {
	    List<String> rolesToAdd = new ArrayList<>();
	    List<String> rolesToDelete = new ArrayList<>();

	    // The inherited checkAssignmentModifications fills the add and delete lists from the old
	    // and new arrays of each kind.
	    checkAssignmentModifications(oldRoleIDs, newRoleIDs, rolesToAdd, rolesToDelete);

	    List<String> unitsToAdd = new ArrayList<>();
	    List<String> unitsToDelete = new ArrayList<>();

	    checkAssignmentModifications(oldUnitIDs, newUnitIDs, unitsToAdd, unitsToDelete);

	    List<String> groupsToAdd = new ArrayList<>();
	    List<String> groupsToDelete = new ArrayList<>();

	    checkAssignmentModifications(oldGroupIDs, newGroupIDs, groupsToAdd, groupsToDelete);
	    // No transaction is needed when only user properties changed.
	    boolean anyParentModified = !rolesToAdd.isEmpty() || !rolesToDelete.isEmpty() || !unitsToAdd.isEmpty() || !unitsToDelete.isEmpty()
		    || !groupsToAdd.isEmpty() || !groupsToDelete.isEmpty();
	    // A transaction is opened only when memberships change and the caller has none running. An
	    // outer transaction is left untouched and is neither committed nor rolled back here.
	    if (anyParentModified && !session.getDocumentServer().isTransactionStarted(session)) {
		log.debug("User.commit: Begin transaction");
		session.getDocumentServer().beginTransaction(session);
		transactionStarted = true;
	    }

	    synchronizeAttributes();
	    // check primary group or unit before saving the user
	    checkPrimaryGroupOrUnit();
	    // Both conditions matter: a user without an internal ID but also without a password takes
	    // the save branch. The object returned by createUser replaces orgaElement, so the steps
	    // below see the created user and its ID.
	    if (getSednaObject().getSednaId() == null && newPassword != null) {
		// new users are created via the orga management service
		orgaElement = session.getSednaSession().getOrgaManagementService().createUser(getSednaObject(), newPassword);
	    } else {
		getSednaObject().save();
	    }

	    log.debug("User \"" + getInternalId() + "\" saved");
	    // Role calls take a list of model users, while unit and group calls take
	    // OrganizationalElement. That is why two one-element lists hold the same object.
	    List<com.sytavia.sedna.client.model.User> userList = new ArrayList<>();
	    userList.add(getSednaObject());

	    if (!rolesToAdd.isEmpty()) {
		for (String id : rolesToAdd) {
		    // Each pending ID is resolved through the document server to get the role's internal
		    // ID. An ID that no longer resolves is skipped without error.
		    IRole role = session.getDocumentServer().getRole(session, id);
		    if (role != null) {
			if (log.isDebugEnabled()) log.debug(ADD_USER_WITH_ID + getInternalId() + "\" to role with ID \"" + role.getInternalId() + "\"");
			addUsersToRole(role.getInternalId(), userList);
		    }
		}
	    }

	    if (!rolesToDelete.isEmpty()) {
		for (String id : rolesToDelete) {
		    IRole role = session.getDocumentServer().getRole(session, id);
		    if (role != null) {
			if (log.isDebugEnabled()) log.debug(REMOVE_USER_WITH_ID + getInternalId() + "\" from role with ID \"" + role.getInternalId() + "\"");
			removeUsersFromRole(role.getInternalId(), userList);
		    }
		}
	    }
	    // Units are removed before they are added, the opposite of the role order. Units and
	    // groups both go through the same group membership calls, using the internal ID.
	    List<OrganizationalElement> users = new ArrayList<>();
	    users.add(getSednaObject());
	    if (!unitsToDelete.isEmpty()) {
		for (String id : unitsToDelete) {
		    IUnit unit = session.getDocumentServer().getUnit(session, id);
		    if (unit != null) {
			if (log.isDebugEnabled()) log.debug(REMOVE_USER_WITH_ID + getInternalId() + "\" from unit with ID \"" + unit.getInternalId() + "\"");
			removeOrgaElementsFromGroup(unit.getInternalId(), users);
		    }
		}
	    }
	    if (!unitsToAdd.isEmpty()) {
		for (String id : unitsToAdd) {
		    IUnit unit = session.getDocumentServer().getUnit(session, id);
		    if (unit != null) {
			if (log.isDebugEnabled()) log.debug(ADD_USER_WITH_ID + getInternalId() + "\" to unit with ID \"" + unit.getInternalId() + "\"");
			addOrgaElementsToGroup(unit.getInternalId(), users);
		    }
		}
	    }
	    // Groups are added before they are removed, with IDs that cannot be resolved skipped as
	    // for roles and units.
	    if (!groupsToAdd.isEmpty()) {
		for (String id : groupsToAdd) {
		    IGroup group = session.getDocumentServer().getGroup(session, id);
		    if (group != null) {
			if (log.isDebugEnabled()) log.debug(ADD_USER_WITH_ID + getInternalId() + "\" to unit with ID \"" + group.getInternalId() + "\"");
			addOrgaElementsToGroup(group.getInternalId(), users);
		    }

		}
	    }
	    if (!groupsToDelete.isEmpty()) {
		for (String id : groupsToDelete) {
		    IGroup group = session.getDocumentServer().getGroup(session, id);
		    if (group != null) {
			if (log.isDebugEnabled()) log.debug(REMOVE_USER_WITH_ID + getInternalId() + "\" from group with ID \"" + group.getInternalId() + "\"");
			removeOrgaElementsFromGroup(group.getInternalId(), users);
		    }
		}
	    }

	    // The flag is cleared right after the commit so that the finally block does not roll back
	    // a committed transaction.
	    if (transactionStarted) {
		session.getDocumentServer().commitTransaction(session);
		transactionStarted = false;
	    }

	    // These flags are set only here, after all steps succeeded. An exception leaves the method
	    // through the finally block before the cache refresh below.
	    groupsChanged = !groupsToAdd.isEmpty() || !groupsToDelete.isEmpty() || !unitsToAdd.isEmpty() || !unitsToDelete.isEmpty();
	    rolesChanged = !rolesToAdd.isEmpty() || !rolesToDelete.isEmpty();

	    // Clearing the pending arrays and the password means a second commit sees no membership
	    // changes and takes the save branch instead of creating the user again.
	    resetModifiable();

	    newRoleIDs = null;
	    oldRoleIDs = null;
	    newUnitIDs = null;
	    oldUnitIDs = null;
	    newGroupIDs = null;
	    oldGroupIDs = null;
	    newPassword = null;

	    // Once committed, a copied user goes back to normal primary group and unit checks.
	    if (hasCopyState()) resetCopyState();
	} catch (ObjectStorageFailedException | OrgaServiceException | InvalidSessionException e) {
	    // Only these three exception types are logged and wrapped. Any other exception propagates
	    // unchanged, still after the rollback in finally.
	    log.error("Exception in User.commit", e);
	    throw new SEDNABlueLineException(e);
	} finally {
	    // A failed rollback is only logged, so it does not replace the exception already on its
	    // way out.
	    try {
		if (transactionStarted) {
		    log.debug("User.commit: rollbackTransaction");
		    session.getDocumentServer().rollbackTransaction(session);
		}
	    } catch (BlueLineException e) {
		log.error("rollbackTransaction failed", e);
	    }
	    log.debug("User.commit finished");
	}

	// Users are always refreshed. Groups and dynamic groups are refreshed when any unit or group
	// membership changed, and roles when any role membership changed. Example: a commit that only
	// adds a role refreshes ORGA_USERS and ORGA_ROLES.
	List<SubCacheContainerId> subCacheContainerIDs = new ArrayList<>();
	subCacheContainerIDs.add(SubCacheContainerId.ORGA_USERS);
	if (groupsChanged) {
	    subCacheContainerIDs.add(SubCacheContainerId.ORGA_GROUPS);
	    subCacheContainerIDs.add(SubCacheContainerId.ORGA_DYNAMICGROUPS);
	}
	if (rolesChanged) subCacheContainerIDs.add(SubCacheContainerId.ORGA_ROLES);

	((SEDNASessionBean) session.getSednaSession())
		.updateCache(subCacheContainerIDs.toArray(new SubCacheContainerId[subCacheContainerIDs.size()]));
    }

    /**
     * Same as getParentElementsInternal except that getParentGroupsAndUnits is called with false.
     * Groups and units come first in the result, followed by the direct roles from getRoles.
     */
    @Override
    public List<IOrgaElement> getParentElements() {
	Group[] elementsParentGroups;
	elementsParentGroups = getParentGroupsAndUnits(false);
	Role[] elementRoles = getRoles();

	int length = elementsParentGroups.length + elementRoles.length;
	List<IOrgaElement> orgaElements = new ArrayList<>(length);
	orgaElements.addAll(new ArrayList(Arrays.asList(elementsParentGroups)));
	orgaElements.addAll(new ArrayList(Arrays.asList(elementRoles)));
	return orgaElements;
    }

    @Override
    public List<IOrgaElement> getParentElementsInternal() {
	Group[] elementsParentGroups;
	elementsParentGroups = getParentGroupsAndUnits();
	Role[] elementRoles = getRoles();

	int length = elementsParentGroups.length + elementRoles.length;
	List<IOrgaElement> orgaElements = new ArrayList<>(length);
	orgaElements.addAll(new ArrayList(Arrays.asList(elementsParentGroups)));
	orgaElements.addAll(new ArrayList(Arrays.asList(elementRoles)));
	return orgaElements;

    }

    @Override
    public boolean hasInstanceRights() {
	return false;
    }

    /**
     * Returns the first value of the attribute with short name OTRANS_EXTID as text, or null when
     * the attribute is missing or has no values.
     */
    public String getOrgaTransmitterID() {
	String orgaTransmitterID = null;
	Attribute attribute = getSednaObject().getAttributeByKeyShortName("OTRANS_EXTID");
	if ((attribute != null) && !attribute.getValues().isEmpty())
	    orgaTransmitterID = String.valueOf(attribute.getValues().get(0));
	return orgaTransmitterID;
    }

    /**
     * Called by commit before saving. The single primary ID is checked as a group if the document
     * server resolves it as one, and as a unit otherwise. The unit check throws if the ID resolves
     * as neither or if the user is neither a stored nor a pending member.
     */
    private void checkPrimaryGroupOrUnit() {
	String groupId = getSednaObject().getPrimaryGroup();
	if (groupId != null) {
	    IGroup group = session.getDocumentServer().getGroup(session, groupId);
	    if (group != null)
		checkIsMemberOfGroup(groupId);
	    else
		checkIsMemberOfUnit(groupId);
	}
    }

    public boolean getChangePasswordNextLogin() {
	return getSednaObject().getChangePasswordWithNextLogin();
    }

    @Override
    public void setChangePasswordNextLogin(boolean changePassword) {
	checkReadOnly();
	getSednaObject().setChangePasswordWithNextLogin(changePassword);
    }

    @Override
    public void setDescription(String description) {
	checkReadOnly();
	getSednaObject().setDescription(description);
    }

    /**
     * Any user type other than the four listed throws, so a new model user type needs a case here
     * and in setLicenseType.
     */
    public LicenseType getLicenseType() {
	switch (getSednaObject().getUserType()) {
	case USER:
	    return LicenseType.NORMAL_USER;
	case LIGHTWEIGHT_USER:
	    return LicenseType.LIGHTWEIGHT_USER;
	case NAMED_USER:
	    return LicenseType.NAMED_USER;
	case TECHNICAL_USER:
	    return LicenseType.TECHNICAL_USER;
	default:
	    throw new SEDNABlueLineException("Unknown license type: " + getSednaObject().getUserType());
	}
    }

    /**
     * A value outside the four cases leaves the user type unchanged. A null licenseType throws
     * NullPointerException from the enum switch.
     */
    @Override
    public void setLicenseType(LicenseType licenseType) {
	checkReadOnly();
	switch (licenseType) {
	case NORMAL_USER:
	    getSednaObject().setUserType(UserType.USER);
	    break;
	case LIGHTWEIGHT_USER:
	    getSednaObject().setUserType(UserType.LIGHTWEIGHT_USER);
	    break;
	case NAMED_USER:
	    getSednaObject().setUserType(UserType.NAMED_USER);
	    break;
	case TECHNICAL_USER:
	    getSednaObject().setUserType(UserType.TECHNICAL_USER);
	    break;
	default:
	    break;
	}
    }

    /**
     * Converted to an external ID the same way as getID.
     */
    public String getDeletedBy() {
	return getExternalUserId(getSednaObject().getLogicallyDeletedBy());
    }

    public Date getDeletionDate() {
	return getSednaObject().getLogicallyDeletedAt();
    }

    @Override
    public void setDefaultRetrievalProfileID(String retrievalProfileID) {
	checkReadOnly();
	getSednaObject().setRetrievalProfileId(retrievalProfileID);
    }

    @Override
    public void setDefaultStorageProfileID(String storageProfileID) {
	checkReadOnly();
	getSednaObject().setStorageProfileId(storageProfileID);
    }

    /**
     * Returns the pending array itself once setRoleIDs has been called, so callers see uncommitted
     * changes, and changing that array changes what commit applies. Otherwise each stored role ID
     * is converted to its external form.
     */
    public String[] getRoleIDs() {
	if (newRoleIDs != null) return newRoleIDs;

	List<String> roles = getSednaObject().getRoles();
	String[] rc = new String[roles.size()];
	int i = 0;
	for (String role : roles)
	    rc[i++] = Role.getExternalRoleId(role);

	return rc;
    }

    @Override
    public void setRoleIDs(String[] ids) {
	checkReadOnly();

	if (ids == null) ids = new String[0];

	String[] newIDs = new String[ids.length];

	for (int i = 0; i < ids.length; i++) {
	    if (ids[i] == null) throw new SEDNABlueLineException("Array contains invalid role id null at position " + i);
	    String id = Role.getExternalRoleId(ids[i]);
	    IRole role = session.getDocumentServer().getRole(session, id);
	    if (role == null) throw new SEDNABlueLineException("Array contains invalid role id \"" + ids[i] + "\" at position " + i);
	    newIDs[i] = id;
	}

	// The old state is captured only on the first call since the last commit. On a later call
	// getRoleIDs would return the previous pending array, and commit would then compare against
	// that instead of the stored roles.
	if (oldRoleIDs == null) oldRoleIDs = getRoleIDs();

	newRoleIDs = newIDs;

    }

    @Override
    public void setAuthenticationStyle(Integer authenticationStyle) {
	checkReadOnly();
	if (authenticationStyle == null) {
	    getSednaObject().setAuthenticationStyle(null);
	} else {
	    int style = authenticationStyle.intValue();
	    if (style == 1)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.CRED_PASSWORD);
	    else if (style == 2)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.SSO_KERBEROS);
	    else if (style == 0)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.ANY);
	    else if (style == 3)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.EXTERNAL);
	    else if (style == 4)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.EXTERNAL_PASSWORD);
	    else if (style == 5)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.EXTERNAL_KERBEROS);
	    else if (style == 6)
		getSednaObject().setAuthenticationStyle(AuthenticationStyle.EXTERNAL_KERBEROS_PASSWORD);
	    else
		throw new SEDNABlueLineException("Invalid value for parameter authenticationStyle: " + style);
	}
    }

    @Override
    public void setMaxLoginFailures(Integer maxLoginFailures) {
	checkReadOnly();
	getSednaObject().setMaximalLoginFailures(maxLoginFailures);
    }

    @Override
    public void setPasswordExpireCount(Integer count) {
	checkReadOnly();
	getSednaObject().setPasswordLifespanCount(count);
    }

    @Override
    public void setPasswordExpireUnit(PasswordExpireUnit unit) {
	checkReadOnly();
	getSednaObject().setPasswordLifespanPeriod(convertPasswordExpireUnitToString(unit, getPasswordExpireRule()));
    }

    @Override
    public void setPasswordExpireRule(PasswordExpireRule rule) {
	checkReadOnly();
	getSednaObject().setPasswordLifespanRule(convertPasswordExpireRuleToString(rule));
    }

    @Override
    public void setPasswordFormat(String passwordFormat) {
	checkReadOnly();
	getSednaObject().setPasswordFormat(passwordFormat);
    }

    @Override
    public void setMaxPasswordHistoryEntries(Integer maxPasswordHistoryEntries) {
	checkReadOnly();
	getSednaObject().setPasswordHistoryCount(maxPasswordHistoryEntries);
    }

    @Override
    public void setMinPasswordLength(Integer minPasswordLength) {
	checkReadOnly();
	getSednaObject().setPasswordMinLength(minPasswordLength);
    }

    /**
     * Login permission is checked first. A user who may not log in is BLOCKED even if also
     * disabled, and only a user who may log in can read back as DISABLED.
     */
    @Override
    public AccountStatus getAccountStatus() {
	if (getSednaObject().isLoginAllowed()) {
	    if (getSednaObject().isDisabled()) return AccountStatus.DISABLED;
	    return AccountStatus.ACTIVE;
	}
	return AccountStatus.BLOCKED;
    }

    /**
     * ACTIVE and BLOCKED clear the disabled flag and set login permission. DISABLED only sets the
     * disabled flag and leaves login permission as it is, so calling setAccountStatus(DISABLED) on
     * a blocked user still reads back as BLOCKED.
     */
    @Override
    public void setAccountStatus(AccountStatus accountStatus) {
	checkReadOnly();
	switch (accountStatus) {
	case ACTIVE:
	    if (getSednaObject().isDisabled()) getSednaObject().setDisabled(false);
	    getSednaObject().setLoginAllowed(true);
	    break;
	case BLOCKED:
	    if (getSednaObject().isDisabled()) getSednaObject().setDisabled(false);
	    getSednaObject().setLoginAllowed(false);
	    break;
	case DISABLED:
	    getSednaObject().setDisabled(true);
	    break;
	default:
	    break;
	}
    }

    /**
     * The stored membership list mixes groups and units. Only IDs the document server resolves as
     * groups are kept, in their stored form. A pending array from setGroupIDs is returned as is.
     */
    public String[] getGroupIDs() {
	if (newGroupIDs != null) return newGroupIDs;

	List<String> groups = getSednaObject().getMemberOfGroups();
	List<String> groupIDs = new ArrayList<>();

	for (String id : groups) {
	    IGroup group = session.getDocumentServer().getGroup(session, id);
	    if (group != null) {
		groupIDs.add(id);
	    }
	}

	String[] rc = new String[groupIDs.size()];
	if (!groupIDs.isEmpty()) groupIDs.toArray(rc);

	return rc;
    }

    @Override
    public void setGroupIDs(String[] ids) {
	checkReadOnly();

	if (ids == null) ids = new String[0];

	String[] newIDs = new String[ids.length];

	for (int i = 0; i < ids.length; i++) {
	    if (ids[i] == null) throw new SEDNABlueLineException("Array contains invalid group id null at position " + i);
	    IGroup group = session.getDocumentServer().getGroup(session, ids[i]);
	    if (group == null) throw new SEDNABlueLineException("Array contains invalid group id \"" + ids[i] + "\" at position " + i);
	    newIDs[i] = ids[i];
	}

	if (oldGroupIDs == null) oldGroupIDs = getGroupIDs();

	newGroupIDs = newIDs;
    }

    /**
     * Reads the same membership list as getGroupIDs but keeps the IDs that resolve as units after
     * Unit.getExternalUnitId, returning them in that converted form.
     */
    public String[] getUnitIDs() {
	if (newUnitIDs != null) return newUnitIDs;

	List<String> groups = getSednaObject().getMemberOfGroups();
	List<String> groupIDs = new ArrayList<>();
	for (String id : groups) {
	    IUnit unit = session.getDocumentServer().getUnit(session, Unit.getExternalUnitId(id));
	    if (unit != null) {
		groupIDs.add(Unit.getExternalUnitId(id));
	    }
	}

	String[] rc = new String[groupIDs.size()];
	if (!groupIDs.isEmpty()) groupIDs.toArray(rc);

	return rc;
    }

    @Override
    public void setUnitIDs(String[] ids) {
	checkReadOnly();

	if (ids == null) ids = new String[0];

	String[] newIDs = new String[ids.length];

	for (int i = 0; i < ids.length; i++) {
	    if (ids[i] == null) throw new SEDNABlueLineException("Array contains invalid unit id null at position " + i);
	    IUnit unit = session.getDocumentServer().getUnit(session, Unit.getExternalUnitId(ids[i]));
	    if (unit == null) throw new SEDNABlueLineException("Array contains invalid unit id \"" + ids[i] + "\" at position " + i);
	    newIDs[i] = Unit.getExternalUnitId(ids[i]);
	}

	if (oldUnitIDs == null) oldUnitIDs = getUnitIDs();

	newUnitIDs = newIDs;
    }

    /**
     * Only allowed before the first commit. Once the model user has an internal ID this throws,
     * even on a modifiable copy, and that check runs before checkReadOnly.
     */
    public void setPassword(String newPassword) {
	if (orgaElement != null && orgaElement.getSednaId() != null)
	    throw new SEDNABlueLineException("setPassword is not allowed for existing users.");
	checkReadOnly();
	this.newPassword = newPassword;
    }

    @Override
    public OrgaElementType getOrgaElementType() {
	return OrgaElementType.USER;
    }

    @Override
    public String getFullName() {
	return InternalDescriptorHelper.getUserFullName(this);
    }

    @Override
    public void addDeputy(IOrgaElement orgaElement) {
	checkReadOnly();
	if (orgaElement == null) throw new SEDNABlueLineException("Unable to add deputy: Object equals null");
	if (orgaElement instanceof IGroup) {
	    Group group = (Group) orgaElement;
	    getSednaObject().addDeputy(group.getSednaObject());
	} else if (orgaElement instanceof IUnit) {
	    Unit unit = (Unit) orgaElement;
	    getSednaObject().addDeputy(unit.getSednaObject());
	} else if (orgaElement instanceof IUser) {
	    User user = (User) orgaElement;
	    getSednaObject().addDeputy(user.getSednaObject());
	} else {
	    throw new SEDNABlueLineException(ORGANIZATIONAL_ELEMENT_IS_NOT_ALLOWED);
	}

    }

    /**
     * Unlike addDeputy, removal goes by the external ID from getID rather than by model object.
     */
    public void removeDeputy(IOrgaElement orgaElement) {
	checkReadOnly();
	if (orgaElement == null) throw new SEDNABlueLineException("Unable to remove deputy: Object equals null");
	if (orgaElement instanceof IGroup) {
	    Group group = (Group) orgaElement;
	    getSednaObject().removeDeputy(group.getID());
	} else if (orgaElement instanceof IUnit) {
	    Unit unit = (Unit) orgaElement;
	    getSednaObject().removeDeputy(unit.getID());
	} else if (orgaElement instanceof IUser) {
	    User user = (User) orgaElement;
	    getSednaObject().removeDeputy(user.getID());
	} else {
	    throw new SEDNABlueLineException(ORGANIZATIONAL_ELEMENT_IS_NOT_ALLOWED);
	}

    }

    /**
     * Each stored deputy ID is resolved through the orga cache. IDs it cannot resolve are dropped,
     * and the set removes duplicates, so the array order is not defined.
     */
    public IOrgaElement[] getDeputies() {
	List<String> deputies = getSednaObject().getDeputies();
	Set<IOrgaElement> orgaElementSet = new HashSet<>();
	for (String deputy : deputies) {
	    IOrgaElement o = session.getOrgaCache().getOrgaElement(deputy);
	    if (o != null) orgaElementSet.add(o);
	}

	return orgaElementSet.toArray(new IOrgaElement[0]);
    }

    @Override
    public void addAllowedInstructor(IOrgaElement orgaElement) {
	checkReadOnly();
	if (orgaElement == null) throw new SEDNABlueLineException("Unable to add allowed instructor: Object equals null");
	if (orgaElement instanceof IGroup) {
	    Group group = (Group) orgaElement;
	    getSednaObject().addAllowedInstructor(group.getSednaObject());
	} else if (orgaElement instanceof IUnit) {
	    Unit unit = (Unit) orgaElement;
	    getSednaObject().addAllowedInstructor(unit.getSednaObject());
	} else if (orgaElement instanceof IUser) {
	    User user = (User) orgaElement;
	    getSednaObject().addAllowedInstructor(user.getSednaObject());
	} else {
	    throw new SEDNABlueLineException(ORGANIZATIONAL_ELEMENT_IS_NOT_ALLOWED);
	}

    }

    /**
     * Group and user instructor IDs are merged into one set before lookup, so an ID found in both
     * lists is resolved only once. Unresolved IDs are dropped.
     */
    public IOrgaElement[] getAllowedInstructors() {
	Set<IOrgaElement> instructorObjectSet = new HashSet<>();
	Set<String> instructorSet = new HashSet<>();
	instructorSet.addAll(getSednaObject().getAllowedInstructorGroups());
	instructorSet.addAll(getSednaObject().getAllowedInstructorUsers());

	for (Iterator<String> iterator = instructorSet.iterator(); iterator.hasNext();) {
	    String orgaID = iterator.next();
	    IOrgaElement element = session.getOrgaCache().getOrgaElement(orgaID);
	    if (element != null) {
		instructorObjectSet.add(element);
	    }
	}
	return instructorObjectSet.toArray(new IOrgaElement[0]);
    }

    /**
     * Unlike removeDeputy, instructors are removed by model object, the same way
     * addAllowedInstructor adds them.
     */
    public void removeAllowedInstructor(IOrgaElement orgaElement) {
	checkReadOnly();
	if (orgaElement == null) throw new SEDNABlueLineException("Unable to remove allowed instructor: Object equals null");
	if (orgaElement instanceof IGroup) {
	    Group group = (Group) orgaElement;
	    getSednaObject().removeAllowedInstructor(group.getSednaObject());
	} else if (orgaElement instanceof IUnit) {
	    Unit unit = (Unit) orgaElement;
	    getSednaObject().removeAllowedInstructor(unit.getSednaObject());
	} else if (orgaElement instanceof IUser) {
	    User user = (User) orgaElement;
	    getSednaObject().removeAllowedInstructor(user.getSednaObject());
	} else {
	    throw new SEDNABlueLineException(ORGANIZATIONAL_ELEMENT_IS_NOT_ALLOWED);
	}

    }

    public void setCopyState() {
	this.copyState = true;
    }

    public void resetCopyState() {
	this.copyState = false;
    }

    public boolean hasCopyState() {
	return copyState;
    }

    public IUser copy(ISession session) {
	ISerClassFactory classFactory = ((Session) session).getDocumentServer().getClassFactory();
	// Creates an unsaved user through the class factory with the same login and a null password,
	// then puts it into copy state before any other setter runs. That way the later
	// setPrimaryGroup and setPrimaryUnit calls skip the membership checks. The caller still has to
	// commit the result.
	IUser user = classFactory.createUserInstance(session, getLogin(), null);
	((User) user).setCopyState();
	user.setAccountStatus(getAccountStatus());
	user.setAuthenticationStyle(getAuthenticationStyle());
	// The copy is always forced to change its password at the next login, whatever the source user
	// has set.
	user.setChangePasswordNextLogin(true);
	user.setDefaultRetrievalProfileID(getDefaultRetrievalProfileID());
	user.setDescription(getDescription());
	user.setDefaultStorageProfileID(getDefaultStorageProfileID());
	user.setEMailAddress(getEMailAddress());
	user.setFirstName(getFirstName());
	user.setGroupIDs(getGroupIDs());
	user.setLastName(getLastName());
	user.setLicenseType(getLicenseType());
	user.setMaxLoginFailures(getMaxLoginFailures());
	user.setMaxPasswordHistoryEntries(getMaxPasswordHistoryEntries());
	user.setMinPasswordLength(getMinPasswordLength());
	// Password expiry is normalized. NEVER_EXPIRES stores count 0 and USE_DEFAULT stores -1, each
	// with a null unit, which convertPasswordExpireUnitToString turns into null or STANDARD. Only
	// EXPIRES_ON_UNIT_COUNT copies count and unit. The rule is set before the unit because
	// setPasswordExpireUnit reads the new user's current rule.
	if (getPasswordExpireRule() == PasswordExpireRule.NEVER_EXPIRES) {
	    user.setPasswordExpireCount(0);
	    user.setPasswordExpireRule(PasswordExpireRule.NEVER_EXPIRES);
	    user.setPasswordExpireUnit((PasswordExpireUnit) null);
	} else if (getPasswordExpireRule() == PasswordExpireRule.USE_DEFAULT) {
	    user.setPasswordExpireCount(-1);
	    user.setPasswordExpireRule(PasswordExpireRule.USE_DEFAULT);
	    user.setPasswordExpireUnit((PasswordExpireUnit) null);
	} else {
	    user.setPasswordExpireCount(getPasswordExpireCount());
	    user.setPasswordExpireRule(getPasswordExpireRule());
	    user.setPasswordExpireUnit(getPasswordExpireUnit());
	}
	user.setPasswordFormat(getPasswordFormat());
	user.setName(getName());
	user.setRoleIDs(getRoleIDs());
	user.setUnitIDs(getUnitIDs());
	user.setLocale(getLocale());

	// The getters already give WEEK counts in days and read the WEEK unit as DAY. A source span of
	// 2 WEEK therefore reaches the copy as 14 DAY.
	user.setLifeSpan(getLifeSpan(), getLifeSpanUnit());
	user.setMaxInactivity(getMaxInactivity(), getMaxInactivityUnit());

	// getPhotoData never returns null, so only the length decides whether a photo is copied.
	byte[] photoData = getPhotoData();
	if (null != photoData && photoData.length > 0) {
	    user.setPhotoData(photoData);
	}

	// Each descriptor is passed through ValueDescriptor.copy before being added. The cast expects
	// this adapter's ValueDescriptor class.
	IValueDescriptor[] valueDescriptors = this.getDescriptorList();
	for (IValueDescriptor valueDescriptor : valueDescriptors) {
	    ValueDescriptor vDesc = (ValueDescriptor) valueDescriptor;
	    vDesc = vDesc.copy();
	    user.addDescriptor(vDesc);
	}

	IOrgaElement[] orgaElements = getDeputies();
	for (IOrgaElement oElement : orgaElements) {
	    user.addDeputy(oElement);
	}
	IOrgaElement[] allowedInstructors = getAllowedInstructors();
	for (IOrgaElement allowedInstructor : allowedInstructors) {
	    user.addAllowedInstructor(allowedInstructor);
	}

	// Only an unambiguous primary reference is copied: an ID that resolves as a group but not as a
	// unit, or the other way round. In any other case the copy gets no primary group or unit.
	if (hasPrimaryGroup() && !hasPrimaryUnit())
	    ((User) user).setPrimaryGroup(getPrimaryGroupObject());
	else if (!hasPrimaryGroup() && hasPrimaryUnit()) ((User) user).setPrimaryUnit(getPrimaryUnitObject());
	user.setMSTeamsChannel(getMSTeamsChannel());
	user.setMSTeamsTeam(getMSTeamsTeam());
	return user;
    }

    /**
     * Never returns null. A missing model user or a missing photo both give an empty array.
     */
    public byte[] getPhotoData() {
	if (this.getSednaObject() == null) return new byte[0];
	byte[] b = this.getSednaObject().getUserPhoto();
	if (b == null) b = new byte[0];
	return b;
    }

    @Override
    public void setPhotoData(byte[] data) {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) usr.setUserPhoto(data);
    }

    private boolean hasPrimaryGroup() {
	return getPrimaryGroupObject() != null;
    }

    private boolean hasPrimaryUnit() {
	return getPrimaryUnitObject() != null;
    }

    /**
     * The model keeps one primary ID for both groups and units. This method reads it as a unit
     * through the orga cache.
     */
    @Override
    public IUnit getPrimaryUnitObject() {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    String primaryUnit = usr.getPrimaryGroup();
	    if (primaryUnit != null) return session.getOrgaCache().getUnitByInternalId(primaryUnit);
	}
	return null;
    }

    @Override
    public IGroup getPrimaryGroupObject() {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    String primaryGroup = usr.getPrimaryGroup();
	    if (primaryGroup != null) {
		// A group that cannot be found is logged and null is returned through the final return. A
		// group whose type is UNIT gives null, so units are reported only by getPrimaryUnitObject.
		Group group = session.getOrgaCache().getGroup(primaryGroup);
		if (group == null) {
		    log.warn("PrimaryGroup with ID " + primaryGroup + " for user with name " + usr.getName() + " does not exist.");
		} else if (OrgaElementType.UNIT == group.getOrgaElementType()) return null;
		return group;
	    }
	}
	return null;
    }

    public void setPrimaryUnit(IUnit unit) {
	checkReadOnly();
	// In copy state the membership check is skipped.
	setPrimaryUnit(unit, hasCopyState());
    }

    public void setPrimaryUnit(IUnit unit, boolean skipMemberCheck) {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    // Null clears the shared primary ID, which also removes any primary group. Otherwise the
	    // user must be a stored member or have the ID among the pending unit IDs unless the check
	    // is skipped.
	    if (unit == null) usr.setPrimaryGroup(null);
	    else {
		if (!skipMemberCheck) checkIsMemberOfUnit(unit.getInternalId());
		usr.setPrimaryGroup(unit.getInternalId());
	    }
	}
    }

    private void checkIsMemberOfUnit(String internalId) {
	IUnit unit = session.getDocumentServer().getUnit(session, internalId);
	if (unit == null) throw new SEDNABlueLineException("Unit not found: " + internalId);
	// Membership holds if the unit's stored user members include this user by external ID, or if
	// the given ID is among the pending newUnitIDs. That allows setUnitIDs followed by
	// setPrimaryUnit before commit.
	boolean found = false;
	for (IUser memberOfUnit : unit.getUserMembers())
	    if (memberOfUnit.getID() != null && this.getID() != null && memberOfUnit.getID().equals(this.getID())) found = true;
	// The pending list is consulted only when the stored members did not match, and its entries
	// are compared with the ID exactly as passed in.
	if (!found && newUnitIDs != null) {
	    for (String newUnitID : newUnitIDs)
		if (newUnitID != null && newUnitID.equals(internalId)) found = true;
	}
	if (!found) throw new SEDNABlueLineException("User is not an member of unit: " + unit.getName());
    }

    public void setPrimaryGroup(IGroup group) {
	checkReadOnly();
	// In copy state the membership check is skipped.
	setPrimaryGroup(group, hasCopyState());
    }

    public void setPrimaryGroup(IGroup group, boolean skipMemberCheck) {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    // Null clears the shared primary ID, which also removes any primary unit. Otherwise
	    // membership is checked unless skipped, and the group's internal ID is stored.
	    if (group == null) usr.setPrimaryGroup(null);
	    else {
		if (!skipMemberCheck)
		    checkIsMemberOfGroup(group.getInternalId());
		usr.setPrimaryGroup(group.getInternalId());
	    }
	}
    }

    private void checkIsMemberOfGroup(String internalId) {
	IGroup group = session.getDocumentServer().getGroup(session, internalId);
	if (group == null) throw new SEDNABlueLineException("Group not found: " + internalId);
	// Same rule as checkIsMemberOfUnit: either a stored user member with this user's external ID,
	// or the given ID among the pending newGroupIDs.
	boolean found = false;
	for (IUser memberOfGroup : group.getUserMembers())
	    if (memberOfGroup.getID() != null && this.getID() != null && memberOfGroup.getID().equals(this.getID())) found = true;
	// The pending group IDs are checked only when no stored member matched.
	if (!found && newGroupIDs != null) {
	    for (String newGroupID : newGroupIDs)
		if (newGroupID != null && newGroupID.equals(internalId)) found = true;
	}
	if (!found) throw new SEDNABlueLineException("User is not an member of group: " + group.getName());
    }

    /**
     * Returns the shared primary ID only when the orga cache resolves it as a unit, and null
     * otherwise.
     */
    @Override
    public String getPrimaryUnitID() {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    String primaryId = usr.getPrimaryGroup();
	    if (primaryId == null) return null;
	    Unit unit = session.getOrgaCache().getUnitByInternalId(primaryId);
	    if (unit != null) return unit.getInternalId();
	}
	return null;
    }

    /**
     * Returns the shared primary ID only when it resolves as a group that is not a Unit instance,
     * and null otherwise.
     */
    @Override
    public String getPrimaryGroupID() {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    String primaryId = usr.getPrimaryGroup();
	    if (primaryId == null) return null;
	    Group group = session.getOrgaCache().getGroup(primaryId);
	    if (group != null && !(group instanceof Unit)) return group.getInternalId();
	}
	return null;
    }

    @Override
    public Locale getLocale() {
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    return usr.getLocale();
	}
	return null;
    }

    @Override
    public void setLocale(Locale locale) {
	checkReadOnly();
	com.sytavia.sedna.client.model.User usr = this.getSednaObject();
	if (usr != null) {
	    // Writes only when the new locale is a different object reference from the current one.
	    if (this.getLocale() != locale)
		usr.setLocale(locale);
	}
    }

    /**
     * Both online-time lookups go to the orga cache keyed by this user's external ID.
     */
    public long findOnlineTimeThisMonth() {
	return session.getOrgaCache().findOnlineTimeThisMonth(this.getID());
    }

    public Long getOnlineTimeThisMonth() {
	return session.getOrgaCache().getOnlineTimeThisMonth(this.getID());
    }

    public Date getLastFailedPasswordCheckDate() {
	return getSednaObject().getFailedPwCheck();
    }

    /**
     * A deny on any parent settles the answer: the result is false and the security manager is not
     * asked. Otherwise the mapped system-wide right is checked first, and a parent that grants the
     * right also makes the result true. The parent map must contain isDenied, as the negation
     * unboxes it.
     */
    public boolean hasRight(OrgaElementRight right) {
	SednaUtil.checkParameterNotNull(right, "right");
	ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
	boolean hasRight = false;
	Map<String, Boolean> parentCheck = checkParentHierarchyForRight(right);
	boolean noDenyAtAnyParent = !parentCheck.get("isDenied");
	if (noDenyAtAnyParent) {
	    hasRight = securityManager.hasRight(session, session.getSystem(), OrgaElementRightMapper.getSystemRight(right));
	    if (!hasRight) {
		if (Boolean.TRUE.equals(parentCheck.get("hasRight"))) hasRight = true;
	    }
	}
	return hasRight;
    }

    /**
     * Returns 0 for the NEVER rule and -1 for STANDARD, a missing or blank rule, or a missing
     * count. Otherwise it returns the stored count, in days for a WEEK period, as TimeSpanUnit has
     * no weeks. This matches the encoding setLifeSpan accepts.
     */
    public int getLifeSpan() {
	// Example: rule PERIOD with period WEEK and count 3 gives 21, while the same count with MONTH
	// gives 3.
	if (NEVER.equalsIgnoreCase(getSednaObject().getAccountLifespanRule()))
	    return 0;
	else if (STANDARD.equalsIgnoreCase(getSednaObject().getAccountLifespanRule()) || getSednaObject().getAccountLifespanRule() == null
		|| getSednaObject().getAccountLifespanRule().trim().length() == 0)
	    return -1;
	else
	    return getSednaObject().getAccountLifespanCount() != null
		? getSednaObject().getAccountLifespanCount().intValue() * (WEEK.equalsIgnoreCase(getSednaObject().getAccountLifespanPeriod()) ? 7 : 1) : -1;
    }

    /**
     * Turns a span into the rule and period it requires and returns only the entries that differ
     * from the current ones, under the keys RULE and PERIOD2. Before an entry is replaced, the
     * current value must be one this adapter knows. An unknown stored rule or period therefore
     * throws instead of being overwritten.
     */
    private Map<String, String> validateSpan(int span, TimeSpanUnit unit, String propertyName, String currentRule, String currentPeriod) {
	String expectedPeriod;
	String expectedRule;
	Map<String, String> rc = new HashMap<>();

	// A span above 0 needs a unit: MONTH and YEAR keep their name, and every other unit becomes
	// DAY. 0 means NEVER with no period, -1 means STANDARD for both, and any other negative span
	// throws. Example: 30 with MONTH against STANDARD and STANDARD returns PERIOD and MONTH.
	if (span > 0) {
	    SednaUtil.checkParameterNotNull(unit, propertyName + "Unit");
	    switch (unit) {
	    case MONTH:
		expectedPeriod = MONTH;
		break;
	    case YEAR:
		expectedPeriod = YEAR;
		break;
	    default:
		expectedPeriod = DAY;
	    }
	    expectedRule = PERIOD;
	} else if (span == 0) {
	    expectedRule = NEVER;
	    expectedPeriod = null;
	} else if (span == -1) {
	    expectedRule = STANDARD;
	    expectedPeriod = STANDARD;
	} else {
	    throw new SEDNABlueLineException("Invalid value " + span + " for property " + propertyName);
	}

	// Compared without regard to case. A null current rule never matches, so the expected rule is
	// always put in that case.
	if (!expectedRule.equalsIgnoreCase(currentRule)) {
	    checkRule(currentRule, propertyName);
	    rc.put(RULE, expectedRule);
	}

	// When the period has to be cleared, null is stored under PERIOD2. That is why the callers
	// test containsKey and not just the value.
	if ((expectedPeriod == null && currentPeriod != null) || (expectedPeriod != null && !expectedPeriod.equalsIgnoreCase(currentPeriod))) {
	    checkPeriod(currentPeriod, propertyName);
	    rc.put(PERIOD2, expectedPeriod);
	}

	return rc;
    }

    /**
     * Null, blank and the six known period names pass. Any other text blocks the change.
     */
    private void checkPeriod(String currentPeriod, String propertyName) {
	if (currentPeriod != null && currentPeriod.trim().length() > 0 && !DAY.equalsIgnoreCase(currentPeriod) && !MONTH.equalsIgnoreCase(currentPeriod)
		&& !WEEK.equalsIgnoreCase(currentPeriod) && !LOGIN.equalsIgnoreCase(currentPeriod) && !YEAR.equalsIgnoreCase(currentPeriod)
		&& !STANDARD.equalsIgnoreCase(currentPeriod))
	    throw new SEDNABlueLineException("The property " + propertyName + " cannot be changed, because an unsupported period \"" + currentPeriod
		    + "\" is currently defined for the user");
    }

    /**
     * Null, blank, PERIOD, NEVER and STANDARD pass. Any other rule text blocks the change.
     */
    private void checkRule(String currentRule, String propertyName) {
	if (currentRule != null && currentRule.trim().length() > 0 && !PERIOD.equalsIgnoreCase(currentRule) && !NEVER.equalsIgnoreCase(currentRule)
		&& !STANDARD.equalsIgnoreCase(currentRule))
	    throw new SEDNABlueLineException("The property " + propertyName + " cannot be changed, because an unsupported rule \"" + currentRule
		    + "\" is currently defined for the user");
    }

    @Override
    public void setLifeSpan(int lifeSpan, TimeSpanUnit unit) {
	// Applies only the changes validateSpan reports, then stores the span itself as the count when
	// it differs. NEVER therefore stores 0 and STANDARD stores -1, the values getLifeSpan gives
	// back.
	checkReadOnly();
	Map<String, String> newValues = validateSpan(lifeSpan, unit, "lifeSpan", getSednaObject().getAccountLifespanRule(),
		getSednaObject().getAccountLifespanPeriod());

	String rule = newValues.get(RULE);
	if (rule != null) getSednaObject().setAccountLifespanRule(rule);

	String period = newValues.get(PERIOD2);
	// The containsKey test covers the NEVER case, where the period has to be set to null.
	if (period != null || newValues.containsKey(PERIOD2)) getSednaObject().setAccountLifespanPeriod(period);

	Integer currentLifeSpan = getSednaObject().getAccountLifespanCount();
	if (currentLifeSpan == null || lifeSpan != currentLifeSpan.intValue()) getSednaObject().setAccountLifespanCount(lifeSpan);
    }

    public TimeSpanUnit getLifeSpanUnit() {
	return convertPeriod(getSednaObject().getAccountLifespanPeriod());
    }

    /**
     * A missing, blank, STANDARD or unrecognized period reads as DAY, and so does WEEK, whose count
     * the getters give in days.
     */
    private TimeSpanUnit convertPeriod(String accountInactivePeriod) {
	if (accountInactivePeriod == null || "".equals(accountInactivePeriod.trim()) || STANDARD.equalsIgnoreCase(accountInactivePeriod)
		|| DAY.equalsIgnoreCase(accountInactivePeriod) || WEEK.equalsIgnoreCase(accountInactivePeriod))
	    return TimeSpanUnit.DAY;
	else if (MONTH.equalsIgnoreCase(accountInactivePeriod))
	    return TimeSpanUnit.MONTH;
	else if (YEAR.equalsIgnoreCase(accountInactivePeriod))
	    return TimeSpanUnit.YEAR;
	else
	    return TimeSpanUnit.DAY;
    }

    /**
     * Same encoding as getLifeSpan, applied to the inactivity rule, period and count: 0 for NEVER,
     * -1 for STANDARD, blank or missing, and WEEK counts in days.
     */
    public int getMaxInactivity() {
	if (NEVER.equalsIgnoreCase(getSednaObject().getAccountInactiveRule()))
	    return 0;
	else if (STANDARD.equalsIgnoreCase(getSednaObject().getAccountInactiveRule()) || getSednaObject().getAccountInactiveRule() == null
		|| getSednaObject().getAccountInactiveRule().trim().length() == 0)
	    return -1;
	else
	    return (getSednaObject().getAccountInactiveCount() != null)
		? getSednaObject().getAccountInactiveCount().intValue() * (WEEK.equalsIgnoreCase(getSednaObject().getAccountInactivePeriod()) ? 7 : 1) : -1;
    }

    @Override
    public void setMaxInactivity(int maxInactivity, TimeSpanUnit maxInactivityUnit) {
	// Mirror of setLifeSpan for the inactivity fields. For example, (0, null) sets rule NEVER,
	// clears any period and stores count 0, and the unit is not checked because the span is not
	// above 0.
	checkReadOnly();
	Map<String, String> newValues = validateSpan(maxInactivity, maxInactivityUnit, "maxInactivity", getSednaObject().getAccountInactiveRule(),
		getSednaObject().getAccountInactivePeriod());

	String rule = newValues.get(RULE);
	if (rule != null) getSednaObject().setAccountInactiveRule(rule);

	String period = newValues.get(PERIOD2);
	if (period != null || newValues.containsKey(PERIOD2)) getSednaObject().setAccountInactivePeriod(period);

	Integer currentMaxInactivity = getSednaObject().getAccountInactiveCount();
	if (currentMaxInactivity == null || maxInactivity != currentMaxInactivity.intValue()) getSednaObject().setAccountInactiveCount(maxInactivity);
    }

    public TimeSpanUnit getMaxInactivityUnit() {
	// WEEK, DAY, blank and unknown periods all read as DAY here, consistent with getMaxInactivity
	// giving WEEK counts in days.
	return convertPeriod(getSednaObject().getAccountInactivePeriod());
    }
    
    public String getPhoneNumber() {
	return getSednaObject().getPhoneNumber();
    }
    
    public void setPhoneNumber(String phoneNumber) {
	checkReadOnly();
	getSednaObject().setPhoneNumber(phoneNumber);
    }

    public String getMSTeamsTeam() {
	return getSednaObject().getMSTeamsTeam();
    }

    @Override
    public void setMSTeamsTeam(String team) {
	checkReadOnly();
	getSednaObject().setMSTeamsTeam(team);
    }

    public String getMSTeamsChannel() {
	return getSednaObject().getMSTeamsChannel();
    }

    @Override
    public void setMSTeamsChannel(String channel) {
	checkReadOnly();
	getSednaObject().setMSTeamsChannel(channel);
    }
}
