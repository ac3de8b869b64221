/*
 * Enumerates the fourteen storage adapter kinds an AdapterInfo can report as its metaType.
 */
package de.sytavia.doxis4.commons.info.model.storage;

public enum StorageAdapterType {
   FILESYSTEM,
   ITA,
   HPRISS,
   NETAPP_SNAPLOCK,
   CENTERA,
   HCP,
   SSAM,
   CLOUD,
   ITAFILE,
   SAFELOCK,
   OPENSTRUCT,
   THIRD_PARTY,
   CUSTOM,
   DOXIS4_SAFELOCK_CLOUD;

   private StorageAdapterType() {
   }
}
