/*
 * Three AIP states, each carrying a readable text in displayName.
 */
package com.sytavia.sedna.client.model;

/**
 * Enumeration for AIPStatus
 */
public enum AIPStatus {
    AC("active"), //active
    SUS("suspended"),
    NAC("not active (initial)");

    /**
     * Public and final, so callers read it directly instead of through a getter.
     */
    public final String displayName;

    AIPStatus(AIPStatus status) {
        this.displayName = status.displayName;
    }

    AIPStatus(String displayName) {
        this.displayName = displayName;
    }
}
