package de.sst.messages.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.ProcessModelValidationErrorCode;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of process model validation results (labels of the validation targets and the texts of the
 * error codes), read from the bundle de/sst/messages/bpm/ProcessModelValidationMessage in the
 * session's locale. A key the bundle does not hold is returned as the text itself.
 */
public class ProcessModelValidationMessage {

	private static final String BUNDLE_NAME = "de.sst.messages.bpm.ProcessModelValidationMessage";

	private static final ProcessModelValidationMessage INSTANCE = new ProcessModelValidationMessage();

	public static ProcessModelValidationMessage getInstance() {
		return INSTANCE;
	}

	public String getMessage(ISession session, String text) {
		Locale locale = session != null ? session.getLocale() : Locale.getDefault();
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(text);
		}
		catch (MissingResourceException e) {
			return text;
		}
	}

	/**
	 * The text of an error code is held under the code's name.
	 */
	public String getMessage(ISession session, ProcessModelValidationErrorCode processModelValidationErrorCode) {
		return getMessage(session, processModelValidationErrorCode.name());
	}
}
