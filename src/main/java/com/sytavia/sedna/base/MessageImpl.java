/*
 * Localizes and formats messages for the base package on top of a shared generic message
 * implementation. Before the superclass processes a string parameter, it replaces that parameter
 * with text from a per-locale dictionary. The dictionary is loaded lazily from the datatype
 * resource bundle and cached per locale. Formatting capitalizes the result when the template opens
 * with a placeholder. Static helpers join several messages into newline-separated text and create
 * message sets that keep insertion order.
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.LangBaseUtils;
import de.sytavia.sst.shared.lang.MessageCode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import org.apache.commons.collections4.set.ListOrderedSet;
import org.apache.commons.lang3.StringUtils;

public class MessageImpl extends de.sytavia.sst.shared.lang.MessageImpl<MessageCode> implements Message {

  private static final long serialVersionUID = -1742858584974911679L;

  private static final String DATATYPE_BUNDLE_NAME = LangBaseUtils.getPackageName(MessageImpl.class) + ".datatype_msg";

  public MessageImpl(MessageCode errorCode, Object... parameters) {
    super(errorCode, parameters);
  }

  public MessageImpl(Message message) {
    super(message);
  }

  /**
   * Maps each locale to its lowercase-keyed dictionary. The concurrent map's computeIfAbsent loads
   * a locale's bundle once and reuses it on later calls.
   */
  private static Map<Locale, Map<String, String>> dictionaries = new ConcurrentHashMap<>();

  private static Map<String, String> getDictionary(Locale locale) {
    return dictionaries.computeIfAbsent(locale, k -> {
      Map<String, String> dct = new HashMap<>();
      ResourceBundle bundle = ResourceBundle.getBundle(DATATYPE_BUNDLE_NAME, k);
      Enumeration<String> keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
        String key = keys.nextElement();
        // Bundle keys that start with a digit never become dictionary entries. The other keys are
        // lowercased so that lookups ignore case.
        if (!Character.isDigit(key.charAt(0))) {
          dct.put(key.toLowerCase(), bundle.getString(key));
        }
      }
      return Collections.synchronizedMap(dct);
    });
  }

  @Override
  protected Object processParameter(Object parameter, Locale locale) {
    if (parameter instanceof String) {
      // The lookup is case-insensitive, so "Integer" and "INTEGER" resolve to the same entry. A
      // string with no entry passes on unchanged.
      String s = getDictionary(locale).get(((String) parameter).toLowerCase());
      if (s != null) {
        parameter = s;
      }
    }
    return super.processParameter(parameter, locale);
  }

  public String[] getStringParameters(Locale locale) {
    Object[] parameters = processedParameters(locale);
    if (parameters == null) {
      return null;
    }
    String[] r = new String[parameters.length];
    // A null parameter stays null in the result rather than becoming the text "null".
    for (int i = parameters.length - 1; i >= 0; i--) {
      Object o = parameters[i];
      r[i] = (o == null) ? null : o.toString();
    }
    return r;
  }

  private static final Pattern LEADING_PLACEHOLDER = Pattern.compile("^\\s*\\{\\d+\\}");

  @Override
  protected String format(String message, Object[] messageParameters) {
    String s = super.format(message, messageParameters);
    // The regex is tested against the template, not the formatted text. For example, "{0} is
    // missing" with the parameter "name" gives "Name is missing", while "Value {0}" is left as
    // formatted. Leading whitespace before the placeholder still counts.
    return LEADING_PLACEHOLDER.matcher(message).find() ? StringUtils.capitalize(s) : s;
  }

  @Override
  protected String fallbackMessage(java.util.function.Supplier<String> reason, Object[] parameters) {
    // When the only parameter is itself a Message, its own toString is used instead of the
    // superclass fallback.
    if (parameters != null && parameters.length == 1) {
      Object parameter = parameters[0];
      if (parameter instanceof Message) {
        Message m = (Message) parameter;
        return m.toString();
      }
    }
    return super.fallbackMessage(reason, parameters);
  }

  public static String toString(Iterable<Message> messages) {
    return toString(messages == null ? null : messages.iterator());
  }

  public static String toString(Iterator<Message> messages) {
    return toString(messages, Locale.getDefault());
  }

  public static String toString(Iterator<Message> messages, Locale locale) {
    // A null or empty iterator gives an empty string. Newlines go only between messages, so there
    // is no trailing separator.
    if ((messages == null) || !messages.hasNext()) { return ""; }
    StringBuilder sb = new StringBuilder();
    while (messages.hasNext()) {
      sb.append(messages.next().toString(locale));
      if (messages.hasNext()) {
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  /**
   * ListOrderedSet drops duplicate messages but keeps the order in which they were added.
   */
  public static Set<Message> newMessageSet() {
    return new ListOrderedSet<Message>();
  }

}
