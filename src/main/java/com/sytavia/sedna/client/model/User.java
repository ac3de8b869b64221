package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Represents a system or business user.
 */
public interface User extends OrganizationalElement, StorableObject {

    /**
     * Returns the information, since when this user is absent.<br>
     * Return value is formatted in UTC as "ISO-8601" with milliseconds.
     *
     * @return date of start of absence
     */
    Date getAbsentSince();


    /**
     * Returns the information, till when this user is absent.
     *
     * @return date of return from absence
     */
    Date getAbsentUntil();


    /**
     * Returns the configured value how many inactivity periods needs to pass
     * after  unsuccessful user login before this user
     * account becomes invalid.
     *
     * @return inactivity count value or <code>null</code> if this information
     * is not available
     */
    Integer getAccountInactiveCount();


    /**
     * Returns the user authentication rule
     *
     * @return authentication rule
     */
    AuthenticationStyle getAuthenticationStyle();


    /**
     * Sets user authentication rule
     *
     * @param authenticationStyle to be set
     */
    void setAuthenticationStyle(AuthenticationStyle authenticationStyle);


    /**
     * Returns the configured time period after which this user account will
     * be disabled again after its interim successful user login.<br>
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again, since at least 1 ms of time must pass between login of disabled user
     * and third-party disabling the user. A clear indication for a disabled user is also needed, e. g.
     * the user must be displayed as 'disabled'.<br>
     * So a disabled user can neither be represented by a ISO-8601 period equal to '+P0D' (= zero length period)
     * nor with a zero duration (e. g. '+PT0S' etc.).<br>
     * This needs to be observed when creating value to store into by {@link InformationBrowser}.
     *
     * @return validity period
     */
    String getAccountInactivePeriod();


    /**
     * Returns the configured rule, which tells how to expire this user account, if it has been unused for
     * a certain period of time (@see getAccountInactivePeriod() for details).
     *
     * @return enumerated rule
     */
    String getAccountInactiveRule();


    /**
     * Returns the date and time from which the inactivity period and rule are calculated. Date and time values also
     * stored within {@link #getAccountInactiveRule()} represent offsets based on that date and time.
     * <p>
     * When created, this date and time will be set to <code>null</code>.
     *
     * @return Date and time used as base for offset calculation of inactive account
     */
    Date getAccountInactivityBaseDate();


    /**
     * Returns the calculated end date of the user account for <b>statistical</b> purposes according
     * to the values of {@link #getAccountInactivePeriod()} and {@link #getAccountInactiveRule()}.
     *
     * @return the date at which the account will be expired
     */
    Date getAccountInactivityEnd();


    /**
     * Returns the configured value how many lifespan periods this user account should result in to
     * have the deleting period completed.
     *
     * @return lifespan count value or <code>null</code> if this information is not available
     */
    Integer getAccountLifespanCount();


    /**
     * Returns the period after which this user account will be deleted.
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again.<br> So a empty user can neither be represented by an ISO-8601 period
     * equal to '+P0D' (= zero length period) nor with a zero duration (e. g. '+PT0S' etc.).<br>
     * This needs to be observed when creating value to store into by {@link InformationBrowser}.
     *
     * @return validity period of the account or <code>null</code>, if this information is not available
     */
    String getAccountLifespanPeriod();


    /**
     * Returns the rule, which tells how to delete this user account
     * (@see getAccountLifespanPeriod() for details).
     *
     * @return enumerated rule, i. e. "recurrent" or "once"
     */
    String getAccountLifespanRule();


    /**
     * Returns the offset date for account life span deletion, starting from date of account creation.
     *
     * @return Date and time of account life span end regarding {@link #getAccountLifespanRule()} and {@link #getAccountLifespanPeriod()}
     */
    Date getAccountLifespanEnd();


    /**
     * @return a flag to specify if the user must change the password in the next authentication check
     */
    Boolean getChangePasswordWithNextLogin();


    /**
     * The date when changing of the password was requested last time.
     *
     * @return date formatted as "ISO-8601"
     */
    public Date getChangePasswordWithNextLoginModificationDate();


    /**
     * Returns the user deputies.
     *
     * @return list of deputies
     */
    List<String> getDeputies();


    /**
     * Adds specified user as a deputy to this user.
     * If this user has no further deputies, specified user will become this user's first delegator.
     *
     * @param deputy user to be added as deputy to this user
     * @return <code>true</code>, if specified user has not been deputy of this user before and addition has been performed successfully, <code>false</code> otherwise
     */
    boolean addDeputy(User deputy);


    /**
     * Adds specified group as a deputy to this user.
     * If this user has no further deputies, specified group will become this user's first delegator.
     *
     * @param deputy group to be added as deputy to this user
     * @return <code>true</code>, if specified group has not been deputy of this user before and addition has been performed successfully, <code>false</code> otherwise
     */
    boolean addDeputy(Group deputy);


    /**
     * Removes specified user or group from deputy list of this user.
     *
     * @param deputyID ID of user or group representing deputy of this user
     * @return <code>true</code>, if specified user or group has been a deputy of this user before and has been removed successfully, <code>false</code> otherwise
     */
    boolean removeDeputy(String deputyID);


    /**
     * Returns the list of allowed delegate users - allowed to modify task lists or to substitute users in workflow tasks.
     *
     * @return the set of <code>String</code> representing allowed deputy <code>User</code> IDs
     */
    Set<String> getAllowedInstructorUsers();


    /**
     * Adds user to the set of allowed delegate users.
     *
     * @param instructor user to be added to allowed deputy list
     * @return <code>true</code>, if user has been added successfully, <code>false</code> if the user has already been configured as a deputy or the set contained the specified element.
     */
    boolean addAllowedInstructor(User instructor);


    /**
     * Removes given user from the list of allowed deputy users.
     *
     * @param instructor user to be removed from allowed instructor list
     * @return <code>true</code>, if user has been removed successfully, <code>false</code> if the user has not been configured as a deputy
     */
    boolean removeAllowedInstructor(User instructor);


    /**
     * Returns the list of allowed delegate groups - allowed to modify task lists or to substitute groups in workflow tasks.
     *
     * @return the set of <code>String</code> representing allowed deputy <code>Group</code> IDs
     */
    Set<String> getAllowedInstructorGroups();


    /**
     * Adds group to the set of allowed delegate users.
     *
     * @param instructor group to be added to allowed deputy list
     * @return true, if group has been added successfully, false if the group has already been configured as a deputy or the set contained the specified element.
     */
    boolean addAllowedInstructor(Group instructor);


    /**
     * Removes given group from the list of allowed deputy users.
     *
     * @param instructor group to be removed from allowed instructor list
     * @return true, if group has been removed successfully, false if the group has not been configured as a deputy
     */
    boolean removeAllowedInstructor(Group instructor);


    /**
     * Returns the user e-mail.
     *
     * @return user e-mail for automatic login; <code>null</code>, if the value is not available
     */
    String getEmail();


    /**
     * Returns the first name of the specified user.
     *
     * @return first name
     */
    String getFirstName();


    /**
     * Returns the last known login date of this user.<br>
     * Null for unknown date.<br>
     * Return value is formatted in UTC as "ISO-8601" with milliseconds.
     * To access authentication statistics an appropriate license is necessary!
     *
     * @return date of last login
     */
    Date getLastLogin();


    /**
     * Returns the last name of the specified user.
     *
     * @return last name
     */
    String getLastName();


    /**
     * Returns user login name
     *
     * @return user login name
     */
    String getLoginName();


    /**
     * Returns the configured value how many wrong logins the user may
     * perform before being locked.
     *
     * @return maximal count of the user's faulty logins
     */
    Integer getMaximalLoginFailures();


    /**
     * Returns the count of the user's faulty logins.
     *
     * @return actual failed logins count
     */
    int getLoginFailures();


    /**
     * Returns the date of the last failure
     *
     * @return date of the last failure or <code>null</code> if failed login counter is not set
     */
    Date getFailedPwCheck();


    /**
     * Returns the password format to be applied.
     *
     * @return name of the defined password format
     */
    String getPasswordFormat();


    /**
     * Returns the configurable value to define how many old passwords will
     * be memorized before the old one can be assigned again.
     * The password history prevents back and forth resetting password within this history
     * to ensure, that old passwords can not be reused.
     *
     * @return count of passwords stored in history or <code>null</code> if this information is not available
     */
    Integer getPasswordHistoryCount();


    /**
     * Returns the configured value how many lifespan periods need to pass
     * until the current period is completed and also expires.
     *
     * @return lifespan count value or <code>null</code> if this information
     * is not available
     */
    Integer getPasswordLifespanCount();


    /**
     * Returns the expiration period specified for this user.
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again.<br> So a empty user can neither be represented by an ISO-8601 period
     * equal to '+P0D' (= zero length period) nor with a zero duration (e. g. '+PT0S' etc.).<br>
     * This needs to be observed when creating value to store into by {@link InformationBrowser}
     *
     * @return validity period
     */
    String getPasswordLifespanPeriod();


    /**
     * Returns the rule, which tells how to expire this user's password (@see getPasswordLifespanPeriod() for details).
     *
     * @return enumerated rule
     */
    String getPasswordLifespanRule();


    /**
     * Returns the minimal count of the password characters.
     *
     * @return minimal length of the password or <code>null</code> if this information is not available
     */
    Integer getPasswordMinLength();


    /**
     * Returns the primary group ID.
     *
     * @return primary group ID, or <code>null</code> if it is not available
     */
    String getPrimaryGroup();


    /**
     * Returns the retrieval profile, which contains basic information on subsystems,
     * on which all the documents from the specified user are accessible.<br>
     * Returned profile object can only be used within the same active session,
     * where this method has been called.
     *
     * @return retrieval profile for the specified user
     * @throws InvalidSessionException in case that session has become invalid
     */
    RetrievalProfile getRetrievalProfile() throws InvalidSessionException;


    /**
     * Returns the retrieval profile ID
     *
     * @return retrieval profile ID
     */
    String getRetrievalProfileId();


    /**
     * Returns user roles.
     *
     * @return list of user roles
     */
    List<String> getRoles();


    /**
     * Returns storage profile, which contains information on the subsystems,
     * which will be used for document storing by all the users from the same group.<br>
     * Returned profile object can only be used within the same active session,
     * where this method has been called.
     *
     * @return storage profile for the specified user
     * @throws InvalidSessionException if the session is no longer valid
     */
    StorageProfile getStorageProfile() throws InvalidSessionException;


    /**
     * Returns storage profile ID.
     *
     * @return storage profile ID
     */
    String getStorageProfileId();


    /**
     * Returns the user type.
     *
     * @return user type
     */
    UserType getUserType();


    /**
     * Returns information, whether the user is allowed to log in or not.
     *
     * @return <code>boolean</code>, if login is allowed or not
     */
    boolean isLoginAllowed();


    /**
     * Returns information of user account is disabled or enabled.
     *
     * @return <code>boolean</code>, if user is disabled
     */
    boolean isDisabled();


    /**
     * Sets information for the date, since when the user is absent.
     *
     * @param absentSince date of start of absence
     */
    void setAbsentSince(Date absentSince);


    /**
     * Sets information for the date, till when the user is absent.
     *
     * @param absentUntil date of return from absence
     */
    void setAbsentUntil(Date absentUntil);


    /**
     * Sets the number of inactivity periods to define how many inactivity periods need to pass
     * after the unsuccessful user login before user account becomes invalid.
     *
     * @param inactiveCount count value of inactivity periods to apply
     */
    void setAccountInactiveCount(Integer inactiveCount);


    /**
     * Sets the expiration period specified for the current user.
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again.<br> So a empty user can neither be represented by an ISO-8601 period
     * equal to '+P0D' (= zero length period) nor with a zero duration (e. g. '+PT0S' etc.).<br>
     *
     * @param inactivePeriod period of user validity
     */
    void setAccountInactivePeriod(String inactivePeriod);


    /**
     * Sets the rule, which tells how to expire this this user account (@see getAccountInactivePeriod() for details).
     *
     * @param inactiveRule enumerated rule
     */
    void setAccountInactiveRule(String inactiveRule);


    /**
     * Sets the configured value how many lifespan periods this user account should result in to
     * have the deleting period completed.
     *
     * @param lifespanCount lifespan count value to set
     */
    void setAccountLifespanCount(Integer lifespanCount);


    /**
     * Sets the deleting period specified for this user account.
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again.<br> So a empty user can neither be represented by an ISO-8601 period
     * equal to '+P0D' (= zero length period) nor with a zero duration (e. g. '+PT0S' etc.).<br>
     *
     * @param lifespanPeriod validity period to set
     */
    void setAccountLifespanPeriod(String lifespanPeriod);


    /**
     * Sets the rule to tell how to delete this user account (@see getAccountLifespanPeriod() for details).
     *
     * @param lifespanRule value to set
     */
    void setAccountLifespanRule(String lifespanRule);


    /**
     * Sets a flag to specify, if the user must change the password in the next authentication check
     *
     * @param changePasswordWithNextLogin value to set
     */
    public void setChangePasswordWithNextLogin(Boolean changePasswordWithNextLogin);


    /**
     * Sets a new user e-mail.
     *
     * @param email to be set
     */
    void setEmail(String email);


    /**
     * Sets a new first name.
     *
     * @param firstName to be set
     */
    void setFirstName(String firstName);


    /**
     * Sets the last name
     *
     * @param lastName to be set
     */
    void setLastName(String lastName);


    /**
     * Sets a new user login name.
     *
     * @param loginName login name to be set
     */
    void setLoginName(String loginName);


    /**
     * Sets whether the user is allowed to log in.
     *
     * @param loginAllowed <code>boolean</code>, if the login is allowed
     */
    void setLoginAllowed(boolean loginAllowed);


    /**
     * Sets whether the user account is disabled.
     *
     * @param disabled <code>boolean</code>, if the user is disabled
     */
    void setDisabled(boolean disabled);


    /**
     * Sets a new maximal number of allowed faulty logins
     *
     * @param maxLoginFailures value to set
     */
    void setMaximalLoginFailures(Integer maxLoginFailures);


    /**
     * Applies the password format by its name
     *
     * @param passwordFormat to set
     */
    void setPasswordFormat(String passwordFormat);


    /**
     * Applies a new value to define how many old passwords will be memorized before same one can be assigned again.
     *
     * @param passwordHistoryCount values to set
     */
    void setPasswordHistoryCount(Integer passwordHistoryCount);


    /**
     * Applies a value to define how many lifespan periods of the current password validity will result,
     * in the lifespan of the current period being completed and also expired, count value to set
     */
    void setPasswordLifespanCount(Integer passwordLifespanCount);


    /**
     * Sets the expiration period specified for this user.
     * The period is represented by ISO-8601 format of time interval string for length of a period.<br>
     * Although ISO-8601 supports configuration of a zero period (+P0D), a user cannot be enabled
     * that way, since the required precision is milliseconds and therefore the user must have
     * a non-zero period again.<br> So a empty user can neither be represented by an ISO-8601 period
     * equal to '+P0D' (= zero length period) nor with a zero duration (e. g. '+PT0S' etc.).<br>
     *
     * @param passwordLifespanPeriod value to set
     */
    void setPasswordLifespanPeriod(String passwordLifespanPeriod);


    /**
     * Sets the rule, which tells how to expire this user's password (@see getPasswordLifespanPeriod() for details).
     *
     * @param passwordLifespanRule enumerated rule
     */
    void setPasswordLifespanRule(String passwordLifespanRule);


    /**
     * Sets the minimum length of the user's password
     *
     * @param passwordMinLength value to set
     */
    void setPasswordMinLength(Integer passwordMinLength);


    /**
     * Sets the primary group ID
     *
     * @param primaryGroupID primary group ID to set
     */
    void setPrimaryGroup(String primaryGroupID);


    /**
     * Sets the ID of the retrieval profile.
     *
     * @param retrievalProfileID the ID of the retrieval profile
     */
    void setRetrievalProfileId(String retrievalProfileID);


    /**
     * Sets the ID of the storage profile.
     *
     * @param storageProfileID one ID of the storage profile
     */
    void setStorageProfileId(String storageProfileID);


    /**
     * Sets the user type.
     *
     * @param userType the <code>UserType</code> to set for this <code>User</code>
     */
    void setUserType(UserType userType);


    /**
     * Returns the user photo.
     * If no photo exists, <code>null</code> is returned.
     * Supported formats and maximal length of the data depends on current implementation.
     *
     * @return user photo
     */
    public byte[] getUserPhoto();


    /**
     * Sets the user photo.
     * Supported formats and maximal length of the data depends on current implementation.
     *
     * @param imageData image data of the user photo
     */
    public void setUserPhoto(byte[] imageData);

    /**
     * The locale is paired with setLocale below; UserInfo also exposes a read-only getLocale.
     */
    public Locale getLocale();

    public void setLocale(Locale locale);


    /**
     * Getting the current MS Teams Team id for
     * the current user. If none set, null is being returned. */
    public String getMSTeamsTeam ();

    /**
     * Setting the current MS Teams Team id for
     * the current user. If just set to null, no Teams
     * team id has been configured. */
    public void setMSTeamsTeam (String strTeamId);

    /**
     * Getting the current MS Teams Channel id for
     * the current user. If none set, null is being returned. */
    public String getMSTeamsChannel ();

    /**
     * Setting the current MS Teams Channel id for
     * the current user. If just set to null, no Channel
     * team id has been configured. */
    public void setMSTeamsChannel (String strChannelId);

    /**
     * This allows to define a telephone number. Will
     * get the phone number as currently configured */
	public String getPhoneNumber();

    /**
     * This allows to define a telephone number. Will
     * configure the phone number for the current user. */
	public void setPhoneNumber(String strPhoneNumber);

}
