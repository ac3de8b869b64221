/*
 * Keeps the access control entries of one process type as blueline ProcessACE wrappers, mirrored
 * against the list held by the process type's sedna object. The constructor builds one wrapper per
 * sedna entry. Both add methods validate their argument and check read-only state through the
 * process type. They then create a sedna entry with the session's BPM factory and hand it to
 * addToCollection, which changes the sedna object first and the local list only if that succeeded.
 * Removal follows the same order, so the sedna object decides the outcome and the wrapper list
 * follows it.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.security.IProcessACE;
import com.sytavia.blueline.security.IProcessACL;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link ProcessACL} is an implementation of {@link IProcessACL}.
 */
@NotThreadSafe
public class ProcessACL implements IProcessACL
{
    private static Log LOG = LogFactory.getLog(ProcessACL.class);
    /**
     * Supplies the session, the sedna object whose ACL is mirrored, and the read-only check.
     */
    private ProcessType processType;
    /**
     * Wrappers kept in step with the sedna ACL; add and remove change the sedna side first and
     * this list only afterwards.
     */
    private List<IProcessACE> processACEs;

    /**
     * Wraps each sedna entry in sedna order, giving each wrapper a back reference to this ACL.
     */
    protected ProcessACL(ProcessType processType)
    {
        this.processType = processType;
        processACEs = new ArrayList<IProcessACE>();
        for (com.sytavia.sedna.client.model.workflow.ProcessACE sednaAce : processType.getSednaObject().getProcessACL())
        {
            ProcessACE ace = new ProcessACE(processType.getSession(), sednaAce, this);
            processACEs.add(ace);
        }

    }

    /**
     * The receiver must be this package's ReceiverDefinition and already stored, meaning it has a
     * non-null ID. Argument errors are reported before the read-only check runs.
     */
    @Override
    public IProcessACE addProcessACE(IReceiverDefinition receiverDefinition, ProcessPermission permission)
    {

        if (receiverDefinition == null)
        {
            throw new SEDNABlueLineException("Invalid value \"null\" for parameter receiverDefinition");
        }
        if (!(receiverDefinition instanceof ReceiverDefinition))
        {
            throw new SEDNABlueLineException("Invalid class for parameter receiverDefinition: " + receiverDefinition.getClass().getName());
        }
        if (receiverDefinition.getID() == null)
        {
            throw new SEDNABlueLineException("Invalid value for parameter receiverDefinition. The IReceiverDefinition object must be stored before using it in a process ACE");
        }
        if (permission == null)
        {
            throw new SEDNABlueLineException("Invalid value \"null\" for parameter permission");
        }
        this.checkReadOnly();

        com.sytavia.sedna.client.model.workflow.ProcessACE sednaProcessACE = this.processType.getSession().getSednaSession().getBpmFactory().createProcessAce(((ReceiverDefinition) receiverDefinition).getSednaObject());
        return addToCollection(sednaProcessACE, permission);
    }

    /**
     * Accepts only this package's ResolvableOrgaElement holding an organization element and at
     * least one resolution. An empty resolution collection is rejected just like null.
     */
    @Override
    public IProcessACE addProcessACE(IResolvableOrgaElement resolvableOrgaElement, ProcessPermission permission)
    {

        if (resolvableOrgaElement == null)
        {
            throw new SEDNABlueLineException("Invalid value \"null\" for parameter resolvableOrgaElement");
        }
        if (!(resolvableOrgaElement instanceof ResolvableOrgaElement))
        {
            throw new SEDNABlueLineException("Invalid class for parameter resolvableOrgaElement: " + resolvableOrgaElement.getClass().getName());
        }
        if (resolvableOrgaElement.getOrgaElement() == null)
        {
            throw new SEDNABlueLineException("Invalid value for parameter resolvableOrgaElement. The IResolvableOrgaElement must contain an IOrganizationElement");
        }
        if (resolvableOrgaElement.getResolutions() == null || resolvableOrgaElement.getResolutions().isEmpty())
        {
            throw new SEDNABlueLineException("Invalid value for parameter resolvableOrgaElement. The IResolvableOrgaElement must contain resolutions");
        }
        if (permission == null)
        {
            throw new SEDNABlueLineException("Invalid value \"null\" for parameter permission");
        }
        this.checkReadOnly();

        com.sytavia.sedna.client.model.workflow.ProcessACE sednaProcessACE = this.processType.getSession().getSednaSession().getBpmFactory().createProcessAce(((ResolvableOrgaElement) resolvableOrgaElement).getSednaObject());
        return addToCollection(sednaProcessACE, permission);
    }

    /**
     * Read-only view over the live list, so later adds and removes show through it.
     */
    @Override
    public Collection<IProcessACE> getProcessACEs()
    {
        return Collections.unmodifiableCollection(this.processACEs);
    }

    /**
     * Iterates the wrapper list itself rather than the unmodifiable view.
     */
    @Override
    public Iterator<IProcessACE> iterator()
    {
        return this.processACEs.iterator();
    }

    /**
     * The boolean comes from the sedna object's removal. The wrapper is dropped locally only when
     * sedna removed its entry, and a local miss is only logged.
     */
    @Override
    public boolean removeProcessACE(IProcessACE processACE)
    {
        if (processACE == null)
        {
            throw new SEDNABlueLineException("Invalid value \"null\" for parameter processACE");
        }
        if (!(processACE instanceof ProcessACE))
        {
            throw new SEDNABlueLineException("Invalid class for parameter processACE: " + processACE.getClass().getName());
        }
        this.checkReadOnly();

        boolean deleted = this.processType.getSednaObject().removeProcessACE(((ProcessACE) processACE).getSednaObject());
        if (deleted)
        {
            boolean deleted2 = this.processACEs.remove(processACE);
            if (!deleted2)
            {
                LOG.warn("processACE was removed from CSB object, but not from Blueline object");
            }
        }

        return deleted;
    }

    /**
     * Read-only state belongs to the owning process type; the add and remove methods call this
     * after validating their arguments.
     */
    protected void checkReadOnly()
    {
        this.processType.checkReadOnly();
    }

    /**
     * The permission is set on the wrapper before the sedna object sees the entry. If the sedna
     * object rejects the entry, the wrapper is discarded and null is returned, so callers of the
     * add methods must handle null.
     */
    private IProcessACE addToCollection(com.sytavia.sedna.client.model.workflow.ProcessACE sednaProcessACE, ProcessPermission permission)
    {
        IProcessACE processACE = new ProcessACE(this.processType.getSession(), sednaProcessACE, this);
        processACE.setPermission(permission);

        boolean added = this.processType.getSednaObject().addProcessACE(sednaProcessACE);
        if (added)
        {
            boolean added2 = this.processACEs.add(processACE);

            if (!added2)
            {
                LOG.warn("processACE was added to CSB object, but not to Blueline object");
            }

            return processACE;
        }
        else
        {
            LOG.info("processACE was not added to CSB collection");
            return null;
        }
    }

}
