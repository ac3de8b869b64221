/*
 * Represents a workflow edge between two tasks, backed by a TransitionData transfer object. Name
 * and GUI data are read from and written to that object, while the source and destination tasks
 * live only in fields of this wrapper. Every setter marks the transfer object dirty by casting it
 * to ModifiableData, so at run time D must also be a ModifiableData or the setters throw
 * ClassCastException.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.Transition;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.ModificationDatedObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;

/**
 * simple implementation for {@link Transition}
 *
 */
public class TransitionImpl<T extends Task<T>, D extends TransitionData> extends ModificationDatedObjectImpl<D> implements Transition<T>
{
    private static final long serialVersionUID = -300080609622794662L;

    /**
     * Set only through setSourceTask, since nothing here fills it from the transfer object, so it
     * stays null until a caller sets it.
     */
    private T source;

    /**
     * Set only through setDestinationTask, and null until then.
     */
    private T destination;

    public TransitionImpl(final SEDNASessionBean session, final D dto)
    {
        super(session, dto);
    }

    @Override
    public T getDestinationTask()
    {
        return destination;
    }

    @Override
    public T getSourceTask()
    {
        return source;
    }

    @Override
    public void setSourceTask(final T sourceTask)
    {
        source = sourceTask;
        // The dirty flag is set on the transfer object even though the task itself is stored only
        // in this wrapper.
        setDirtyFlag((ModifiableData) dto);
    }

    @Override
    public void setDestinationTask(final T destinationTask)
    {
        destination = destinationTask;
        setDirtyFlag((ModifiableData) dto);
    }

    @Override
    public String getGuiData()
    {
        return dto.getGuiData();
    }

    @Override
    public void setGuiData(final String guiData)
    {
        dto.setGuiData(guiData);
        setDirtyFlag((ModifiableData) dto);
    }

    @Override
    public String getName()
    {
        return dto.getName();
    }

    @Override
    public void setName(final String name)
    {
        dto.setName(name);
        setDirtyFlag((ModifiableData) dto);
    }

}
