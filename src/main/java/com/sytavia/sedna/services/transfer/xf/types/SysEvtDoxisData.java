/*
 * Abstract event subtype that adds a node id and a customer name to SysEvtEventData.
 * SysEvtIncidentData extends it, and its builder fills both fields, leaving the customer name null
 * when it was only given empty values.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public abstract class SysEvtDoxisData extends SysEvtEventData {

    private static final long serialVersionUID = -8422523716096710802L;

    private String nodeId;

    private String customerName;

    public SysEvtDoxisData() {
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
