/*
 * Lock types for system events, each with a string name and a staleness timeout.
 */
package com.sytavia.sedna.base.systemevent;

public enum SystemEventLockType {
    /**
     * 30 * 60 * 1000 evaluates to 1,800,000 and 60 * 1000 to 60,000; the int products fit easily
     * before widening to long.
     */
    MAINTENANCE("maintenance", 30 * 60 * 1000),
    CLEANUP("cleanup", 30 * 60 * 1000),
    CONFIG_UPDATE("configUpdate", 60 * 1000);

    final String name;
    final long stalenessTimeout;

    SystemEventLockType(String name, long stalenessTimeout) {
        this.name = name;
        this.stalenessTimeout = stalenessTimeout;
    }

    public String getName() {
        return name;
    }

    public long getStalenessTimeout() {
        return stalenessTimeout;
    }

}
