/*
 * Read-only wrapper around a workflow task count model object, together with a timestamp supplied
 * when it is created. Every getter except getTimestamp reads from the model object. The reminder
 * and task statuses are converted to BlueLine enums through SednaUtil, and the repository id is
 * turned into an external database id.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.ITaskCount;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.Date;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Task count implementation
 */
@NotThreadSafe
public class TaskCount implements ITaskCount, ISednaObjectWrapper {

    /** the wrapped task count */
    private com.sytavia.sedna.client.model.workflow.TaskCount sednaTaskCount;

    /** the timestamp for this TaskCount */
    private Date timestamp = null;


    /**
     * Creates a new task count
     * @param sednaTaskCount the wrapped task count
     * @param timestamp the timestamp to associate with this object
     */
    protected TaskCount(final com.sytavia.sedna.client.model.workflow.TaskCount sednaTaskCount, final Date timestamp) {
        // Both values are stored once and never changed afterwards.
        this.sednaTaskCount = sednaTaskCount;
        this.timestamp = timestamp;
    }

    public long getCount() {
        return sednaTaskCount.getCount();
    }

    public String getDatabaseID() {
        // The model's repository id is converted to the external database id form.
        return Database.getExternalDatabaseId(sednaTaskCount.getRepositoryId());
    }

    public String getProcessTypeID() {
        return sednaTaskCount.getProcessTypeId();
    }

    public ReminderStatus getReminderStatus() {
        return SednaUtil.convertEnum(ReminderStatus.class, sednaTaskCount.getReminderStatus());
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.workflow.TaskCount.class;
    }

    public TaskStatus getTaskStatus() {
        return SednaUtil.convertEnum(TaskStatus.class, sednaTaskCount.getTaskStatus());
    }

    public Date getTimestamp() {
        // Returns a copy, so a caller that changes the returned Date does not change this object's
        // timestamp; a null timestamp stays null.
        return timestamp != null ? (Date)timestamp.clone() : null;
    }

    public String getWorkbasketID() {
        return sednaTaskCount.getWorkbasketId();
    }

    @Override
    public com.sytavia.sedna.client.model.workflow.TaskCount getSednaObject() {
        return sednaTaskCount;
    }

}
