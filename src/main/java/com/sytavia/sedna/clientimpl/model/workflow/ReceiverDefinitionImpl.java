/*
 * Wraps a ReceiverDefinitionData transfer object as a client model object, with getters reading
 * the DTO and setters writing it back and marking it dirty. The constructor makes sure a nested
 * actor-definition DTO exists and wraps it in an ActorDefinitionImpl. That wrapper follows the
 * receiver's id, session attachment and dirty state. The referenced process type is loaded lazily
 * through the session's BPM service and held in a SoftReferenceCache, which is cleared whenever
 * the reference id changes or the object is reattached. prepareSave copies the actor's state into
 * the receiver DTO when the receiver has none, then delegates to the parent.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.workflow.ActorDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinitionUsage;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.IdentifiableInt;
import com.sytavia.sedna.clientimpl.model.NameableAccessControlledObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ActorDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Set;

/**
 * Implementation of the ReceiverDefinition interface.
 */
abstract public class ReceiverDefinitionImpl extends NameableAccessControlledObjectImpl<ReceiverDefinitionData> implements ReceiverDefinition
{
	
    /**
     * Held only in this object, not in the DTO, so setting it neither changes the DTO nor sets the
     * dirty flag.
     */
    private String securityObjectTypeId;

    /**
     * Holds the {@link ActorDefinition actorDefinition} property.
     */
    private final ActorDefinition actorDefinition;

    /**
     * Constructor.
     * 
     * @param session the session
     * @param dto the raw data object
     */
    public ReceiverDefinitionImpl( final SEDNASessionBean session, final ReceiverDefinitionData dto )
    {
        super( session, dto );
        // If the DTO has no actor definition, an empty one is created and stored back into the
        // DTO. The actor wrapper then always exists and edits made through it land in this
        // receiver's DTO.
        ActorDefinitionData actorDefinitionDto = dto.getActorDefinition();
        if( actorDefinitionDto == null )
        {
            actorDefinitionDto = new ActorDefinitionData();
            dto.setActorDefinition( actorDefinitionDto );
        }
        this.actorDefinition = new ActorDefinitionImpl( session, actorDefinitionDto );
    }

    @Override
    public ActorDefinition getActorDefinition()
    {
        return actorDefinition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setId( final String sednaId )
    {
        // The actor definition is given the same id as the receiver. The cast relies on the
        // ActorDefinitionImpl built in the constructor implementing IdentifiableInt.
        super.setId( sednaId );
        ( (IdentifiableInt)getActorDefinition() ).setId( sednaId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach( final SEDNASession sednaSession, final SessionCacheStrategy strategy, final Set<Integer> hash )
    {
        super.attach( sednaSession, strategy, hash );
        // The nested actor is attached to the same session, strategy and hash as the receiver
        // itself.
        actorDefinition.attach( sednaSession, strategy, hash );
        // Dropping the cached process type makes the next getRefersToProcessType reload it through
        // the newly attached session.
        processType.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDirty()
    {
        // A change made only to the nested actor definition still counts as a change to the
        // receiver.
        return super.isDirty() || actorDefinition.isDirty();
    }

    /**
     * newObject runs on the first get() after construction or clear(). It checks the session, then
     * asks the BPM service for the process type with the stored id. Session and BPM failures are
     * both rethrown as LazyInitializationFailedException.
     */
    private final SoftReferenceCache<ProcessType, LazyInitializationFailedException> processType = new SoftReferenceCache<ProcessType, LazyInitializationFailedException>()
    {
        @Override
        protected ProcessType newObject() throws LazyInitializationFailedException 
        {
            try 
            {
                checkSessionValidity();
                return getSEDNASession().getBpmService().findProcessType( getRefersToProcessTypeId() );
            }
            catch ( final BpmServiceException |InvalidSessionException e ) 
            {
                throw new LazyInitializationFailedException( e );
            }
        }
    };
    
    @Override
    public long getNumericId() 
    {
        return dto.getNumericId();
    }

    @Override
    public String getRefersToProcessTypeId() 
    {
        return dto.getRefersToProcessTypeId();
    }

    @Override
    public ProcessType getRefersToProcessType() throws InvalidSessionException 
    {
        // A null reference id returns null directly, so the cache and the BPM service are never
        // asked to look up a null id.
        return getRefersToProcessTypeId() == null ? null : processType.get();
    }

    @Override
    public void setRefersToProcessTypeId( final String processTypeId ) 
    {
        dto.setRefersToProcessTypeId( processTypeId );
        // The cache is cleared so that a process type loaded for the old id is not returned for
        // the new one.
        processType.clear();
        setDirtyFlag( dto );
    }

    @Override
    public void setRefersToProcessType( final ProcessType processType ) 
    {
        // Only the process type's sedna id is stored; passing null removes the reference.
        setRefersToProcessTypeId( processType == null ? null : processType.getSednaId() );
    }

    @Override
    public String getSecurityObjectTypeId() 
    {
        return securityObjectTypeId;
    }

    @Override
    public void setSecurityObjectTypeId( final String securityObjectTypeId ) 
    {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public boolean isInternal() 
    {
        return dto.isInternal();
    }

    @Override
    public ReceiverDefinitionUsage getUsage() 
    {
        // Converts the DTO's usage value to the client enum through safeValueOf; setUsage performs
        // the reverse conversion.
        return SEDNAUtilsImpl.safeValueOf( ReceiverDefinitionUsage.class, dto.getUsage() );
    }

    @Override
    public void setUsage( final ReceiverDefinitionUsage usage ) 
    {
        dto.setUsage( SEDNAUtilsImpl.safeValueOf( com.sytavia.sedna.base.workflow.ReceiverDefinitionUsage.class, usage ) );
        setDirtyFlag( dto );
    }

    @Override
    public boolean getEarlyEvaluation() 
    {
        // Early evaluation is kept as the additional DTO property "rd_early_evaluation" and reads
        // as false when that property is absent.
        return dto.getAdditionalPropertySingleValue( "rd_early_evaluation", Boolean.class, false );
    }

    @Override
    public void setEarlyEvaluation( final boolean earlyEvaluation ) 
    {
        dto.setAdditionalProperty( "rd_early_evaluation", earlyEvaluation );
        setDirtyFlag( dto );
    }

    @Override
    public void prepareSave() throws ObjectStorageFailedException 
    {
        // The actor's state is copied only when the receiver's own state is null. For example,
        // receiver state null and actor state S gives receiver state S; an existing receiver state
        // is never overwritten.
        ReceiverDefinitionData dto = super.getDTO();
        ActorDefinitionData actorDto = dto.getActorDefinition();
        if( actorDto != null )
        {
            TOState actorState = actorDto.getState();
            if (actorState != null) 
            {
                if (dto.getState() == null) 
                {
                    dto.setState( actorState );
                }
            }
        }

        // Runs after the state copy so the parent's save preparation sees the copied state.
        super.prepareSave();
    }

    @Override
    public String toString() 
    {
        return defaultToString();
    }

}
