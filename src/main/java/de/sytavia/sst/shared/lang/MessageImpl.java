package de.sytavia.sst.shared.lang;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A message whose text is looked up per code: in the resource bundle
 * <code>&lt;package of the code's class&gt;.&lt;category in lower case&gt;_msg</code> beside the code, under the key
 * <code>number()</code>, e.g. <code>com/sytavia/sedna/base/sedna_msg.properties</code> with the line
 * <code>11=There is no element with the ID ''{0}''.</code> The text is a {@link MessageFormat} pattern for the
 * parameters. A code without a text still gives a useful string, see
 * {@link #fallbackMessage(Supplier, Object[])}.
 */
public class MessageImpl<C extends MessageCode> implements Message<C> {

	private static final long serialVersionUID = 3902541637411802256L;

	private static final Log log = LogFactory.getLog(MessageImpl.class);

	private static final ThreadLocal<Locale> FORMAT_LOCALE = new ThreadLocal<>();

	private final C code;

	private final Object[] parameters;

	public MessageImpl(final C code, final Object... parameters) {
		this.code = code;
		this.parameters = parameters;
	}

	/**
	 * Creates a message with the code and the parameters of the given one.
	 */
	public MessageImpl(final Message<C> message) {
		this(message.getCode(), message.getParameters());
	}

	@Override
	public C getCode() {
		return code;
	}

	@Override
	public Object[] getParameters() {
		return parameters;
	}

	@Override
	public String toString(final Locale locale, final boolean withCode) {
		final String text = getText(locale);
		return withCode ? code.asString() + ": " + text : text;
	}

	/**
	 * Returns the text in the default locale, preceded by the code.
	 */
	@Override
	public String toString() {
		return toString(Locale.getDefault());
	}

	/**
	 * Formats the code's text with the processed parameters, or returns the fallback message if there is no text or
	 * it cannot be formatted.
	 */
	private String getText(final Locale locale) {
		final Object[] processedParameters = processedParameters(locale);
		final String bundleName = getBundleName(code);
		final String key = Integer.toString(code.number());
		final String pattern;
		try {
			pattern = ResourceBundle.getBundle(bundleName, locale, getOwner(code).getClassLoader()).getString(key);
		} catch (final MissingResourceException e) {
			return fallbackMessage(() -> "no text with the key \"" + key + "\" in the bundle \"" + bundleName + "\" (" + e.getMessage() + ")",
					processedParameters);
		}
		final Locale previousLocale = FORMAT_LOCALE.get();
		FORMAT_LOCALE.set(locale);
		try {
			return format(pattern, processedParameters);
		} catch (final IllegalArgumentException e) {
			return fallbackMessage(() -> "the text \"" + pattern + "\" of the bundle \"" + bundleName + "\" cannot be formatted (" + e + ")",
					processedParameters);
		} finally {
			FORMAT_LOCALE.set(previousLocale);
		}
	}

	/**
	 * Returns the parameters after {@link #processParameter(Object, Locale)}, or <code>null</code> if there are none.
	 */
	protected Object[] processedParameters(final Locale locale) {
		if (parameters == null) {
			return null;
		}
		final Object[] r = new Object[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			r[i] = processParameter(parameters[i], locale);
		}
		return r;
	}

	/**
	 * Prepares a parameter for the text in the given locale. By default the parameter is used as it is.
	 */
	protected Object processParameter(final Object parameter, final Locale locale) {
		return parameter;
	}

	/**
	 * Formats the text of the code with the (processed) parameters.
	 *
	 * @throws IllegalArgumentException if the text is no valid pattern
	 */
	protected String format(final String message, final Object[] messageParameters) {
		final Locale locale = FORMAT_LOCALE.get();
		return (locale == null ? new MessageFormat(message) : new MessageFormat(message, locale)).format(messageParameters);
	}

	/**
	 * Returns the string used when the code has no text: the name of the code followed by the parameters, e.g.
	 * "ELEMENT_DOES_NOT_EXIST_FOR_ID [4711]". The reason why there is no text is logged on debug level.
	 *
	 * @param reason describes why there is no text
	 * @param parameters the (processed) parameters, may be <code>null</code>
	 */
	protected String fallbackMessage(final Supplier<String> reason, final Object[] parameters) {
		if (log.isDebugEnabled()) {
			log.debug("no text for the message-code " + code.asString() + ": " + reason.get());
		}
		final String name = getName(code);
		return parameters == null || parameters.length == 0 ? name : name + " " + Arrays.deepToString(parameters);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		final MessageImpl<?> other = (MessageImpl<?>) obj;
		return code.equals(other.code) && Arrays.deepEquals(parameters, other.parameters);
	}

	@Override
	public int hashCode() {
		return 31 * code.hashCode() + Arrays.deepHashCode(parameters);
	}

	/**
	 * The name of the bundle holding the texts of the code's category.
	 */
	private static String getBundleName(final MessageCode code) {
		final String packageName = LangBaseUtils.getPackageName(getOwner(code));
		final String baseName = code.category().toLowerCase(Locale.ROOT) + "_msg";
		return packageName.isEmpty() ? baseName : packageName + "." + baseName;
	}

	/**
	 * The class beside which the texts of the code lie: the owner of a constant-based code, the enum declaring an enum
	 * constant, else the class of the code.
	 */
	private static Class<?> getOwner(final MessageCode code) {
		if (code instanceof ConstantMessageCode) {
			return ((ConstantMessageCode) code).owner;
		}
		if (code instanceof Enum) {
			return ((Enum<?>) code).getDeclaringClass();
		}
		return code.getClass();
	}

	/**
	 * The readable name of the code: the constant's name, else its string form.
	 */
	private static String getName(final MessageCode code) {
		if (code instanceof ConstantMessageCode) {
			return ((ConstantMessageCode) code).name;
		}
		if (code instanceof Enum) {
			return ((Enum<?>) code).name();
		}
		return code.asString();
	}
}
