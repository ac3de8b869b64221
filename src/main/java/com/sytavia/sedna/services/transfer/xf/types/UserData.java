package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Transfers user data as of user database. The data transfer can occur in two
 * directions:
 * <ol>
 * <li>Server to client: All properties are defined.</li>
 * <li>Server to client: All properties of {@link OrganisationalElementData}
 * are defined.</li>
 * </ol>
 *
 */
public class UserData extends OrganisationalElementData {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = -3909845001250272875L;

	/**
	 * The Date fields keep the caller's Date object, not a copy, so mutating that Date later also
	 * changes this object.
	 */
	private Date absentSince;
	private Date absentUntil;
	/**
	 * The int counts default to 0 when never set. No setter checks their range, so negative values
	 * are stored as given.
	 */
	private int accountInactiveCount;
	/**
	 * The period and rule strings are stored without checking them against the values listed on
	 * their accessors. Any string, including null, is accepted.
	 */
	private String accountInactivePeriod;
	private String accountInactiveRule;
	private int accountLifespanCount;
	private String accountLifespanPeriod;
	private String accountLifespanRule;
	/**
	 * The boolean fields default to false. A fresh instance therefore has login not allowed and no
	 * forced password change.
	 */
	private boolean changePasswordWithNextLogin;
	/**
	 * The id arrays are held by reference. The setters keep the caller's array, and the getters
	 * hand out the same array.
	 */
	private String[] deputyIds;
	private String email;
	private String firstName;
	private String lastName;
	private boolean loginAllowed;
	private String loginName;
	private int maximalLoginFailures;
	private String passwordFormat;
	private int passwordHistoryCount;
	private int passwordLifespanCount;
	private String passwordLifespanPeriod;
	private String passwordLifespanRule;
	private int passwordMinLength;
	private String primaryGroupId;
	private String[] roleIds;
	private String userType;
	private Date lastLogin;
	private String storageProfile;
	/**
	 * These two fields are exposed through accessors with an "Id" suffix. The bean properties are
	 * therefore retrievalProfileId and storageProfileId, not the field names.
	 */
	private String retrievalProfile;	

	/**
	 * Every field starts at its Java default: null references, 0 for counts and false for flags.
	 */
	public UserData() {
		super();
	}
	
	/**
	 * Renaming this accessor pair renames the bean property that name-based tools see.
	 */
	public String getRetrievalProfileId() {
		return retrievalProfile;
	}
	public void setRetrievalProfileId(String retrievalProfile) {
		this.retrievalProfile = retrievalProfile;
	}
	
	public String getStorageProfileId() {
		return storageProfile;
	}
	public void setStorageProfileId(String storageProfile) {
		this.storageProfile = storageProfile;
	}
	
	/**
	 * Returns the date when the user was set to the state 'absent'.
	 * 
	 * @return Date.
	 */
	public Date getAbsentSince() {
		return this.absentSince;
	}

	/**
	 * Returns the date until the user is expected to be absent.
	 * 
	 * @return Date.
	 */
	public Date getAbsentUntil() {
		return this.absentUntil;
	}

	/**
	 * Returns the count when a warning is set because the finality of the
	 * account has passed.
	 * 
	 * @return Count.
	 */
	public int getAccountInactiveCount() {
		return this.accountInactiveCount;
	}

	/**
	 * Returns the period of time when a warning is set because the finality of
	 * the account has passed. Valid values are: "Days", "Months" and
	 * "Week.
	 * 
	 * @return Period of time.
	 */
	public String getAccountInactivePeriod() {
		return this.accountInactivePeriod;
	}

	/**
	 * Returns the rule when a warning is set because the finality of the
	 * account has passed. Valid values are: "immediately", "later", "after" and
	 * "before".
	 * 
	 * @return Rule.
	 */
	public String getAccountInactiveRule() {
		return this.accountInactiveRule;
	}

	/**
	 * Returns the count after which the account becomes inactive. This is
	 * relative to the last login.
	 * 
	 * @return Count.
	 */
	public int getAccountLifespanCount() {
		return this.accountLifespanCount;
	}

	/**
	 * Returns the period of time after which the account becomes inactive. This
	 * is relative to the last login. Valid values are: "Days", "Months" and
	 * "Year".
	 * 
	 * @return Period of time.
	 */
	public String getAccountLifespanPeriod() {
		return this.accountLifespanPeriod;
	}

	/**
	 * Returns the rule when the account becomes inactive. This is relative to
	 * the last login. Valid values are: "none", "immediately", "later",
	 * "after", "before"
	 * 
	 * @return Rule.
	 */
	public String getAccountLifespanRule() {
		return this.accountLifespanRule;
	}

	/**
	 * Returns the identifiers of all deputies for this user.
	 * 
	 * @return
	 */
	public String[] getDeputyIds() {
		// This returns the stored array itself, so writes into it change this object's deputies.
		return this.deputyIds;
	}

	/**
	 * Returns the email address of the user.
	 * 
	 * @return Email address.
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Returns the first name of the user.
	 * 
	 * @return First name.
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Returns the last name of the user.
	 * 
	 * @return Last name.
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Returns the login name.
	 * 
	 * @return Login name.
	 */
	public String getLoginName() {
		return this.loginName;
	}

	/**
	 * Returns the maximum number of failed logins before the account is locked.
	 * 
	 * @return Maximum number of failed logins.
	 */
	public int getMaximalLoginFailures() {
		return this.maximalLoginFailures;
	}

	/**
	 * Returns the format of generated password.
	 * 
	 * @return Format of password.
	 */
	public String getPasswordFormat() {
		return this.passwordFormat;
	}

	/**
	 * Returns the number of password to memoize.
	 * 
	 * @return History count.
	 */
	public int getPasswordHistoryCount() {
		return this.passwordHistoryCount;
	}

	/**
	 * Returns the count when the password is no longer valid. This is relative
	 * to the last change.
	 * 
	 * @return Count.
	 */
	public int getPasswordLifespanCount() {
		return this.passwordLifespanCount;
	}

	/**
	 * Returns the period of time after which the password is no longer valid.
	 * This is relative to the last change. Valid values are: "Days", "Months"
	 * and "Year".
	 * 
	 * @return Period of time.
	 */
	public String getPasswordLifespanPeriod() {
		return this.passwordLifespanPeriod;
	}

	/**
	 * Returns the rule when the password is no longer valid. This is relative
	 * to the last change. Valid values are: "none", "immediately", "later",
	 * "after" and "before".
	 * 
	 * @return Rule.
	 */
	public String getPasswordLifespanRule() {
		return this.passwordLifespanRule;
	}

	/**
	 * Returns the minimum password length.
	 * 
	 * @return Minimum password length.
	 */
	public int getPasswordMinLength() {
		return this.passwordMinLength;
	}

	/**
	 * Returns the id of the primary group of this user.
	 * 
	 * @return Primary group id.
	 */
	public String getPrimaryGroupId() {
		return this.primaryGroupId;
	}

	/**
	 * Returns the id's of the roles assigned to this user.
	 * 
	 * @return Roles as String-array.
	 */
	public String[] getRoleIds() {
		return this.roleIds;
	}

	/**
	 * Must the password be changed with the next login?
	 * 
	 * @return yes/no.
	 */
	public boolean getChangePasswordWithNextLogin() {
		// The "get" prefix on a boolean still forms the bean property changePasswordWithNextLogin.
		return this.changePasswordWithNextLogin;
	}

	/**
	 * Is this user allowed to login?
	 * 
	 * @return yes/no.
	 */
	public boolean isLoginAllowed() {
		return this.loginAllowed;
	}

	/**
	 * Sets the date when the user was set to the state 'absent'.
	 * 
	 * @param absentSince
	 *            Date
	 */
	public void setAbsentSince(Date absentSince) {
		// The given Date is kept as is, and null clears the value.
		this.absentSince = absentSince;
	}

	/**
	 * Sets the date until the user is expected to be absent.
	 * 
	 * @param absentUntil
	 *            Date.
	 */
	public void setAbsentUntil(Date absentUntil) {
		this.absentUntil = absentUntil;
	}

	/**
	 * Sets the count when a warning is set because the finality of the account
	 * has passed.
	 * 
	 * @param accountInactiveCount
	 *            Count.
	 */
	public void setAccountInactiveCount(int accountInactiveCount) {
		this.accountInactiveCount = accountInactiveCount;
	}

	/**
	 * Sets the period of time when a warning is set because the finality of the
	 * account has passed. Valid values are: "Days", "Months" and "Week.
	 * 
	 * @param accountInactivePeriod
	 *            Period of time.
	 */
	public void setAccountInactivePeriod(String accountInactivePeriod) {
		this.accountInactivePeriod = accountInactivePeriod;
	}

	/**
	 * Sets the rule when a warning is set because the finality of the account
	 * has passed. Valid values are: "immediately", "later", "after" and
	 * "before".
	 * 
	 * @param accountInactiveRule
	 *            Rule.
	 */
	public void setAccountInactiveRule(String accountInactiveRule) {
		this.accountInactiveRule = accountInactiveRule;
	}

	/**
	 * Sets the count after which the account becomes inactive. This is relative
	 * to the last login.
	 * 
	 * @param accountLifespanCount
	 *            Count.
	 */
	public void setAccountLifespanCount(int accountLifespanCount) {
		this.accountLifespanCount = accountLifespanCount;
	}

	/**
	 * Sets the period of time after which the account becomes inactive. This is
	 * relative to the last login. Valid values are: "Days", "Months" and
	 * "Year".
	 * 
	 * @param accountLifespanPeriod
	 *            Period of time.
	 */
	public void setAccountLifespanPeriod(String accountLifespanPeriod) {
		this.accountLifespanPeriod = accountLifespanPeriod;
	}

	/**
	 * Sets the rule when the account becomes inactive. This is relative to the
	 * last login. Valid values are: "none", "immediately", "later", "after",
	 * "before"
	 * 
	 * @param accountLifespanRule
	 *            Rule.
	 */
	public void setAccountLifespanRule(String accountLifespanRule) {
		this.accountLifespanRule = accountLifespanRule;
	}

	/**
	 * Must the password be changed with the next login?
	 * 
	 * @param changePasswordWithNextLogin
	 *            yes/no.
	 */
	public void setChangePasswordWithNextLogin(boolean changePasswordWithNextLogin) {
		this.changePasswordWithNextLogin = changePasswordWithNextLogin;
	}

	/**
	 * Sets the identifiers of all deputies for this user.
	 * 
	 * @param deputyIds
	 *            Deputy ids as String-array.
	 */
	public void setDeputyIds(String[] deputyIds) {
		// The array is stored without a copy. Null and duplicate ids are kept as given.
		this.deputyIds = deputyIds;
	}

	/**
	 * Sets the email address of the user.
	 * 
	 * @param email
	 *            Email address.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Sets the first name of the user.
	 * 
	 * @param firstName
	 *            First name.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Sets the last name of the user.
	 * 
	 * @param lastName
	 *            Last name.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Is this user allowed to login?
	 * 
	 * @param loginAllowed
	 *            yes/no.
	 */
	public void setLoginAllowed(boolean loginAllowed) {
		this.loginAllowed = loginAllowed;
	}

	/**
	 * Sets the login name.
	 * 
	 * @param loginName
	 *            Login name.
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Sets the maximum number of failed logins before the account is locked.
	 * 
	 * @param maximalLoginFailures
	 *            Maximum number of failed logins.
	 */
	public void setMaximalLoginFailures(int maximalLoginFailures) {
		// The value is stored without a range check, including 0 and negative numbers.
		this.maximalLoginFailures = maximalLoginFailures;
	}

	/**
	 * Sets the format of generated password.
	 * 
	 * @param passwordFormat
	 *            Format of password.
	 */
	public void setPasswordFormat(String passwordFormat) {
		this.passwordFormat = passwordFormat;
	}

	/**
	 * Sets the number of password to memoize.
	 * 
	 * @param passwordHistoryCount
	 *            History count.
	 */
	public void setPasswordHistoryCount(int passwordHistoryCount) {
		// The value is stored as given, and no lower bound is enforced.
		this.passwordHistoryCount = passwordHistoryCount;
	}

	/**
	 * Sets the count when the password is no longer valid. This is relative to
	 * the last change.
	 * 
	 * @param passwordLifespanCount
	 *            Count.
	 */
	public void setPasswordLifespanCount(int passwordLifespanCount) {
		this.passwordLifespanCount = passwordLifespanCount;
	}

	/**
	 * Sets the period of time after which the password is no longer valid. This
	 * is relative to the last change. Valid values are: "Days", "Months" and
	 * "Year".
	 * 
	 * @param passwordLifespanPeriod
	 *            Period of time.
	 */
	public void setPasswordLifespanPeriod(String passwordLifespanPeriod) {
		this.passwordLifespanPeriod = passwordLifespanPeriod;
	}

	/**
	 * Sets the rule when the password is no longer valid. This is relative to
	 * the last change. Valid values are: "none", "immediately", "later",
	 * "after" and "before".
	 * 
	 * @param passwordLifespanRule
	 *            Rule.
	 */
	public void setPasswordLifespanRule(String passwordLifespanRule) {
		this.passwordLifespanRule = passwordLifespanRule;
	}

	/**
	 * Sets the minimum password length.
	 * 
	 * @param passwordMinLength
	 *            Minimum password length.
	 */
	public void setPasswordMinLength(int passwordMinLength) {
		// The value is stored as given and is not compared with any other setting.
		this.passwordMinLength = passwordMinLength;
	}

	/**
	 * Sets the id of the primary group of this user.
	 * 
	 * @param primaryGroup
	 *            Primary group id.
	 */
	public void setPrimaryGroupId(String primaryGroup) {
		this.primaryGroupId = primaryGroup;
	}

	/**
	 * Sets the id's of the roles assigned to this user.
	 * 
	 * @param roleIds
	 *            Roles as String-array.
	 */
	public void setRoleIds(String[] roleIds) {
		// The array is stored without a copy. Later changes to the caller's array show up here.
		this.roleIds = roleIds;
	}
	
	/**
	 * Returns the kind of this user.
	 * 
	 * @return Type of user.
	 */
	public String getUserType() {
		return this.userType;
	}

	/**
	 * Sets the kind of this user.
	 * 
	 * @param aType
	 *            New user type.
	 */
	public void setUserType(String aType) {
		this.userType = aType;
	}
	
	public Date getLastLogin() {
		return lastLogin;
	}
	
	public void setLastLogin(Date date) {
		// The caller's Date is kept by reference, and null clears the last login.
		lastLogin = date;
	}
}
