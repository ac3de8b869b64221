/*
 * Four short-form document version deletion rules: none, minor, all and obsolete.
 */
package com.sytavia.sedna.client.model.schema;

public enum DocumentVersionDeletionRule {
  NONE,
  MINOR,
  ALL,
  OBSOLETE
}
