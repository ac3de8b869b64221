package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

import java.io.Serializable;
import java.util.Locale;

/**
 * Message interface
 *
 */
public interface Message extends de.sytavia.sst.shared.lang.Message<MessageCode>, Serializable {

    /**
     * Returns an array of the message's parameters, if present.{@linkplain #getMessage(Locale) localized}
     *
     * @param locale the locale
     * @return the message's parameter, if present.
     */
    String[] getStringParameters(Locale locale);

    /**
     * Returns an array of the message's parameters, if present.{@linkplain #getMessage(Locale) localized} to the
     * default locale
     *
     * @return the message's parameter, if present
     */
    default String[] getStringParameters() {
        // Uses the JVM default locale at the time of the call, so the result depends on the
        // server's locale setting.
        return getStringParameters(Locale.getDefault());
    }
}
