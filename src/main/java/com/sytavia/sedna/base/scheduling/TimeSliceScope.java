package com.sytavia.sedna.base.scheduling;

/**
 * Werte für <code>scope</code> in <code>TIME_SLICE</code>.
 */
public enum TimeSliceScope {

    ANY("Any"),
    AGENT("Agent"),
    INTERNAL("Internal"), // Allgemeine Jobs für Pseudo-User
    NOTIFY_SEARCH("Notify-Search"), // Benachrichtigungen zu Suchaufträgen
    NOTIFY_OBJECT("Notify-Object"), // Benachrichtigungen zu Dokumenten
    NOTIFY_WORKBASKET("Notify-Workbasket"), // E-Mail-Benachrichtigungen zu Arbeitskörben
    REPLICATION_ILM("Replication & ILM"), // Inhaltsabgleich Replication & ILM
    REPORTING("Reporting"), // Prozessreportings
    FULLTEXT("Fulltext"), // Inhaltsabgleich Volltext
    FIPS("FIPS"), // Inhaltsabgleich FIPS
    /**
     * The display name differs from the constant name, so name() and getName() return different
     * strings here.
     */
    WORKFLOW("BPM"), // Workflows
    AUDIT("Audit Trail"), // Resolves categories and processes background statistic tasks
    MACHINE_LEARNING("Machine Learning"), // ML scopes
    ;

    private String name;
    /**
     * The longest constant name, NOTIFY_WORKBASKET, and the longest display names, "Replication &
     * ILM" and "Notify-Workbasket", each use 17 of these 20 characters.
     */
    public static final int MAX_LENGTH = 20;

    private TimeSliceScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
