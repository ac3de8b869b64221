package de.sytavia.sst.shared.lang;

import de.sytavia.sst.shared.lang.reflect.Accessor;
import de.sytavia.sst.shared.lang.reflect.Reader;
import de.sytavia.sst.shared.lang.reflect.Writer;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers for configuration properties, exceptions, reflection and accessors, in addition to those of
 * {@link LangBaseUtils}.
 */
public class LangUtils extends LangBaseUtils {

	private static final Log log = LogFactory.getLog(LangUtils.class);

	protected LangUtils() {
	}

	/**
	 * Returns the boolean value of the system property, or <code>defaultValue</code> if it is unset or no boolean
	 * ("true", "false", "yes", "no", "on", "off", ...).
	 */
	public static boolean getSystemProperty(final String name, final boolean defaultValue) {
		return getProperty(System.getProperties(), name, defaultValue);
	}

	/**
	 * Returns the integer value of the system property, or <code>defaultValue</code> if it is unset or no integer.
	 */
	public static int getSystemProperty(final String name, final int defaultValue) {
		return getProperty(System.getProperties(), name, defaultValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Returns the integer value of the system property limited to <code>[min, max]</code>, or
	 * <code>defaultValue</code> if it is unset or no integer.
	 */
	public static int getSystemProperty(final String name, final int defaultValue, final int min, final int max) {
		return getProperty(System.getProperties(), name, defaultValue, min, max);
	}

	/**
	 * Returns the numeric value of the system property (an <code>Integer</code>, <code>Long</code>,
	 * <code>Double</code>, ... as written), or <code>defaultValue</code> if it is unset or no number.
	 */
	public static Number getSystemProperty(final String name, final Number defaultValue) {
		final String s = getValue(System.getProperties(), name);
		if (s == null) {
			return defaultValue;
		}
		try {
			return NumberUtils.createNumber(s);
		} catch (final NumberFormatException e) {
			return invalid(name, s, defaultValue);
		}
	}

	/**
	 * Returns the enum constant named by the system property, or <code>defaultValue</code> if it is unset or names
	 * no constant.
	 */
	public static <E extends Enum<E>> E getSystemProperty(final String name, final Class<E> type, final E defaultValue) {
		final String s = getValue(System.getProperties(), name);
		if (s == null) {
			return defaultValue;
		}
		try {
			return Enum.valueOf(type, s);
		} catch (final IllegalArgumentException e) {
			return invalid(name, s, defaultValue);
		}
	}

	/**
	 * Returns the boolean value of the property, or <code>defaultValue</code> if it is unset or no boolean.
	 */
	public static boolean getProperty(final Properties properties, final String name, final boolean defaultValue) {
		final String s = getValue(properties, name);
		if (s == null) {
			return defaultValue;
		}
		final Boolean b = BooleanUtils.toBooleanObject(s);
		return b == null ? invalid(name, s, defaultValue) : b;
	}

	/**
	 * Returns the integer value of the property limited to <code>[min, max]</code>, or <code>defaultValue</code> if
	 * it is unset or no integer.
	 */
	public static int getProperty(final Properties properties, final String name, final int defaultValue, final int min, final int max) {
		final String s = getValue(properties, name);
		if (s == null) {
			return defaultValue;
		}
		final int n;
		try {
			n = Integer.parseInt(s);
		} catch (final NumberFormatException e) {
			return invalid(name, s, defaultValue);
		}
		if (n < min || n > max) {
			final int limited = Math.max(min, Math.min(max, n));
			log.warn("the value " + n + " of the property \"" + name + "\" is out of the range [" + min + ", " + max + "], using " + limited);
			return limited;
		}
		return n;
	}

	/**
	 * Returns the trimmed value of the property, or <code>null</code> if it is unset or blank.
	 */
	private static String getValue(final Properties properties, final String name) {
		final String s = properties.getProperty(name);
		return StringUtils.isBlank(s) ? null : s.trim();
	}

	private static <T> T invalid(final String name, final String value, final T defaultValue) {
		log.warn("invalid value \"" + value + "\" of the property \"" + name + "\", using " + defaultValue);
		return defaultValue;
	}

	/**
	 * Returns the throwable and its causes, outermost first.
	 */
	public static List<Throwable> getThrowables(final Throwable t) {
		return ExceptionUtils.getThrowableList(t);
	}

	/**
	 * Returns the annotation of the given type declared directly on the element, or <code>null</code>.
	 */
	public static <A extends Annotation> A getDeclaredAnnotation(final AnnotatedElement element, final Class<A> annotationType) {
		return element.getDeclaredAnnotation(annotationType);
	}

	/**
	 * Returns the class name without the package, e.g. "Map.Entry" for <code>java.util.Map.Entry</code>.
	 */
	public static String getShortClassName(final Class<?> cls) {
		return ClassUtils.getShortClassName(cls);
	}

	/**
	 * Creates an instance of <code>cls</code>, which must be a <code>type</code>, through its public constructor with
	 * the given parameter types; it throws what the constructor throws.
	 */
	public static <T> T newInstance(final Class<? extends T> cls, final Class<T> type, final Class<?>[] parameterTypes, final Object[] arguments)
			throws Exception {
		try {
			return type.cast(cls.getConstructor(parameterTypes).newInstance(arguments));
		} catch (final InvocationTargetException e) {
			throwException(getTargetException(e));
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns a clone of the object if it is cloneable, else <code>null</code>.
	 */
	public static <T> T clone(final T object) {
		return ObjectUtils.clone(object);
	}

	/**
	 * Runs <code>operation</code> with the class loader of the operation's class (the caller's class loader for a
	 * lambda) as context class loader of the current thread.
	 */
	public static <T, E extends Throwable> T withContextClassLoader(final Supplier1<T, E> operation) throws E {
		return withContextClassLoader(operation, operation.getClass().getClassLoader());
	}

	/**
	 * Prepares running <code>operation</code> like {@link #TryT(Supplier1)}.
	 *
	 * @param unwrapInvocationTargetException whether an {@link InvocationTargetException} thrown by the operation is
	 *        replaced by what the invoked method threw
	 */
	public static <T, E extends Throwable> Try<T, E> TryT(final Supplier1<T, E> operation, final boolean unwrapInvocationTargetException) {
		return new Try<>(operation, unwrapInvocationTargetException, false);
	}

	/**
	 * Combines two accessors of the same value: the result reads through the first of them that is a {@link Reader}
	 * and writes through the first that is a {@link Writer}. It is a <code>Reader</code> (<code>Writer</code>) only if
	 * one of them is.
	 */
	@SuppressWarnings("unchecked")
	public static <T, B> Accessor<T, B> compoundAccessor(final Accessor<T, B> accessor1, final Accessor<T, B> accessor2) {
		final Reader<T, B> reader = accessor1 instanceof Reader ? (Reader<T, B>) accessor1 : accessor2 instanceof Reader ? (Reader<T, B>) accessor2 : null;
		final Writer<T, B> writer = accessor1 instanceof Writer ? (Writer<T, B>) accessor1 : accessor2 instanceof Writer ? (Writer<T, B>) accessor2 : null;
		if (reader == null) {
			return writer == null ? accessor1 : writer;
		}
		if (writer == null || writer == reader) {
			return reader;
		}
		return new ReaderWriter<>(reader, writer);
	}

	/**
	 * The combination of a reader and a writer.
	 */
	private static final class ReaderWriter<T, B> implements Reader<T, B>, Writer<T, B> {

		private final Reader<T, B> reader;

		private final Writer<T, B> writer;

		ReaderWriter(final Reader<T, B> reader, final Writer<T, B> writer) {
			this.reader = reader;
			this.writer = writer;
		}

		@Override
		public T read(final B bean) throws Exception {
			return reader.read(bean);
		}

		@Override
		public void write(final B bean, final T value) throws Exception {
			writer.write(bean, value);
		}
	}
}
