package com.sytavia.sedna.base.systemevent;

public enum SystemEventClass {
    DOCUMENT_SERVICE,
    TRANSPORT_SERVICE,
    SESSION_SERVICE,
    SCHEDULING_SERVICE,
    RELATIONSHIP_SERVICE,
    LICENSE_SERVICE,
    CSB_CORE, // Only used for LockGuard events
    SYSTEM,
    FULLTEXT_SERVICE,
    NOTIFICATION_SERVICE,
    AGENT_SERVICE, // Agent Server, but not the agent started events
    SERVER_MONITORING,
    REPLICATION_SERVICE,
    WORKFLOW_SERVICE;
	
    /**
     * The id is the ordinal, so reordering or inserting constants changes the ids. Add new
     * constants only at the end.
     */
    public int getId() {
        return ordinal();
    }
}
