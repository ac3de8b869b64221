package com.sytavia.blueline;

import java.util.Date;

/**
 * Login information in the Blueline API.
 */
public interface ILoginInformation {

	Date getLastFailedPasswordCheckDate();

	Date getLastLoginDate();

	int getLoginFailures();
}
