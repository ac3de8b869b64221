/*
 * Event severities carry an explicit order distinct from the ordinal, e.g. WARNING is 4 though
 * declared second.
 */
package com.sytavia.sedna.base.systemevent;

public enum SystemEventType {
    INFO(1),
    WARNING(4),
    ERROR(5),
    LICENSE(2),
    FUTURE(3),
    ;

    private int order;

    SystemEventType(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
