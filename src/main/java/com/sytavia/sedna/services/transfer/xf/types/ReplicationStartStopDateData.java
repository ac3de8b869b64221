/*
 * Pairs a partition id with a start and end date as a small value object. Equality and hashing
 * both use all three fields, and the string form prints them in a fixed bracketed layout.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class ReplicationStartStopDateData implements Serializable {
    private static final long serialVersionUID = -2243303309601353581L;

    private String partitionId;
    private Date startDate;
    private Date endDate;

    /**
     * Leaves all three fields null; they are filled in afterwards through the setters.
     */
    public ReplicationStartStopDateData() {}

    /**
     * Stores the given references as they are, with no null checks and no copying of the dates.
     */
    public ReplicationStartStopDateData(String partitionId, Date startDate, Date endDate) {
        this.partitionId = partitionId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public String getPartitionId() {
        return this.partitionId;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Uses getClass, so an instance of a subclass never equals a plain instance.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o != null) && (getClass() == o.getClass())) {
            ReplicationStartStopDateData that = (ReplicationStartStopDateData) o;

            // Each field is compared in a null-safe way, so two objects that both lack a date
            // still match on it.
            return Objects.equals(this.partitionId, that.partitionId) && Objects.equals(this.startDate, that.startDate) && Objects
                    .equals(this.endDate, that.endDate);
        }

        return false;
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal objects in the same
        // hash bucket.
        return Objects.hash(new Object[] {this.partitionId, this.startDate, this.endDate});
    }

    /**
     * For partition "p1" with both dates unset, this gives "ReplicationStartStopDateData
     * [partitionId=p1, startDate=null, endDate=null]". Set dates print in Date's own toString
     * format.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ReplicationStartStopDateData [partitionId=");
        builder.append(this.partitionId);
        builder.append(", startDate=");
        builder.append(this.startDate);
        builder.append(", endDate=");
        builder.append(this.endDate);
        builder.append(']');

        return builder.toString();
    }
}
