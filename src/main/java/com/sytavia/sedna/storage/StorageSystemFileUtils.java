package com.sytavia.sedna.storage;

import java.io.File;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;

/**
 * <p>
 * Utilities for storagesystem configuration files
 * </p>
 *
 */
public class StorageSystemFileUtils {

  public static final String DE_DOXIS4_HOME = "de.doxis4.home";

  /**
   * <p>
   * Returns the storagesystem configuration directory inside the sedna configuration directory (in the doxis home directory location,
   * or the user home if no doxis home is set).
   * </p>
   * <p>
   * Attention: If the directories do not exist they will be created.
   * </p>
   * 
   * @return File representation of the storagesystem configuration directory
   */
  public static File getStorageSystemConfigurationDirectory() {
    final String doxis4HomeSystemProperty = System.getProperty(DE_DOXIS4_HOME);

    File doxis4Home;
    // isEmpty is true for both null and "", so an unset or empty property falls back to the user
    // home.
    if (!StringUtils.isEmpty(doxis4HomeSystemProperty)) {
      doxis4Home = new File(doxis4HomeSystemProperty);
    } else {
      doxis4Home = SystemUtils.getUserHome();
    }

    // The home directory itself is never created, only the two levels below it, so a missing home
    // fails here.
    if (!doxis4Home.exists()) {
      throw new IllegalStateException("The DOXiS4 home directory '" + doxis4Home.toString() + "' does not exist.");
    }

    File sednaConfigDirectory = new File(doxis4Home, "sedna.conf");
    if (!sednaConfigDirectory.exists()) {
      // mkdir creates one level only and returns false if the directory appeared in the meantime,
      // so existence is checked again before failing.
      boolean created = sednaConfigDirectory.mkdir();
      if (!created && !sednaConfigDirectory.exists()) {
        throw new IllegalStateException("Cannot create configuration directory '" + sednaConfigDirectory.toString() + "'.");
      }
    }

    File storageSystemConfigurationDirectory = new File(sednaConfigDirectory, "storagesystem-configuration");
    if (!storageSystemConfigurationDirectory.exists()) {
      boolean created = storageSystemConfigurationDirectory.mkdir();
      if (!created && !storageSystemConfigurationDirectory.exists()) {
        throw new IllegalStateException("Cannot create storagesystem configuration directory '" + storageSystemConfigurationDirectory.toString() + "'.");
      }
    }

    return storageSystemConfigurationDirectory;
  }

  /**
   * 
   * @return Path of the storagesystem configuration directory
   */
  public static Path getStorageSystemConfigurationPath() {
    // This goes through the creating method, so calling it also creates missing directories.
    return getStorageSystemConfigurationDirectory().toPath();
  }
}
