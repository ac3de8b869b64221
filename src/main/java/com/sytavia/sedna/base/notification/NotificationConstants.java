package com.sytavia.sedna.base.notification;

/**
 * Fields in an interface are implicitly public static final, whatever modifiers are written.
 */
public interface NotificationConstants {

	/** Constant used for shortname of the notification dummy repository */
	public final static String DUMMY_CONTENT_REPOSITORY_SHORTNAME = "__DUMMY__";

}
