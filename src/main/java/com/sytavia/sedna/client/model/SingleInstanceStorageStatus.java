package com.sytavia.sedna.client.model;

/**
 * Singleinstance storage status at dossiers
 * (for example: a dossier which is deleted after archiving
 * is shown as ACTIVE or INACTIVE)
 *
 */
public enum SingleInstanceStorageStatus {
   /**
    * Distinct from INACTIVE: this means single-instance storage was never activated.
    */
   NEVER_ACTIVATED,
   ACTIVE,
   INACTIVE
}
