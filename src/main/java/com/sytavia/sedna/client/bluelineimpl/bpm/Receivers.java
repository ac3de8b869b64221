/*
 * Wraps a workflow receivers model object and serves it through IReceivers, turning its stored ids
 * into orga elements, workbaskets, agent definitions, receiver definitions and DMN definitions
 * through the session's document server, BPM service and orga cache. The ID getters hand back the
 * raw model values, while the object getters do a fresh lookup on every call and return null when
 * the id is absent. getType converts the model type, and getOrgaElementID and
 * getReceiversReferenceID use that type to choose between external and internal ids. getName and
 * getDisplayString share one private helper that checks each kind of reference in a fixed order.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ReceiverType;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.ReceiverAdapter;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class Receivers extends AbstractBpmBase implements IReceivers, ISednaObjectWrapper, ReceiverAdapter<ISession> {
    private static final long serialVersionUID = 4202219409942609546L;
    private static final Log LOG = LogFactory.getLog(Receivers.class);

    /**
     * The wrapped model object, set once by the constructor; every getter reads from it.
     */
    com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers;
    
    public Receivers(ISession session, com.sytavia.sedna.client.model.workflow.Receivers receivers) {
        super(session);
        // The receivers object is checked for null before it is stored.
        checkParameterNotNull(receivers, "sednaReceivers");
        this.sednaReceivers = receivers;        
    }

    public IAgentDefinition getAgentDefinition() {
        IAgentDefinition agentDefinition = null;
        if(sednaReceivers == null || sednaReceivers.getAgentDefinitionId() == null) {
            return null;
        }
        
        // The agent definition is fetched from the document server on each call; nothing is cached
        // here.
        agentDefinition = session.getDocumentServer().getAgentDefinition(session,
                sednaReceivers.getAgentDefinitionId());
        return agentDefinition;
    }

    public String getAgentDefinitionID() {
        return sednaReceivers != null ? sednaReceivers.getAgentDefinitionId() : null;
    }

    @Override
    public String getDisplayString(ISession session) {
        return getDisplayString(session, false);
    }

    public String getInternalOrgaElementID() {
        return sednaReceivers != null ? sednaReceivers.getOrganizationalElementId() : null;
    }

    @Override
    public String getName() {
        // No session is passed and a plain name is requested, so users come out by getName rather
        // than their full name, and workbaskets and definitions by getName rather than their
        // display string.
        return getDisplayString(null, true);
    }

    @Override
    public IOrgaElement getOrgaElement() {
        return sednaReceivers != null && sednaReceivers.getOrganizationalElementId() != null ? session.getOrgaCache()
            .getOrgaElement(sednaReceivers.getOrganizationalElementId()) : null;
    }
    
    @Override
    public String getOrgaElementID() {
        // Turns the stored internal orga element id into the external form for USER, ROLE and UNIT
        // receivers; GROUP and every other type return the internal id unchanged.
        if(sednaReceivers.getOrganizationalElementId() != null) {
            switch (getType()) {
            case USER:
                return User.getExternalUserId(sednaReceivers.getOrganizationalElementId());
            case ROLE:
                return Role.getExternalId(sednaReceivers.getOrganizationalElementId());
            case UNIT:
                return Unit.getExternalId(sednaReceivers.getOrganizationalElementId());
            case GROUP:
                // There is no Group in BlueLine
                return sednaReceivers.getOrganizationalElementId();
            default:
                return sednaReceivers.getOrganizationalElementId();
            }
        } else {
            return null;
        }
    }

    public IReceiverDefinition getReceiverDefinition() {
        IReceiverDefinition receiverDefinition = null;
        if(sednaReceivers != null) {
            receiverDefinition = session.getBpmService().getReceiverDefinition(sednaReceivers.getReceiverDefinitionId());
        }
        return receiverDefinition;
    }

    public String getReceiverDefinitionID() {
        return sednaReceivers != null ? sednaReceivers.getReceiverDefinitionId() : null;
    }

    @Override
    public String getReceiversReferenceID() {
        // USER, ROLE and UNIT receivers are referenced by their external orga element id; all
        // other types, GROUP included, use the id of this receivers object itself, not of any
        // element it points to.
        switch (getType()) {
            case USER:
            case ROLE:
            case UNIT:
                return getOrgaElementID();
            default:
                return getReceiversReferenceInternalID();
        }
    }
    
    public String getReceiversReferenceInternalID() {
        return sednaReceivers != null ? sednaReceivers.getId() : null;
    }

    @Override
    public com.sytavia.sedna.client.model.workflow.Receivers getSednaObject() {
        return  sednaReceivers;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.workflow.Receivers.class;
    }

    @Override
    public ReceiverType getType() {
        // The conversion gets the orga element id along with the raw model type, and it runs again
        // on every call.
        return sednaReceivers != null ? SednaUtil.convertReceiverType(session, 
                sednaReceivers.getType(),
                sednaReceivers.getOrganizationalElementId()) : null;
    }

    @Override
    public IWorkbasket getWorkbasket() {
        if(sednaReceivers != null && sednaReceivers.getWorkbasketId() != null) {
            return session.getBpmService().getWorkbasket(sednaReceivers.getWorkbasketId());
        } else {
            return null;
        }
    }

    @Override
    public String getWorkbasketID() {
        return sednaReceivers != null ? sednaReceivers.getWorkbasketId() : null;
    }
    
    /**
     * Older spelling of getWorkbasketID, kept as a plain delegate.
     */
    @Deprecated
    public String getWorkbasketId() {
        return getWorkbasketID();
    }

    public String getDmnDefinitionID() {
        return sednaReceivers != null ? sednaReceivers.getDmnDefinitionId() : null;
    }

    public IDmnDefinition getDmnDefinition() {
        if (sednaReceivers != null && sednaReceivers.getDmnDefinitionId() != null) {
            return session.getBpmService().getDmnDefinition(sednaReceivers.getDmnDefinitionId());
        } else {
            return null;
        }
    }

    /**
     * Returns the name of the receiver: the orga element, workbasket, agent, receiver definition
     * or DMN definition it refers to. Unless a plain name is requested, users are shown by their
     * full name and workbaskets and definitions by their display string.
     * 
     * @return Display string or NULL if not determinable
     */
    private String getDisplayString(final ISession session, final boolean plainName) {
        // The checks run in a fixed order and the first match wins. For example, a receiver with
        // no orga element id but a workbasket id resolves to the workbasket's name, and its agent
        // or definition ids are never looked at. Each branch calls its getter again, so the lookup
        // is repeated.
        try {
            // Is the receiver an organizational element?
            if (getOrgaElementID() != null) {
                final IOrgaElement orgaElement = getOrgaElement();
                // Only a user shown without a plain name gets the full name; with plainName set, a
                // user falls through to getName like any other orga element.
                if ((orgaElement instanceof IUser) && !plainName) {
                    return ((IUser) orgaElement).getFullName();
                } else if (orgaElement != null) {
                    return orgaElement.getName();
                } else {
                    // The orga id is set but the cache has no element for it: the result is null
                    // and the other references are not tried.
                    return null;
                }
            }

            // Is the receiver a workbasket?
            else if (getWorkbasket() != null) {
                return (plainName) ?
                        getWorkbasket().getName() : getWorkbasket().getDisplayString(session);
            }

            // Is the receiver an agent?
            else if (getAgentDefinition() != null) {
                return getAgentDefinition().getName();
            }

            // Is the receiver a receiver definition?
            else if (getReceiverDefinition() != null) {
                return (plainName) ?
                        getReceiverDefinition().getName() : getReceiverDefinition().getDisplayString(session);
            }

            // Is the receiver a DMN definition?
            else if (getDmnDefinitionID() != null && getDmnDefinition() != null) {
                return (plainName) ?
                        getDmnDefinition().getName() : getDmnDefinition().getDisplayString(session);
            } else {
                return null;
            }
        } catch (BlueLineException e) {
            // A BlueLineException from any lookup is logged and turned into a null display string.
            Receivers.LOG.error("Exception in IReceivers.getDisplayString()", e);
            return null;
        }
    }

}
