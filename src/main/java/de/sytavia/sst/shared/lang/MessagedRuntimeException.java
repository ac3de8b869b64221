package de.sytavia.sst.shared.lang;

import java.util.Locale;

/**
 * An unchecked exception whose text is a {@link Message}.
 */
public class MessagedRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -6124873125245735424L;

	protected final Message<?> message;

	public MessagedRuntimeException(final Message<?> message, final Throwable cause) {
		super(cause);
		this.message = message;
	}

	public MessagedRuntimeException(final MessageCode code, final Throwable cause, final Object... parameters) {
		this(new MessageImpl<>(code, parameters), cause);
	}

	/**
	 * Returns the message in the default locale, preceded by the code.
	 */
	@Override
	public String getMessage() {
		return message.toString(Locale.getDefault());
	}

	/**
	 * Returns the message in the given locale, preceded by the code.
	 */
	public String getLocalizedMessage(final Locale locale) {
		return message.toString(locale);
	}
}
