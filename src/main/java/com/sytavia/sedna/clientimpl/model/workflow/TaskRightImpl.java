/*
 * Exposes a task right read from a TaskRightData transfer object, adding the right's source and a
 * reference to its task on top of the runtime right base. The reference wrapper is built once in
 * the constructor from dto.getTaskReference() and then returned as that same instance, while the
 * source is converted anew on every call.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.workflow.TaskRight;
import com.sytavia.sedna.client.model.workflow.TaskRightSource;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.VersionedInformationObjectReferenceImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.TaskRightData;

/**
 *
 * simple implementation for {@link TaskRight}
 *
 */
public class TaskRightImpl extends RuntimeRightImpl<TaskRightData> implements TaskRight
{

    private VersionedInformationObjectReference taskReference;

    public TaskRightImpl(final SEDNASessionBean session, final TaskRightData dto)
    {
        super(session, dto);
        // Built eagerly, so the transfer object's task reference is wrapped when the right is
        // created rather than on first read.
        taskReference = new VersionedInformationObjectReferenceImpl<>(session, dto.getTaskReference());
    }

    @Override
    public TaskRightSource getSource()
    {
        // Converts the stored source to the client TaskRightSource enum through
        // SEDNAUtilsImpl.safeValueOf.
        return SEDNAUtilsImpl.safeValueOf(TaskRightSource.class, dto.getSource());
    }

    @Override
    public VersionedInformationObjectReference getTaskReference()
    {
        return taskReference;
    }

}
