package com.sytavia.sedna.base.systemevent;

/**
 * Only RATIO has a fixed value range, 0.0 to 1.0.
 */
public enum KPIType {
    //ratio KPIs are percentage values: 0.0 - 1.0.
    RATIO,
    //instant KPIs are point in time KPIs. E.g. number of processes in last day
    INSTANT,
    // Period KPIs are measurements of interval. E.g. time of agent execution
    PERIOD
}
