package com.sytavia.blueline.notification;

/**
 * Values of the template meta type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.notification.TemplateMetaType}, to which they are converted by
 * name.
 */
public enum TemplateMetaType {

	SUBSCRIPTION,
	USER_INVITATION,
	ADAPTIVE_CARDS_DELIVERY,
	PASSWORD_RECOVERY,
	CONFIDE_NEW_ACCOUNT_LOGIN_NAME,
	CONFIDE_NEW_ACCOUNT_GEN_PW,
	CONFIDE_CHANGED_GEN_PW
}
