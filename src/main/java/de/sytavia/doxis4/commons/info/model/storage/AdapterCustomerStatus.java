/*
 * Lists the three states a storage adapter customer can be in.
 */
package de.sytavia.doxis4.commons.info.model.storage;

public enum AdapterCustomerStatus {
   ACTIVE,
   READ_ONLY,
   DEACTIVATED;

   private AdapterCustomerStatus() {
   }
}
