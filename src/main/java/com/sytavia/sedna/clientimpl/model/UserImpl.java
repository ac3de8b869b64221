/*
 * Client-side user object wrapping a UserData transfer object: most getters and setters read or
 * write typed fields on it, while further settings live as attribute entries in its
 * additional-property bag, keyed by attribute-definition ids. Deputy, role and allowed-instructor
 * ids are copied into local collections when the object is built and are edited there. prepareSave
 * writes those collections back into the transfer object. After save replaces the transfer object
 * with the one the server returns, updateCollections reloads them. Many mutators mark the object
 * dirty through setDirtyFlag, several setters for newer properties first check the connected
 * server's version, and profile lookups and saving go through services obtained from the session.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AuthenticationStyle;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.UserData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The generic parameter binds the inherited dto field to UserData, which every accessor in this
 * class reads or writes.
 */
public class UserImpl extends OrganizationalElementImpl<UserData> implements User {

    private static final long serialVersionUID = 7165136517223129329L;

    /**
     * List of role ids
     */
    private List<String> roleIds;

    /**
     * List of deputy ids. Can be user and/or group ids
     */
    private List<String> deputyIds;

    /**
     * ids of the users allowed as instructor
     */
    private Set<String> instructorUserIds;

    /**
     * ids of the groups allowed as instructor
     */
    private Set<String> instructorGroupIds;

    /**
     * The user's password, if one was given.
     */
    private String password;

    /**
     * Builds a user without a local password, so a later create in save takes the no-password
     * branch.
     */
    UserImpl(SEDNASessionBean session, UserData data) {
        this(session, data, null);
    }

    /**
     * The password is kept only in this object's field and never put into the transfer object;
     * initializeCollections reads dto, so it must run after the superclass constructor.
     */
    UserImpl(SEDNASessionBean session, UserData data, String password) {
        super(session, data);
        this.password = password;
        initializeCollections();
    }

    /**
     * see interface description
     */
    public Date getAbsentSince() {
        return dto.getAbsentSince();
    }

    /**
     * see interface description
     */
    public Date getAbsentUntil() {
        return dto.getAbsentUntil();
    }

    /**
     * see interface description
     */
    public Integer getAccountInactiveCount() {
        return dto.getAccountInactiveCount();
    }

    /**
     * see interface description
     */
    public String getAccountInactivePeriod() {
        return dto.getAccountInactivePeriod();
    }

    /**
     * see interface description
     */
    public String getAccountInactiveRule() {
        return dto.getAccountInactiveRule();
    }

    /**
     * Reads a single Date from the additional-property bag rather than a typed UserData field; the
     * other date getters keyed by attribute ids follow the same pattern.
     */
    public Date getAccountInactivityBaseDate() {
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000158", Date.class);
    }

    public Date getAccountInactivityEnd() {
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000157", Date.class);
    }

    /**
     * see interface description
     */
    public Integer getAccountLifespanCount() {
        return dto.getAccountLifespanCount();
    }

    /**
     * see interface description
     */
    public String getAccountLifespanPeriod() {
        return dto.getAccountLifespanPeriod();
    }

    /**
     * see interface description
     */
    public String getAccountLifespanRule() {
        return dto.getAccountLifespanRule();
    }

    public Date getAccountLifespanEnd() {
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000156", Date.class);
    }

    @Override
    public AuthenticationStyle getAuthenticationStyle() {
        // Null is returned when the entry is missing, its values are null or the array is empty;
        // otherwise only index 0 is converted through CommonUtils.safeValueOf.
        AttributeData attData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000145");
        if (null != attData && null != attData.getValues() && attData.getValues().length > 0) {
            return CommonUtils.safeValueOf(AuthenticationStyle.class, attData.getValues()[0]);
        }
        return null;
    }

    /**
     * Handles three states of the bag entry: missing, present with values, and present without
     * values. Each writes authStyle.name() or null to index 0, so a null style leaves a one-slot
     * array holding null rather than removing the entry.
     */
    public void setAuthenticationStyle(AuthenticationStyle authStyle) {
        String attDefId = "00000004-0002-9000-0000-000000000145";
        AttributeData attData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000145");
        if (null == attData) {
            // A missing entry is created with state CREATE and added to the bag.
            attData = new AttributeData();
            attData.setAttributeDefinitionId("00000004-0002-9000-0000-000000000145");
            attData.setState(TOState.CREATE);
            final String[] values = new String[1];
            if (null != authStyle) {
                values[0] = authStyle.name();
            } else {
                values[0] = null;
            }
            attData.setValues(values);
            dto.setAdditionalProperty(attData);
        } else {
            // An existing, non-empty value array is overwritten at index 0, in place.
            if (null != attData.getValues() && attData.getValues().length > 0) {
                if (null != authStyle) {
                    attData.getValues()[0] = authStyle.name();
                } else {
                    attData.getValues()[0] = null;
                }
            } else {
                // The entry exists but has no usable array, so a fresh one-slot array is attached.
                final String[] values = new String[1];
                if (null != authStyle) {
                    values[0] = authStyle.name();
                } else {
                    values[0] = null;
                }
                attData.setValues(values);
            }
        }
    }

    /**
     * see interface description
     */
    public Boolean getChangePasswordWithNextLogin() {
        return dto.getChangePasswordWithNextLogin();
    }

    /**
     * see interface description
     */
    public Date getChangePasswordWithNextLoginModificationDate() {
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000155", Date.class);
    }

    /**
     * see interface description
     */
    @Override
    public List<String> getDeputies() {
        // A new UnmodifiableList wrapper around deputyIds is built on each call.
        return new UnmodifiableList<>(deputyIds);
    }

    /**
     * see interface description
     */
    public boolean addDeputy(User user) {
        // A null user returns false without touching the list.
        if (null != user) {
            // The id is only appended when it is not already listed; only then is the object
            // marked dirty and true returned.
            if (!deputyIds.contains(user.getSednaId()) && deputyIds.add(user.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public boolean addDeputy(Group group) {
        if (null != group) {
            // Same behaviour as addDeputy(User): a group not yet listed is appended and marks the
            // object dirty.
            if (!deputyIds.contains(group.getSednaId()) && deputyIds.add(group.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public boolean removeDeputy(String userOrGroupId) {
        // Blank or null ids return false. List.remove drops only the first matching occurrence, so
        // an id listed twice in the loaded DTO would still be present once.
        if (StringUtils.isNotBlank(userOrGroupId)) {
            if (deputyIds.remove(userOrGroupId)) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public Set<String> getAllowedInstructorUsers() {
        // Callers get a read-only view, so changes have to go through the add and remove methods,
        // which set the dirty flag.
        return Collections.unmodifiableSet(instructorUserIds);
    }

    /**
     * see interface description
     */
    public boolean addAllowedInstructor(User user) {
        if (null != user) {
            // Set.add returns false for an id already present, so re-adding an instructor neither
            // duplicates it nor marks the object dirty.
            if (instructorUserIds.add(user.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public boolean removeAllowedInstructor(User user) {
        if (null != user) {
            // Only a removal that actually took place marks the object dirty.
            if (instructorUserIds.remove(user.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public Set<String> getAllowedInstructorGroups() {
        return Collections.unmodifiableSet(instructorGroupIds);
    }

    /**
     * see interface description
     */
    public boolean addAllowedInstructor(Group group) {
        if (null != group) {
            // Same rule as for users: a group id already in the set is not added again and leaves
            // the dirty flag alone.
            if (instructorGroupIds.add(group.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public boolean removeAllowedInstructor(Group group) {
        if (null != group) {
            if (instructorGroupIds.remove(group.getSednaId())) {
                setDirtyFlag(dto);
                return true;
            }
        }
        return false;
    }

    /**
     * see interface description
     */
    public String getEmail() {
        return dto.getEmail();
    }

    /**
     * see interface description
     */
    public String getFirstName() {
        return dto.getFirstName();
    }

    /**
     * see interface description
     */
    public Date getLastLogin() {
        return dto.getLastLogin();
    }

    /**
     * see interface description
     */
    public String getLastName() {
        return dto.getLastName();
    }

    /**
     * see interface description
     */
    @Override
    public String getLoginName() {
        return dto.getLoginName();
    }

    /**
     * see interface description
     */
    public Integer getMaximalLoginFailures() {
        return dto.getMaximalLoginFailures();
    }

    /**
     * see interface description
     */
    public int getLoginFailures() {
        // -1 is passed as the fallback value, so the primitive int result has a value when no
        // login-failure count is stored.
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000131", Integer.class, -1);
    }

    /**
     * see interface description
     */
    public Date getFailedPwCheck() {
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000152", Date.class);
    }

    /**
     * see interface description
     */
    public String getPassword() {
        // Returns the password given at construction; it is never read from the transfer object
        // and becomes null after clearPassword.
        return password;
    }

    /**
     * see interface description
     */
    public String getPasswordFormat() {
        return dto.getPasswordFormat();
    }

    /**
     * see interface description
     */
    public Integer getPasswordHistoryCount() {
        return dto.getPasswordHistoryCount();
    }

    /**
     * see interface description
     */
    public Integer getPasswordLifespanCount() {
        return dto.getPasswordLifespanCount();
    }

    /**
     * see interface description
     */
    public String getPasswordLifespanPeriod() {
        return dto.getPasswordLifespanPeriod();
    }

    /**
     * see interface description
     */
    public String getPasswordLifespanRule() {
        return dto.getPasswordLifespanRule();
    }

    /**
     * see interface description
     */
    public Integer getPasswordMinLength() {
        return dto.getPasswordMinLength();
    }

    /**
     * see interface description
     */
    public String getPrimaryGroup() {
        return dto.getPrimaryGroupId();
    }

    /**
     * see interface description
     */
    @Override
    public RetrievalProfile getRetrievalProfile() throws InvalidSessionException {
        RetrievalProfile retrievalProfile = null;
        // The session is checked before the try, so its failure is not turned into
        // LazyInitializationFailedException.
        checkSessionValidity();
        try {
            // Without a profile id, null is returned and no service call is made.
            if (getRetrievalProfileId() != null) {
                retrievalProfile = getSEDNASession().getStorageService().findRetrievalProfile(getRetrievalProfileId());
            }
            return retrievalProfile;
        } catch (ServiceException e) {
            // The method does not declare LazyInitializationFailedException, so it must be
            // unchecked; it keeps the service message and cause.
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    /**
     * see interface description
     */
    public String getRetrievalProfileId() {
        return dto.getRetrievalProfileId();
    }

    /**
     * see interface description
     */
    @Override
    public List<String> getRoles() {
        // Returns the field itself, the UnmodifiableList created in initializeCollections;
        // updateCollections refills it in place rather than replacing it.
        return roleIds;
    }

    /**
     * see interface description
     */
    @Override
    public StorageProfile getStorageProfile() throws InvalidSessionException {
        StorageProfile storageProfile = null;
        // Same lookup pattern as getRetrievalProfile, using the storage profile id and the same
        // exception conversion.
        checkSessionValidity();
        try {
            if (getStorageProfileId() != null) {
                storageProfile = getSEDNASession().getStorageService().findStorageProfile(getStorageProfileId());
            }
            return storageProfile;
        } catch (ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    /**
     * see interface description
     */
    public String getStorageProfileId() {
        return dto.getStorageProfileId();
    }

    /**
     * see interface description
     */
    public UserType getUserType() {
        // The user type is stored as a string and mapped to the UserType enum here, the reverse of
        // setUserType.
        return CommonUtils.safeValueOf(UserType.class, dto.getUserType());
    }

    /**
     * see interface description
     */
    public boolean isLoginAllowed() {
        return dto.isLoginAllowed();
    }

    public void setLoginAllowed(boolean value) {
        // The DTO is written and marked dirty only when the value differs, so setting the current
        // value is a no-op.
        if (value != isLoginAllowed()) {
            dto.setLoginAllowed(value);
            setDirtyFlag(dto);
        }
    }

    /**
     * see interface description
     */
    public boolean isDisabled() {
        // A missing entry, null values or an empty array count as not disabled. Boolean.valueOf
        // matches true in any letter case: TRUE gives true, while yes or null gives false.
        AttributeData attData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000146");
        if (null != attData && null != attData.getValues() && attData.getValues().length > 0) {
            return Boolean.valueOf(attData.getValues()[0]);
        }
        return false;
    }

    /**
     * Stores the flag as the string true or false at index 0, creating the entry with state CREATE
     * when it does not exist yet.
     */
    public void setDisabled(boolean value) {
        String attDefId = "00000004-0002-9000-0000-000000000146";
        AttributeData attData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000146");
        if (null == attData) {
            attData = new AttributeData();
            attData.setAttributeDefinitionId("00000004-0002-9000-0000-000000000146");
            attData.setState(TOState.CREATE);
            final String[] values = new String[1];
            values[0] = Boolean.toString(value);
            attData.setValues(values);
            dto.setAdditionalProperty(attData);
        } else {
            if (null != attData.getValues() && attData.getValues().length > 0) {
                attData.getValues()[0] = Boolean.toString(value);
            } else {
                final String[] values = new String[1];
                values[0] = Boolean.toString(value);
                attData.setValues(values);
            }
            // An existing entry moves to UPDATE unless its state is CREATE, which keeps it a
            // create, or null, which is left as it is.
            if (attData.getState() != null && attData.getState() != TOState.CREATE) {
                attData.setState(TOState.UPDATE);
            }
        }
    }

    @Override
    public void prepareSave() throws ObjectStorageFailedException {
        // Superclass preparation runs first; then the local collections are copied into the
        // transfer object, the reverse of updateCollections.
        super.prepareSave();

        // Update the deputy array
        String[] deputies = new String[deputyIds.size()];
        deputies = deputyIds.toArray(deputies);
        dto.setDeputyIds(deputies);

        AttributeData attributeData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000147");
        // A new entry is made only when there are instructor users to send. An existing entry is
        // always overwritten, so removing every instructor yields an empty value array. Example:
        // the entry holds u1 and u2, both are removed, and the result is an empty values array
        // with state UPDATE.
        if (null == attributeData && !instructorUserIds.isEmpty()) {
            attributeData = new AttributeData();
            dto.setAdditionalProperty(attributeData);
        }
        if (null != attributeData) {
            // HashSet does not keep insertion order, so the order of the array is arbitrary.
            String[] instructorUsers = new String[instructorUserIds.size()];
            instructorUsers = instructorUserIds.toArray(instructorUsers);
            // State and definition id are set on every pass, which also fills them in on an entry
            // created just above.
            attributeData.setState(TOState.UPDATE);
            attributeData.setAttributeDefinitionId("00000004-0002-9000-0000-000000000147");
            attributeData.setValues(instructorUsers);
        }

        attributeData = dto.getAdditionalPropertyFromBag("00000004-0002-9000-0000-000000000148");
        // Same handling for instructor groups under their own attribute id.
        if (null == attributeData && !instructorGroupIds.isEmpty()) {
            attributeData = new AttributeData();
            dto.setAdditionalProperty(attributeData);
        }
        if (null != attributeData) {
            String[] instructorGroups = new String[instructorGroupIds.size()];
            instructorGroups = instructorGroupIds.toArray(instructorGroups);
            attributeData.setState(TOState.UPDATE);
            attributeData.setAttributeDefinitionId("00000004-0002-9000-0000-000000000148");
            attributeData.setValues(instructorGroups);
        }
    }

    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        // The session check is outside the try, so its exception is not wrapped in
        // ObjectStorageFailedException.
        checkSessionValidity();
        try {
            // A missing id or a DTO still in CREATE state means the user is created; otherwise it
            // is updated.
            if (getSednaId() == null || (null != dto.getState() && TOState.CREATE.equals(dto.getState()))) {
                // without a password, servers from 4.1 on create the user via createUserSendCredentials
                if (null == password && getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
                    // The returned object is cast to UserImpl and its DTO replaces this one, so
                    // values set by the server become visible here.
                    dto = ((UserImpl) getSEDNASession().getOrgaManagementService().createUserSendCredentials(this)).getDTO();
                } else {
                    // A local password or a server before 4.1 leads here. Example: a null password
                    // on a 4.1 server uses createUserSendCredentials, while a null password on a
                    // 4.0 server uses createUser.
                    dto = ((UserImpl) getSEDNASession().getOrgaManagementService().createUser(this)).getDTO();
                }
            } else {
                dto = ((UserImpl) getSEDNASession().getOrgaManagementService().updateUser(this)).getDTO();
            }
            // Local collections are rebuilt from the new DTO so they match what the server
            // returned.
            updateCollections();
        } catch (Exception ex) {
            // Any exception, including a runtime one such as a failed cast, is wrapped in
            // ObjectStorageFailedException with its message and cause.
            throw new ObjectStorageFailedException(ex.getMessage(), ex);
        }
    }

    /**
     * see interface description
     */
    public void setAbsentSince(Date date) {
        // Like the other plain setters below, this writes the DTO field without checks and marks
        // the object dirty even when the value is unchanged.
        dto.setAbsentSince(date);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAbsentUntil(Date date) {
        dto.setAbsentUntil(date);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountInactiveCount(Integer count) {
        dto.setAccountInactiveCount(count);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountInactivePeriod(String period) {
        dto.setAccountInactivePeriod(period);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountInactiveRule(String rule) {
        dto.setAccountInactiveRule(rule);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountLifespanCount(Integer count) {
        dto.setAccountLifespanCount(count);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountLifespanPeriod(String period) {

        dto.setAccountLifespanPeriod(period);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setAccountLifespanRule(String rule) {
        dto.setAccountLifespanRule(rule);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setChangePasswordWithNextLogin(Boolean changePasswordWithNextLogin) {
        // A null argument is ignored: the field keeps its value and the object is not marked
        // dirty.
        if (null != changePasswordWithNextLogin) {
            dto.setChangePasswordWithNextLogin(changePasswordWithNextLogin);
            setDirtyFlag(dto);
        }
    }

    /**
     * see interface description
     */
    public void setEmail(String email) {
        dto.setEmail(email);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setFirstName(String firstName) {
        dto.setFirstName(firstName);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setLastName(String lastName) {
        dto.setLastName(lastName);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setLoginName(String loginName) {
        dto.setLoginName(loginName);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setMaximalLoginFailures(Integer maxLoginFailures) {
        dto.setMaximalLoginFailures(maxLoginFailures);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void clearPassword() {
        // Only the local field is cleared and nothing is marked dirty; a later create in save then
        // takes the no-password branch.
        password = null;
    }

    /**
     * see interface description
     */
    public void setPasswordFormat(String passwordFormat) {
        dto.setPasswordFormat(passwordFormat);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPasswordHistoryCount(Integer count) {
        dto.setPasswordHistoryCount(count);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPasswordLifespanCount(Integer count) {
        dto.setPasswordLifespanCount(count);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPasswordLifespanPeriod(String period) {
        dto.setPasswordLifespanPeriod(period);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPasswordLifespanRule(String rule) {
        dto.setPasswordLifespanRule(rule);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPasswordMinLength(Integer minLength) {
        dto.setPasswordMinLength(minLength);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setPrimaryGroup(String groupID) {
        dto.setPrimaryGroupId(groupID);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setRetrievalProfileId(String retrievalProfileId) {
        dto.setRetrievalProfileId(retrievalProfileId);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setStorageProfileId(String storageProfileId) {
        dto.setStorageProfileId(storageProfileId);
        setDirtyFlag(dto);
    }

    /**
     * see interface description
     */
    public void setUserType(UserType userType) {
        // Stores the enum name via SEDNAUtilsImpl.safeGetName; getUserType converts it back.
        dto.setUserType(SEDNAUtilsImpl.safeGetName(userType));
    }

    public byte[] getUserPhoto() {
        // The photo is read from the additional-property bag as a single byte[] value.
        return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000150", byte[].class);
    }

    public void setUserPhoto(byte[] picture) {
        // On servers before 3.2 the call does nothing and raises no error.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
            dto.setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-000000000150", picture, TOState.UPDATE);
        }
    }

    public Locale getLocale() {
        // The locale is stored as a BCP 47 language tag; for example de-DE becomes the German
        // language with the Germany region. A missing tag gives null.
        String localeTag = dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000151", String.class);
        if (null != localeTag) {
            return Locale.forLanguageTag(localeTag);
        }
        return null;
    }

    public void setLocale(Locale locale) {
        // This works only from server 3.4 on, and earlier servers ignore it silently; a null
        // locale is passed on as a null value with state UPDATE.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            dto.setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-000000000151", null != locale ? locale.toLanguageTag() : null, TOState.UPDATE);
        }
    }

    public String getPhoneNumber() {
        return getDTO().getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000154", String.class);
    }

    public void setPhoneNumber(String phoneNumber) {
        // From 4.1 on, the number is written with state UPDATE, a null number included.
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
            getDTO().setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-000000000154", phoneNumber, TOState.UPDATE);
        } else {
            // On older servers a null number is a silent no-op, but a non-null one throws
            // ClientRuntimeException naming the current version and the required 4.1.0.
            if (null != phoneNumber) {
                final CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 1, 0);
                throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld", getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()), (Exception) null);
            }
        }
    }

    public String getMSTeamsTeam() {
        return getDTO().getAdditionalPropertySingleValue("00000004-0002-9000-0000-00000000015A", String.class);
    }

    public void setMSTeamsTeam(String name) {
        // Same version gate as setPhoneNumber, with 4.2.0 as the minimum.
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_2()) {
            getDTO().setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-00000000015A", name, TOState.UPDATE);
        } else {
            if (null != name) {
                final CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 2, 0);
                throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld", getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()), (Exception) null);
            }
        }
    }

    public String getMSTeamsChannel() {
        return getDTO().getAdditionalPropertySingleValue("00000004-0002-9000-0000-00000000015B", String.class);
    }

    public void setMSTeamsChannel(String name) {
        // Same 4.2.0 gate as setMSTeamsTeam, for the channel attribute.
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_2()) {
            getDTO().setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-00000000015B", name, TOState.UPDATE);
        } else {
            if (null != name) {
                final CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 2, 0);
                throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld", getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()), (Exception) null);
            }
        }
    }


    /**
     * see interface description
     */
    @Override
    public String toString() {
        // The login name serves as the text form of the user.
        return getLoginName();
    }

    /**
     * see interface description
     */
    @Override
    public void updateCollections() {
        // Discards the current contents of all local collections and reloads them from the DTO, so
        // unsaved local edits to them are lost when this runs before prepareSave has copied them
        // over.
        super.updateCollections();

        // Update the deputies
        String[] ids = dto.getDeputyIds();
        // deputyIds is cleared and refilled in place; a null DTO array leaves it empty.
        deputyIds.clear();
        if (ids != null) {
            for (String element : ids) {
                deputyIds.add(element);
            }
        }
        ids = dto.getRoleIds();
        // The cast holds because initializeCollections always stores an UnmodifiableList in
        // roleIds; refilling its modifiable list keeps the same instance that getRoles returns.
        final List<String> modifiableRoleIds = ((UnmodifiableList<String>) roleIds).getModifiableList();
        modifiableRoleIds.clear();
        if (ids != null) {
            Collections.addAll(modifiableRoleIds, ids);
        }
        // The instructor sets are cleared and refilled from the bag entries that prepareSave
        // writes.
        final Set<String> someInstructorUsers = dto.getAdditionalPropertySet("00000004-0002-9000-0000-000000000147", String.class);
        instructorUserIds.clear();
        instructorUserIds.addAll(someInstructorUsers);
        final Set<String> someInstructorGroups = dto.getAdditionalPropertySet("00000004-0002-9000-0000-000000000148", String.class);
        instructorGroupIds.clear();
        instructorGroupIds.addAll(someInstructorGroups);
    }

    /**
     * Initialises all collections from the data object
     */
    private void initializeCollections() {

        // Build up the list of deputyIds
        String[] ids = dto.getDeputyIds();
        List<String> theDeputyIds;
        // A null deputy array gives an empty ArrayList sized for 5; otherwise the array is copied.
        if (ids != null) {
            theDeputyIds = new ArrayList<String>(ids.length);
            CollectionUtils.addAll(theDeputyIds, ids);
            deputyIds = theDeputyIds;
        } else {
            deputyIds = new ArrayList<String>(5);
        }
        ids = dto.getRoleIds();
        List<String> theRoleIds;
        if (ids != null) {
            theRoleIds = new ArrayList<String>(ids.length);
            CollectionUtils.addAll(theRoleIds, ids);
        } else {
            theRoleIds = new ArrayList<String>(5);
        }
        // roleIds must be an UnmodifiableList because updateCollections casts it to reach the
        // modifiable list.
        roleIds = new UnmodifiableList<String>(theRoleIds);

        // The provided set is copied into a new HashSet, so local edits leave the set returned by
        // the DTO unchanged.
        Set<String> someInstructorUsers = new HashSet<>();
        Set<String> provided = dto.getAdditionalPropertySet("00000004-0002-9000-0000-000000000147", String.class);
        someInstructorUsers.addAll(provided);
        this.instructorUserIds = someInstructorUsers;

        Set<String> someInstructorGroups = new HashSet<>();
        provided = dto.getAdditionalPropertySet("00000004-0002-9000-0000-000000000148", String.class);
        someInstructorGroups.addAll(provided);
        this.instructorGroupIds = someInstructorGroups;
    }

}
