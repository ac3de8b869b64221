package com.sytavia.sedna.client.model;

import java.util.Date;

/** Current status of a time-based schedule object */
public interface TimeSliceStatus {
    
    /** Reads the baseline for the start date and times only (UTC) */
    Date getBaseTime();
    
    
    /**
     * @return the end time of this active time slice
     */
    Date getEndTime();
    
    
    /** Gets the date and time when current TimeSlice becomes active
     * @return start time when the time slice just becomes active */
    Date getStartTime();
    
    
    /** Reads if the TimeSlice is currently considered to be active
     * @return true if the time slice is considered to be active
     */
    boolean isActive();
    
    
}
