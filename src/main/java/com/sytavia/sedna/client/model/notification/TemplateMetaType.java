package com.sytavia.sedna.client.model.notification;

/**
 * The VelocityTemplate Meta type describes the origin of the template and indicates the meaning of the template according
 * to the PHXCore infrastructure.
 */
public enum TemplateMetaType {
	/**
	 * The template describes how the subscription notification should look like.
	 */
	SUBSCRIPTION,
	/**
	 * The template is used by user management to create user invitation.messages
	 */
	USER_INVITATION,
	/**
	 * The template is used by adaptive cards delivery to build the json files.
	 */
	ADAPTIVE_CARDS_DELIVERY,
	/**
	 * The template is used as password recovery mail
	 */	
	PASSWORD_RECOVERY,
	/**
	 * The template contains the confidee email with new meta type confidee login name without gen pw URL.
	 */
	CONFIDE_NEW_ACCOUNT_LOGIN_NAME,
	/**
	 * The template contains the confidee email with new meta type confidee login name with gen pw URL.
	 */
	CONFIDE_NEW_ACCOUNT_GEN_PW,
	/**
	 * The template contains the confidee email with new meta type confidee changed gen pw.
	 */
	CONFIDE_CHANGED_GEN_PW

}
