package de.sst.messages;

import com.sytavia.blueline.ISession;

/**
 * Blueline message of the helper library.
 */
public class BluelineMessage {

	public static BluelineMessage getInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessage(ISession session, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessage(ISession session, String templateKey, String[] strings) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessage(ISession session, String key, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
