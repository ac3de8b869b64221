/*
 * Extends the asynchronous rule data with replication-specific values. These are the owning
 * replication policy id, a content object id, a layer id, a content repository id, an instance
 * date and an inverse flag, all held through plain accessors without checks.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

@SuppressWarnings("unused")
public class ReplicationRuleData extends AsynchronousRuleData {
    private static final long serialVersionUID = -1462061624238934505L;

    /**
     * Primitive, so a new rule is not inverse (false) until the setter is called.
     */
    private boolean inverse;
    private String replicationPolicyId;
    private String contentObjectId;
    private String layerId;
    private String contentRepositoryId;
    /**
     * The mutable Date is stored and returned as the same instance, so outside changes to it also
     * change the rule.
     */
    private Date instanceDate;

    public String getContentObjectId() {
        return this.contentObjectId;
    }

    public String getContentRepositoryId() {
        return this.contentRepositoryId;
    }

    public Date getInstanceDate() {
        return this.instanceDate;
    }

    public String getLayerId() {
        return this.layerId;
    }

    public String getReplicationPolicyId() {
        return this.replicationPolicyId;
    }

    public boolean isInverse() {
        return this.inverse;
    }

    public void setContentObjectId(String contentObjectId) {
        this.contentObjectId = contentObjectId;
    }

    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    public void setInstanceDate(Date instanceDate) {
        this.instanceDate = instanceDate;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setReplicationPolicyId(String replicationPolicyId) {
        this.replicationPolicyId = replicationPolicyId;
    }
}
