/*
 * Wraps a set of task counts taken at one moment. The constructor converts the dto's list of
 * TaskCountData into TaskCountImpl objects once, and getCounts always returns that same list. The
 * timestamp is read from the dto on each call.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.TaskCount;
import com.sytavia.sedna.client.model.workflow.TaskCounts;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.services.transfer.xf.types.TaskCountData;
import com.sytavia.sedna.services.transfer.xf.types.TaskCountsData;

import java.util.Date;
import java.util.List;

/**
 * This is the implementation of {@link TaskCounts}
 */
public class TaskCountsImpl extends SednaObjectImpl<TaskCountsData> implements TaskCounts {

    private final List<TaskCount> counts;

    public TaskCountsImpl(SEDNASessionBean session, TaskCountsData dto) {
        super(session, dto);
        // Converts the list eagerly, so later changes to the dto's count list are not reflected in
        // getCounts.
        counts = new ListConverter<TaskCount, TaskCountData>(session) {
            @Override
            protected TaskCount newObject(TaskCountData dto) {
                // Each entry gets the same session as this object, which its lookup getters use
                // for BPM service calls.
                return new TaskCountImpl(session, dto);
            }
        }.convert(dto.getCounts());
    }

    @Override
    public List<TaskCount> getCounts() {
        return counts;
    }

    @Override
    public Date getTimestamp() {
        return dto.getTimestamp();
    }
}
