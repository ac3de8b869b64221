/*
 * Adds version, release status, classification node and retention accessors for versioned
 * entities. The release and disposal status types are left to the implementor, and the flags are
 * Boolean so they can be null.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import java.util.Date;

public interface EntityAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> extends InformationObjectAdapter<LIFECIRCLE_STATE> {

  String getVersionNumber();

  RELEASE_STATUS getReleaseStatus();

  Boolean isCurrentVersion();

  String getClassificationSchemeNodeID();

  Boolean getRetentionExpired();

  Date getRetentionMinExpireDate();

  Date getRetentionMaxExpireDate();

  Date getRetentionBaseDate();

  DISPOSAL_STATUS getDisposalStatus();

  String getRetentionRuleId();

  Boolean isLastVersion();

  String getLastVersionNumber();

}
