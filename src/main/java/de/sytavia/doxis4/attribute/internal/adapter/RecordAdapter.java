/*
 * Fixes the record qualifier to R and by default reports each record as its own last version,
 * numbered "1", until an implementor overrides this.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

public interface RecordAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> extends EntityAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> {
  default Qualifier getQualifier() {return Qualifier.R;}

  default Boolean isLastVersion() {
    return true;
  }

  default String getLastVersionNumber() {
    return "1";
  }
}
