/*
 * Looks up localized strings from resource bundles, caching each loaded bundle in a shared map.
 * get logs a warning and returns a bundle[key] marker when either the bundle or the key is
 * missing, so callers never see MissingResourceException.
 */
package de.sytavia.doxis4.descriptor.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Resources {

  private static final Logger LOGGER = Logger.getLogger(Resources.class.getName());

  private static final Map<String, ResourceBundle> RESOURCE_BUNDLES = new HashMap<>();


  public static String get(String resourceBundle, String key, Locale loc) {
    ResourceBundle rb = getBundle(resourceBundle, loc);
    if (rb == null)
    {
      LOGGER.log(Level.WARNING, "Configuration missing! Resource Bundle " + resourceBundle + " could not be found.");
      return unknownFormat(resourceBundle, key);
    }

    try {
      return rb.getString(key);
    } catch (MissingResourceException e) {
      LOGGER.log(Level.WARNING, "Configuration missing! " + key + " could not be found in " + resourceBundle);
      return unknownFormat(resourceBundle, key);
    }
  }


  private static ResourceBundle getBundle(String name, Locale loc) {
    // The key joins the name and loc.toString() with no separator: "labels" with Locale.GERMANY
    // gives "labelsde_DE". A null loc throws NullPointerException here.
    String locname = name + loc.toString();
    synchronized (RESOURCE_BUNDLES) {
      if (RESOURCE_BUNDLES.containsKey(locname)) {
        return RESOURCE_BUNDLES.get(locname);
      }
    }

    // Loading happens outside the lock, so concurrent first calls may each load the bundle and the
    // last put wins. A missing bundle is never cached and is looked up again on every call.
    ResourceBundle rb;
    try {
      rb = ResourceBundle.getBundle(name, loc);
    }
    catch (MissingResourceException e) {
      LOGGER.log(Level.FINE, "unable to find resource bundle '" + name + "' (" + loc + ")", e);
      return null;
    }
    synchronized (RESOURCE_BUNDLES) {
      RESOURCE_BUNDLES.put(locname, rb);
    }
    return rb;
  }


  private static String unknownFormat(String bundle, String key) {
    return bundle + "[" + key + "]";
  }

}
