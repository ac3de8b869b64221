package com.sytavia.sedna.storage.client;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of the client's checked exceptions. The HTTP status stays 0 whenever a constructor without
 * an httpStatus parameter is used.
 */
public class StorageSystemException extends Exception {

    private static final long serialVersionUID = 6987492548041321655L;

    private static final String RESOURCE_BUNDLE_BASE_NAME = "ExceptionResources";

    private int httpStatus;

    /**
     * With just a status and a String, this overload wins over the varargs key constructor. The
     * String is therefore used as the message text and is never looked up in the bundle.
     */
    public StorageSystemException(int httpStatus, String message) {
        super(message);
        this.httpStatus = httpStatus;
    }

    public StorageSystemException(Throwable cause) {
        super(cause);
    }

    public StorageSystemException(int httpStatus, Throwable cause) {
        super(cause);
        this.httpStatus = httpStatus;
    }

    /**
     * Constructor that uses {@link MessageFormat} to format a human readable message using the
     * passed in arguments and picking the message from a {@link ResourceBundle} using the
     * provided key
     * 
     * @param key The key used to pick the correct resource from the {@link ResourceBundle}
     * @param locale The {@link Locale} used to select the {@link ResourceBundle}
     * @param arguments Any arguments to be filled in when formatting the {@link MessageFormat}
     * @see MessageFormat
     */
    public StorageSystemException(String key, Locale locale, Object... arguments) {
        // A Throwable passed third binds to the cause overload below, not to placeholder {0}.
        super(getMessage(key, locale, arguments));
    }

    /**
     * Constructor that uses {@link MessageFormat} to format a human readable message using the
     * passed in arguments and picking the message from a {@link ResourceBundle} using the
     * provided key
     * 
     * @param key The key used to pick the correct resource from the {@link ResourceBundle}
     * @param locale The {@link Locale} used to select the {@link ResourceBundle}
     * @param cause The cause which triggered this Exception to be thrown
     * @param arguments Any arguments to be filled in when formatting the {@link MessageFormat}
     * @see MessageFormat
     */
    public StorageSystemException(String key, Locale locale, Throwable cause, Object... arguments) {
        super(getMessage(key, locale, arguments), cause);
    }

    /**
     * Constructor that uses {@link MessageFormat} to format a human readable message using the
     * passed in arguments and picking the message from a {@link ResourceBundle} using the
     * provided key
     * 
     * @param httpStatus HTTP status of the request causing the exception
     * @param key The key used to pick the correct resource from the {@link ResourceBundle}
     * @param locale The {@link Locale} used to select the {@link ResourceBundle}
     * @param arguments Any arguments to be filled in when formatting the {@link MessageFormat}
     * @see MessageFormat
     */
    public StorageSystemException(int httpStatus, String key, Locale locale, Object... arguments) {
        super(getMessage(key, locale, arguments));
        this.httpStatus = httpStatus;
    }

    /**
     * Constructor that uses {@link MessageFormat} to format a human readable message using the
     * passed in arguments and picking the message from a {@link ResourceBundle} using the
     * provided key
     * 
     * @param httpStatus HTTP status of the request causing the exception
     * @param key The key used to pick the correct resource from the {@link ResourceBundle}
     * @param locale The {@link Locale} used to select the {@link ResourceBundle}
     * @param cause The cause which triggered this Exception to be thrown
     * @param arguments Any arguments to be filled in when formatting the {@link MessageFormat}
     * @see MessageFormat
     */
    public StorageSystemException(int httpStatus, String key, Locale locale, Throwable cause, Object... arguments) {
        super(getMessage(key, locale, arguments), cause);
        this.httpStatus = httpStatus;
    }

    /**
     * Returns 0 when the exception was built without a status.
     */
    public int getHTTPStatus() {
        return httpStatus;
    }

    /**
     * Formats the messages and picks the correct resource from the {@link ResourceBundle}
     * 
     * @param key The key used to pick the correct resource from the {@link ResourceBundle}
     * @param locale The {@link Locale} used to select the {@link ResourceBundle}
     * @param arguments Any arguments to be filled in when formatting the {@link MessageFormat}
     * @return The formatted and translated message
     * @see MessageFormat
     */
    protected static String getMessage(String key, Locale locale, Object... arguments) {
        // A missing bundle or key throws MissingResourceException from inside the constructor, so
        // the intended exception is never created. A null key throws NullPointerException.
        final String pattern;
        if (locale != null) {
            pattern = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME, locale).getString(key);
        } else {
            // With no locale, the JVM default locale picks the bundle.
            pattern = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME).getString(key);
        }
        // Arguments fill {0}, {1} and so on in order. For example, the pattern "{0} failed: {1}"
        // with ("GET", "500") gives "GET failed: 500". Numbers and dates are formatted with the
        // default locale, not the one passed in. Single quotes escape text, so a literal
        // apostrophe must be written twice.
        return MessageFormat.format(pattern, arguments);
    }
}
