package de.sst.messages;

import com.sytavia.blueline.ISession;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Texts of the Blueline implementation, read from the bundle de/sst/messages/BluelineMessage in the
 * session's locale. A key the bundle does not hold is returned as the text itself, so callers can
 * tell a missing text by comparing it with the key.
 */
public class BluelineMessage {

	private static final String BUNDLE_NAME = "de.sst.messages.BluelineMessage";

	private static final Log log = LogFactory.getLog(BluelineMessage.class);

	private static final BluelineMessage INSTANCE = new BluelineMessage();

	public static BluelineMessage getInstance() {
		return INSTANCE;
	}

	public String getMessage(ISession session, String text) {
		return getMessage(session, text, false);
	}

	/**
	 * The text of templateKey with {0}, {1}, ... replaced by the strings in order.
	 */
	public String getMessage(ISession session, String templateKey, String[] strings) {
		String template = getMessage(session, templateKey, false);
		if (strings == null || strings.length == 0) {
			return template;
		}
		return new MessageFormat(template, getLocale(session)).format(strings);
	}

	/**
	 * @param flag
	 *           true when the caller handles a missing text itself; it is then not logged here
	 */
	public String getMessage(ISession session, String key, boolean flag) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, getLocale(session)).getString(key);
		}
		catch (MissingResourceException e) {
			if (!flag) {
				log.warn("No message text for key " + key);
			}
			return key;
		}
	}

	private static Locale getLocale(ISession session) {
		return session != null ? session.getLocale() : Locale.getDefault();
	}
}
