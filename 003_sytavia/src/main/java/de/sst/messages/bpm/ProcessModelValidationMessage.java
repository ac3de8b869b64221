package de.sst.messages.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.ProcessModelValidationErrorCode;

/**
 * Process model validation message of the helper library.
 */
public class ProcessModelValidationMessage {

	public static ProcessModelValidationMessage getInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessage(ISession session, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessage(ISession session, ProcessModelValidationErrorCode processModelValidationErrorCode) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
