package de.sytavia.sst.shared.lang;

/**
 * A throwable that presents another one: same message, cause and stack trace, and the other's string form, e.g. to
 * report a throwable that is already attached elsewhere once more as a suppressed exception. Subclasses may extend
 * {@link #toString()}.
 */
public class ThrowableMasquerade extends Throwable {

	private static final long serialVersionUID = 6353009425806960418L;

	private final Throwable masked;

	public ThrowableMasquerade(final Throwable masked) {
		super(masked.getMessage(), masked.getCause(), false, true);
		this.masked = masked;
		setStackTrace(masked.getStackTrace());
	}

	@Override
	public String getLocalizedMessage() {
		return masked.getLocalizedMessage();
	}

	@Override
	public String toString() {
		return masked.toString();
	}
}
