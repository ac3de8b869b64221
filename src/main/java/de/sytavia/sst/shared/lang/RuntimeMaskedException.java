package de.sytavia.sst.shared.lang;

/**
 * An unchecked exception carrying a throwable that cannot be thrown where it occurred, e.g. a checked exception in
 * a lambda; the receiver unwraps it with {@link #getCause()}.
 */
public class RuntimeMaskedException extends RuntimeException {

	private static final long serialVersionUID = -1879377810390924377L;

	public RuntimeMaskedException(final Throwable cause) {
		super(cause);
	}
}
