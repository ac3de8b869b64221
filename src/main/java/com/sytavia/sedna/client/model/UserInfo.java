package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Represents information on a user to be used by any third-party app
 */
public interface UserInfo extends Identifiable {

    /**
     * Returns the name
     *
     * @return the name string
     */
    String getName();


    /**
     * Returns the description
     *
     * @return the description string
     */
    String getDescription();


    /**
     * Returns IDs of groups, to which the current user belongs
     *
     * @return list of the group identifications, to which the current user belongs to.
     */
    List<String> getMemberOfGroups();


    /**
     * Reads the date and time when this organizational unit has been removed or <code>null</code> if
     * this unit is currently not removed at all.
     *
     * @return Date and time of when this unit became a recycle bin item, i. e. when it has been removed
     * or <code>null</code> if this unit isn't removed while this date and time value is required
     */
    Date getLogicallyDeletedAt();


    /**
     * Reads the identification of the user who has removed this organizational unit. This information
     * will be <code>null</code>, if
     * this unit is currently not removed at all.
     *
     * @return String identifying the user or principal that removed this organizational element
     * or <code>null</code> if this unit isn't removed while this user or principal information is required
     */
    String getLogicallyDeletedBy();


    /**
     * Checks if this organizational unit is currently removed
     *
     * @return <code>true</code> if this object is considered as removed/deleted
     */
    boolean isLogicallyDeleted();


    /**
     * Returns the user deputies.
     *
     * @return list of deputies
     */
    List<String> getDeputies();


    /**
     * @return The email addresses of this user
     */
    String getEmail();


    /**
     * Returns the first name of the specified user.
     *
     * @return first name
     */
    String getFirstName();


    /**
     * Returns the last name for this user
     *
     * @return The last name for the specified user
     */
    String getLastName();


    /**
     * @return The login name for this user
     */
    String getLoginName();


    /**
     * Returns the primary group.
     *
     * @return primary group ID, or <code>null</code> if it is not available
     */
    String getPrimaryGroup();


    /**
     * Returns the date of the last failure
     *
     * @return date of the last failure
     */
    Date getFailedPwCheck();


    /**
     * Returns user roles.
     *
     * @return list of user roles
     */
    List<String> getRoles();


    /**
     * Returns information, whether the user is currently disabled or not.
     *
     * @return <code>true</code> if this is user is disabled
     */
    boolean isDisabled();


    /**
     * Returns information, whether the user is currently allowed to log in or not.
     *
     * @return <code>true</code> if this user is allowed to log in
     */
    boolean isLoginAllowed();


    /**
     * Returns the photo of the user.
     *
     * @return The photo bytes of this user
     */
    byte[] getUserPhoto();


    /**
     * Returns true if the user contains an image.
     *
     * @return True if the user has an image
     */
    boolean hasUserPhoto();


    /**
     * @return The locale
     */
    Locale getLocale();


    /**
     * Reads any custom attributes assigned to this user
     *
     * @return a list with values or an empty list, not <code>null</code>
     */
    public List<Attribute> getAttributes();


    /**
     * When the modification date is available, it will be returned here.
     *
     * @return The modification date or <code>null</code>, if not available.
     */
    public Date getModificationDate();
}
