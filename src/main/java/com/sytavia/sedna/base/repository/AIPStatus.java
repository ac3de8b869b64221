/*
 * Defines three AIP states, each carrying a human-readable display name.
 */
package com.sytavia.sedna.base.repository;

public enum AIPStatus {

    AC("active"),
    SUS("suspended"),
    NAC("not active (initial)");

    /**
     * Matches the longest constant name, SUS or NAC, at three characters.
     */
    public static final int MAX_LENGTH = 3;
    public final String displayName;

    private AIPStatus(AIPStatus aipStatus) {
        this.displayName = aipStatus.displayName;
    }

    private AIPStatus(String state) {
        this.displayName = state;
    }
}
