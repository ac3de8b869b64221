package com.sytavia.sedna.storage.client;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Unchecked counterpart that reads the same ExceptionResources bundle, so keys and pattern rules
 * are shared with StorageSystemException.
 */
public class StorageSystemRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1242106192477111642L;

    private static final String RESOURCE_BUNDLE_BASE_NAME = "ExceptionResources";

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
    public StorageSystemRuntimeException(String key, Locale locale, Throwable cause, Object... arguments) {
        super(getMessage(key, locale, arguments), cause);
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
        // This mirrors StorageSystemException.getMessage. A lookup or formatting change belongs in
        // both so that checked and unchecked messages match. A missing bundle or key throws
        // MissingResourceException.
        final String pattern;
        if (locale != null) {
            pattern = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME, locale).getString(key);
        } else {
            pattern = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME).getString(key);
        }
        return MessageFormat.format(pattern, arguments);
    }
}
