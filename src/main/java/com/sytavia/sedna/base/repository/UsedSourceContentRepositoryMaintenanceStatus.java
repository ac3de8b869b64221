/*
 * Two-state maintenance initialization flag; names fit within 32 characters.
 */
package com.sytavia.sedna.base.repository;

public enum UsedSourceContentRepositoryMaintenanceStatus {
    NOT_INITIALIZED,
    INITIALIZED;

    public static final int MAX_LENGTH = 32;
}
