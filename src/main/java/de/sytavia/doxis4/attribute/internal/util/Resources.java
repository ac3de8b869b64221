/*
 * Looks up localized strings in resource bundles, caching each loaded bundle per name and locale.
 * A missing bundle or key is logged as a warning and yields the placeholder "bundle[key]" rather
 * than an exception.
 */
package de.sytavia.doxis4.attribute.internal.util;

import java.text.MessageFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Resources {

  private static final Log log = LogFactory.getLog(Resources.class);
  /**
   * Cache key is the bundle name joined directly with Locale.toString(), e.g. "attribute" with
   * de_DE gives "attributede_DE".
   */
  private static final Map<String, ResourceBundle> RESOURCE_BUNDLES = new ConcurrentHashMap<>();
  /**
   * base name of the localisation bundle used
   */
  public static final String LOCALISATION_BUNDLE_NAME = "attribute";

  /**
   * Returns the raw pattern without MessageFormat processing, so quotes and braces stay as
   * written.
   */
  public static String get(String resourceBundle, String key, Locale loc) {

    String s;
    ResourceBundle rb = getBundle(resourceBundle, loc);

    if (rb == null) {
      log.warn("Configuration missing! Resource Bundle " + resourceBundle + " could not be found.");
      return unknownFormat(resourceBundle, key);
    }

    try {
      s = rb.getString(key);
    } catch (MissingResourceException e) {
      log.warn("Configuration missing! " + key + " could not be found in " + resourceBundle);
      return unknownFormat(resourceBundle, key);
    }
    return s;
  }

  /**
   * Formats the value with {@link MessageFormat} if params are given.
   */
  public static String get(String resourceBundle, String key, Locale loc, Object... params) {
    String s;
    ResourceBundle rb = getBundle(resourceBundle, loc);

    if (rb == null) {
      log.warn("Configuration missing! Resource Bundle " + resourceBundle + " could not be found.");
      return unknownFormat(resourceBundle, key);
    }

    try {
      s = rb.getString(key);
    } catch (MissingResourceException e) {
      log.warn("Configuration missing! " + key + " could not be found in " + resourceBundle);
      return unknownFormat(resourceBundle, key);
    }

    // With no params the stored text is returned unformatted, matching the three-argument get.
    if (params.length > 0) {
      s = MessageFormat.format(s, params);
    }

    return s;
  }

  private static ResourceBundle getBundle(String name, Locale loc) {

    String locname = name + loc.toString();
    if (RESOURCE_BUNDLES.containsKey(locname)) {
      return RESOURCE_BUNDLES.get(locname);
    }

    ResourceBundle rb;

    try {
      // A missing bundle returns null and is not cached, so every later call for it retries the
      // lookup and logs again.
      rb = ResourceBundle.getBundle(name, loc);
    } catch (MissingResourceException e) {
      log.warn("unable to find resource bundle '" + name + "' (" + loc + ")", e);
      return null;
    }

    synchronized ((RESOURCE_BUNDLES)) {
      RESOURCE_BUNDLES.put(locname, rb);
    }
    return rb;
  }

  private static String unknownFormat(String bundle, String key) {
    return bundle + "[" + key + "]";
  }
}
