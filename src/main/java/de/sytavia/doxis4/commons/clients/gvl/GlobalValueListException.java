package de.sytavia.doxis4.commons.clients.gvl;

/**
 * Unchecked exception for a global value list that cannot be read or built.
 */
public class GlobalValueListException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GlobalValueListException(String message) {
		super(message);
	}

	public GlobalValueListException(Throwable cause) {
		super(cause);
	}
}
