/*
 * Immutable value pairing a synchronous replication status with an error message; both are fixed
 * by the constructor and returned unchanged, with no session or DTO behind them.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SynchronousReplicationInfo;
import com.sytavia.sedna.client.model.SynchronousReplicationStatus;

public class SynchronousReplicationInfoImpl implements SynchronousReplicationInfo {

    private static final long serialVersionUID = 554556313749190541L;
    
    private final SynchronousReplicationStatus synchronousReplicationStatus ;
    private final String errorMessage;
    
    
    /**
     * constructor
     * @param synchronousReplicationStatus
     * @param errorMessage
     */
    public SynchronousReplicationInfoImpl(SynchronousReplicationStatus synchronousReplicationStatus, String errorMessage) {
        // No checks are made, so a null status or message is stored as given, and toString prints
        // it as null.
        this.synchronousReplicationStatus = synchronousReplicationStatus;
        this.errorMessage = errorMessage;
    }
    
    public String getErrorMessage() {
        return this.errorMessage;
    }
    
    public SynchronousReplicationStatus getSynchronousReplicationStatus() {
        return this.synchronousReplicationStatus;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SynchronousReplicationInfo [")
            .append("synchronousReplicationStatus = [")
            .append(this.synchronousReplicationStatus)
            .append("], errorMessage = ")
            .append(this.errorMessage)
            .append(']')
            .append(']');
        return sb.toString();
    }
    
}
