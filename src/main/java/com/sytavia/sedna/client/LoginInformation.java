/*
 * Exposes previous-login data through read-only getters: a server-provided flag, a failed-login
 * count and two dates.
 */
package com.sytavia.sedna.client;

import java.util.Date;

public interface LoginInformation {

	public boolean isServerProvidedPreviousLoginInformation();

	public int getNumberOfPreviousFailedLogins();

	public Date getDateOfPreviousFailedPwCheck();

	public Date getPreviousLastLoginDate();

}
