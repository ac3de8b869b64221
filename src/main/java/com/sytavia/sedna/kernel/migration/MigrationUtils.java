/*
 * Reads the migration mode from the system property doxis4.migration.mode, caches it, and reports
 * which migration behaviours it turns on.
 */
package com.sytavia.sedna.kernel.migration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationUtils {

	private static MigrationMode migrationMode;
	private static final Log logger = LogFactory.getLog(MigrationUtils.class);

	public static MigrationMode getMigrationMode() {
		// Null means the mode is not resolved yet or could not be resolved, so a missing or
		// invalid property is read again on every call.
		if (migrationMode == null) {
			String migrationModeStr = System.getProperty("doxis4.migration.mode");
			if (migrationModeStr != null) {
				try {
					// Upper-casing lets "helvetia" resolve to HELVETIA.
					migrationMode = MigrationMode.valueOf(migrationModeStr.toUpperCase());
				} catch (IllegalArgumentException ex) {
					// An unknown value such as "foo" logs a warning and leaves the mode null, so
					// both checks below return false.
					logger.warn("No migration mode available for string value " + migrationModeStr, ex);
				}
			}
		}
		return migrationMode;
	}

	public static boolean isMigrationModeHelvetia() {
		return getMigrationMode() != null && (MigrationMode.HELVETIA.equals(getMigrationMode()) || MigrationMode.HELVETIA_DELETE_RELATIONSHIPS_LOGICAL.equals(getMigrationMode()));
	}

	public static boolean isDeleteRelationshipsLogical() {
		return getMigrationMode() != null && (MigrationMode.DELETE_RELATIONSHIPS_LOGICAL.equals(getMigrationMode()) || MigrationMode.HELVETIA_DELETE_RELATIONSHIPS_LOGICAL.equals(getMigrationMode()));
	}
}
