/*
 * Enumerates four choices of which document versions get deleted automatically, from none to
 * obsolete ones.
 */
package com.sytavia.sedna.client.model.schema;

public enum DocumentVersionAutomaticDeletionMode {
  NEVER,
  ALL_MINOR_VERSIONS,
  ALL_MINOR_VERSIONS_EXCEPT_MINOR_VERSIONS_OF_PREVIOUS_MAJOR_VERSIONS,
  ALL_OBSOLETE_VERSIONS
}
