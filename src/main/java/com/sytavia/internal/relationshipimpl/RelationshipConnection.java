/*
 * Holds a migration-mode flag, false by default, on top of AbstractObject's service accessors.
 */
package com.sytavia.internal.relationshipimpl;

public class RelationshipConnection extends AbstractObject {

	private boolean migrationMode;

    public void setMigrationMode(boolean migrationMode) {
        this.migrationMode = migrationMode;

    }

    public boolean isMigrationMode() {
        return migrationMode;
    }

}
