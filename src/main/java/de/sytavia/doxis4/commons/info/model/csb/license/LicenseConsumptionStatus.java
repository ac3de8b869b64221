/*
 * Enumerates the five states a license consumption figure can report.
 */
package de.sytavia.doxis4.commons.info.model.csb.license;

public enum LicenseConsumptionStatus {
   NORMAL,
   WARNING,
   IN_USE,
   ERROR,
   UNKNOWN;

   private LicenseConsumptionStatus() {
   }
}
