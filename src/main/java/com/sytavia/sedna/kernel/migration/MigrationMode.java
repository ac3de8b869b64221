/*
 * Migration modes; the combined constant counts as both other modes.
 */
package com.sytavia.sedna.kernel.migration;

public enum MigrationMode {
	HELVETIA,
	HELVETIA_DELETE_RELATIONSHIPS_LOGICAL,
	DELETE_RELATIONSHIPS_LOGICAL
}
