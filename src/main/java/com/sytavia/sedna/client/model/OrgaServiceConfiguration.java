package com.sytavia.sedna.client.model;

/**
 * Interface for certain configuration to operate the orga service.
 */
public interface OrgaServiceConfiguration extends ModificationDatedObject {

	/**
	 * Returns the login name case sensitivity.
	 *
	 * @return the login name case sensitivity
	 */
	public CaseSensitivity getLoginNameCaseSensitivity();

	/**
	 * Sets the login name case sensitivity.
	 *
	 * @param value
	 *            Sets the login name case sensitivity to set
	 */
	public void setLoginNameCaseSensitivity(final CaseSensitivity value);

	/**
	 * Returns the system's e-mail address as sender.
	 *
	 * @return The sender for the orga service mails
	 */
	public String getSender();

	/**
	 * Sets the system's e-mail address as sender.
	 *
	 * @param value
	 *            The sender for the orga service mails to set
	 */
	public void setSender(final String value);

	/**
	 * Returns the default reply to's email address.
	 *
	 * @return The default reply to for the orga service mails
	 */
	public String getReplyTo();

	/**
	 * Sets the default reply to's email address.
	 *
	 * @param value
	 *            The default reply to for the orga service mails to set
	 */
	public void setReplyTo(final String value);

	/**
	 * Returns the lifespan of password reset tokens.
	 *
	 * @return the passwordResetTokenLifespan
	 */
	public int getPasswordResetTokenLifespan();

	/**
	 * Sets the lifespan of password reset tokens.
	 *
	 * @param passwordResetTokenLifespan
	 *            the passwordResetTokenLifespan to set
	 */
	public void setPasswordResetTokenLifespan(final int passwordResetTokenLifespan);

	/**
	 * Returns the indicator whether to append the users login name or not.
	 *
	 * @return the indicator whether to append the users login name or not
	 */
	public boolean isIncludeLoginNameInLink();

	/**
	 * Sets the indicator whether to append the users login name or not.
	 *
	 * @param includeLoginNameInLink
	 *            the indicator whether to append the users login name or not to set
	 */
	public void setIncludeLoginNameInLink(final boolean includeLoginNameInLink);

	/**
	 * Returns indicator if the users photo is allowed to be hold by an user attribute or not.
	 *
	 * @return the indicator if the users photo is allowed to be hold by an user attribute or not
	 */
	public boolean isUserPhotoAllowed();

	/**
	 * Set the indicator if the users photo is allowed to be hold by an user attribute or not.
	 *
	 * @param userPhotoAllowed
	 *            the indicator if the users photo is allowed to be hold by an user attribute or not. to set
	 */
	public void setUserPhotoAllowed(final boolean userPhotoAllowed);

	/**
	 * Returns the max size limit setting of the users photo.
	 *
	 * @return the max size limit setting of the users photo.
	 */
	public int getUserPhotoMaxSize();

	/**
	 * Sets the max size limit setting of the users photo.
	 *
	 * @param userPhotoMaxSize
	 *            the max size limit setting of the users photo to set.
	 */
	public void setUserPhotoMaxSize(final int userPhotoMaxSize);

	/**
	 * Returns <code>true</code> if only "pure" credentials must be part of the e-mail, like user name and
	 * password.
	 *
	 * @return the sendCredentialsOnly
	 */
	boolean isSendCredentialsOnly();

	/**
	 * Sets the indicator if only "pure" credentials must be part of the e-mail, like user name and password.
	 *
	 * @param sendCredentialsOnly
	 *            the sendCredentialsOnly to set
	 */
	void setSendCredentialsOnly(final boolean sendCredentialsOnly);

	/**
	 * @return the obey "changePassword with nextLogin" setting during authentication via non-password type
	 *         login
	 */
	boolean isObeyChangePasswordWithNextLoginDuringNonPasswordLogin();

	/**
	 * @param obeyChangePasswordWithNextLoginDuringNonPasswordLogin
	 *            the obeyChangePasswordWithNextLoginDuringNonPasswordLogin to set
	 */
	void setObeyChangePasswordWithNextLoginDuringNonPasswordLogin(
			final boolean obeyChangePasswordWithNextLoginDuringNonPasswordLogin);

	/**
	 * @return the enforceUsageOfChangePasswordWithNextLogin
	 */
	boolean isEnforceUsageOfChangePasswordWithNextLogin();

	/**
	 * @param enforceUsageOfChangePasswordWithNextLogin
	 *            the value to set
	 */
	void setEnforceUsageOfChangePasswordWithNextLogin(final boolean enforceUsageOfChangePasswordWithNextLogin);

	/**
	 * Returns the duration in days after which the "Change Password with next login" - feature will be forcibly
	 * enabled.
	 *
	 * @return the number of days
	 */
	int getChangePasswordWithNextLoginDeadline();

	/**
	 * Sets the duration in days after which the "Change Password with next login" - feature will be forcibly
	 * enabled.
	 *
	 * @param changePasswordWithNextLoginDeadline
	 *            the number of days
	 */
	void setChangePasswordWithNextLoginDeadline(final int changePasswordWithNextLoginDeadline);
}
