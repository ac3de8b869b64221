package com.sytavia.sedna.client.fulltextservice;

import java.util.EnumSet;

/**
 * Enumeration values for the fulltext index status 
 *
 * */
public enum FulltextIndexStatus {
  /** Fulltext index is not yet configured */
  NOT_CONFIGURED,
  /** Fulltext index is closed */
  CLOSED,
  /** Fulltext index is offline (can be reestablished with "startonline" or "readonly") */
  OFFLINE,
  /** Fulltext index is determined to be in the process of going online */
  STARTING,
  /** Fulltext index is ready to be queried in quasi real-time */
  READY,
  /** Fulltext index is corrupted */
  CORRUPTED,
  /** Fulltext index is in 'read only' status */
  READONLY,
  /** Fulltext index is currently doing a reconstruction or update */
  MAINTENANCE,
  /** Fulltext index is currently doing a reconstruction (outdated) */
  RECONSTRUCTION,
  /** Fulltext index needs a reconstruction */
  NEEDSRECONSTRUCTION,
  /** Fulltext server is offline */
  SERVER_OFFLINE,
  /** Fulltext index is determined to be not available */
  BACKEND_OFFLINE,
  /** Shadow index is present (and not hidden) */
  SHADOW,
  /** Shadow index needs a flip (active main with new shadow) */
  NEEDSHADOWFLIP,
  /** Shadow index needs an upgrade (old main with shadow) */
  UPGRADE;

  /**
   * Join a comma separated list of status values to an enumset
   * @param enumSetString the comma separated list of status values including the starting and ending square brackets (like in {@link EnumSet#toString()})
   * @return the resulting enumset
   */
  public static EnumSet<FulltextIndexStatus> enumSetFromString(String enumSetString) {
    // remove the starting and ending square brackets
    enumSetString = enumSetString.substring(1, enumSetString.length()-1);
    // split at the comma
    String arr[] = enumSetString.split(",");
    // EnumSet keeps declaration order and drops duplicates, so "[SHADOW, READY, READY]" yields the
    // same set as "[READY, SHADOW]". The first and last characters were cut off without a check,
    // so the input needs at least two characters, e.g. "[]".
    EnumSet<FulltextIndexStatus> enumSet = EnumSet.noneOf(FulltextIndexStatus.class);
    for (String val : arr) {
      // Skips the single empty piece that "[]" leaves after the split, so "[]" gives an empty set.
      if (val.length()>0) {
        // trim removes the space that EnumSet.toString() puts after each comma, e.g. " SHADOW"
        // becomes "SHADOW". A name not declared here, including one in a different case, makes
        // valueOf throw IllegalArgumentException.
        enumSet.add(FulltextIndexStatus.valueOf(FulltextIndexStatus.class, val.trim()));
      }
    }
    return enumSet;
  }
  
} // end of enum FulltextIndexStatus
