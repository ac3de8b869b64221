/*
 * Represents a reference to a single receiver, which may be an agent definition, receiver
 * definition, workbasket, user, group, role or DMN definition. The reference is stored in a
 * ReceiversData as an id and a receiver type, plus an element type and group meta type for
 * organizational elements. The static initializer builds a table of Handler objects. It maps each
 * candidate class to the code that fills the DTO from an object, and each receiver type to the
 * handlers that can load an object by id. Constructors fill the DTO from a candidate object, from
 * an id and type, or from an organizational element reference. The target object is resolved
 * lazily through a SoftReferenceCache that attach clears, and the typed getters cast it after
 * checking the stored type.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.base.orga.OrganisationalElementType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.workflow.ReceiverCandidate;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.ReceiverType;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.NonModifiableSednaObject;
import com.sytavia.sedna.clientimpl.services.orgaservice.OrgaServiceImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;

import de.sytavia.sst.shared.lang.ClassKeyedRegistry;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of the Receivers interface.
 */
public class ReceiversImpl extends NonModifiableSednaObject<ReceiversData> implements Receivers
{
	
	private static final long serialVersionUID = 7609234107859823741L;

	/**
	 * One handler per kind of candidate. objectType is the registry key, type is the receiver type
	 * written to the DTO, and load fetches an object by id through the session's services. The two
	 * defaults return null, which non-organizational candidates keep.
	 */
	static abstract class Handler<T extends ReceiverCandidate>
	{
		abstract Class<T> objectType();
		abstract ReceiverType type();
		OrgaElementType orgaElementType()
		{
			return null;
		}

		GroupMetaType groupMetaType()
		{
			return null;
		}

		abstract T load( SEDNASession session, String id ) throws Exception;
		
		/**
		 * Overwrites the id, receiver type and element type in the DTO. Non-organizational
		 * handlers pass their default null element type.
		 */
		void fill( final ReceiversImpl receivers, final T object )
		{
            receivers.dto.setId( object.getSednaId());
			receivers.setType( type() );
			receivers.setOrgaElementType( orgaElementType() );
		}
	}

	/**
	 * All three organizational handlers report ORGANIZATIONAL_ELEMENT, so they share one entry in
	 * handlersByReceiverType. Their differing orgaElementType values, derived from the object
	 * class, let newObject pick the matching one.
	 */
	static abstract class OrganizationalElementHandler<T extends OrganizationalElement> extends Handler<T>
	{
		@Override
		ReceiverType type()
		{
			return ReceiverType.ORGANIZATIONAL_ELEMENT;
		}

		@Override
		OrgaElementType orgaElementType()
		{
			return OrgaServiceImpl.getOrgaElementType( objectType() );
		}
	}

    /**
     * Registered with the candidate interface classes in the static block, and queried in set with
     * the runtime class of the object passed in.
     */
    private static final ClassKeyedRegistry<ReceiverCandidate, Handler> handlersByCandidateType = new ClassKeyedRegistry<>();

    /**
     * Unmodifiable once the static block finishes. ORGANIZATIONAL_ELEMENT maps to the User, Group
     * and Role handlers in that order; every other type maps to a single handler.
     */
    private static final Map<ReceiverType, Collection<Handler>> handlersByReceiverType;

	private volatile ReceiverType type;

    /**
     * Constructor.
     * 
     * @param session the session
     * @param dto the raw data object
     */
    public ReceiversImpl( final SEDNASessionBean session, final ReceiversData dto )
    {
        super( session, dto );
    }

    /**
     * Constructor.
     * 
     * @param session the session
     */
    public ReceiversImpl( final SEDNASessionBean session )
    {
        this( session, new ReceiversData() );
    }
    
    /**
     * Fills the DTO from the candidate through its handler; set throws IllegalArgumentException
     * when no handler is registered for the object's class.
     */
    public ReceiversImpl( final SEDNASessionBean session, final ReceiverCandidate object )
    {
    	this( session );
    	set( object );
    }

	/**
	 * Called to refresh the Sedna infrastructure.
	 * 
	 * @param sednaSession
	 *             the current session
	 */
	@Override
	public void attach( final SEDNASession sednaSession, final SessionCacheStrategy strategy, final Set<Integer> hash )
	{
		super.attach( sednaSession, strategy, hash );
		// Clearing the cached candidate makes the next get() load it again through the newly
		// attached session.
		object.clear();
	}
    
    /**
     * Also used by the lazy getters to write back the element type and group meta type taken from
     * a loaded element.
     */
    private void set( final ReceiverCandidate object )
    {
    	Handler h = handlersByCandidateType.get( object.getClass() );
    	if( h == null )
    		throw new IllegalArgumentException( "objects of the type \"" + object.getClass() + "\" cannot act as receiver" );
    	
    	h.fill( this, object );
    }

    /**
     * Leaves the element type and group meta type unset; getOrgaElementType and getGroupMetaType
     * fill them in on demand by loading the element.
     */
    public ReceiversImpl( final SEDNASessionBean session, final String id, final ReceiverType type )
    {
    	this( session );
        dto.setId( id );
        setType( type );
    }
    
    /**
     * Copies all four fields from the reference, so the type getters need no service lookup later.
     */
    public ReceiversImpl( final SEDNASessionBean session, final OrganizationalElementReference organizationalElementReference )
    {
    	this( session );
        dto.setId( organizationalElementReference.getId() );
        setType( ReceiverType.ORGANIZATIONAL_ELEMENT );
        setOrgaElementType( organizationalElementReference.getType() );
        setGroupMetaType( organizationalElementReference.getGroupMetaType() );
    }
    
    @Override
	public ReceiverType getType()
	{
        return SEDNAUtilsImpl.safeValueOf( ReceiverType.class, dto.getType() );
	}
    
    private void setType( final ReceiverType type )
    {
    	dto.setType( SEDNAUtilsImpl.safeValueOf( com.sytavia.sedna.base.workflow.ReceiverType.class, type ) );
    }
    
    private OrgaElementType getOrgaElementTypeInternal()
    {
    	return SEDNAUtilsImpl.safeValueOf( OrgaElementType.class, dto.getOrganizationalElementType() );
    }

    @Override
    public OrgaElementType getOrgaElementType()
    {
    	// Resolution order: a stored value is returned first. Otherwise, only for
    	// ORGANIZATIONAL_ELEMENT receivers, the element is loaded and set() writes its type into
    	// the DTO. For example, with only an id and type stored, the first call tries the User,
    	// Group and Role handlers in turn. If the user lookup succeeds, the user element type is
    	// stored and later calls return it without a lookup.
    	OrgaElementType t = getOrgaElementTypeInternal();
    	if( t != null ) return t;
    	
    	String id = getOrganizationalElementId();
    	if( id == null ) return null;
    	
    	OrganizationalElement e = getOrganizationalElement();
    	if( e != null ) set( e );
    	
    	return getOrgaElementTypeInternal();
    }
    
    private void setOrgaElementType( final OrgaElementType orgaElementType )
    {
    	dto.setOrganizationalElementType( SEDNAUtilsImpl.safeValueOf( OrganisationalElementType.class, orgaElementType ) );
    }
    
    private GroupMetaType getGroupMetaTypeInternal()
    {
    	return SEDNAUtilsImpl.safeValueOf( GroupMetaType.class, dto.getGroupMetaType() );
    }

    @Override
    public GroupMetaType getGroupMetaType()
    {
    	GroupMetaType t;
    	// The stored value wins; otherwise resolving the element type may load the element, and
    	// anything that is not a group yields null.
    	if( ( t = getGroupMetaTypeInternal() ) != null ) return t;
    	OrgaElementType orgaElementType = getOrgaElementType();
    	
    	if( orgaElementType != OrgaElementType.GROUP ) return null;
    	
    	// Checked again because loading a group inside getOrgaElementType already stored its meta
    	// type through the group handler's fill.
    	if( ( t = getGroupMetaTypeInternal() ) != null ) return t;
    	
    	OrganizationalElement e = getOrganizationalElement();
    	if( e != null )
    		set( e );

    	return getGroupMetaTypeInternal();
    }
    
    private void setGroupMetaType( final GroupMetaType groupMetaType )
    {
    	dto.setGroupMetaType( SEDNAUtilsImpl.safeValueOf( com.sytavia.sedna.base.orga.GroupMetaType.class, groupMetaType ) );
    }
    
	@Override
	public String getId()
	{
        return dto.getId();
	}
    
    /**
     * Returns the cached candidate, loading it on first use after construction or attach.
     */
    public ReceiverCandidate get()
    {
    	return object.get();
    }

    private SoftReferenceCache<ReceiverCandidate, LazyInitializationFailedException> object =
    		new SoftReferenceCache<ReceiverCandidate, LazyInitializationFailedException>()
    {

		@Override
		protected ReceiverCandidate newObject() throws LazyInitializationFailedException
		{
			try
			{
		    	String id = getId();
		    	// An empty id or an unknown type gives null without contacting any service.
		    	if( StringUtils.isEmpty( id ) ) return null;
		    	
		    	ReceiverType t = getType();
		    	if( t == null ) return null;
		    	
		    	Collection<Handler> handlers = handlersByReceiverType.get( t );

				// A receiver type with no handlers raises UnsupportedOperationException, which the
				// catch below wraps like any load failure.
				if( handlers == null ) throw new UnsupportedOperationException( "the receiver-type \"" + t +
						"\" isn't supported by the current client-frameware-implementation" );
		    	OrgaElementType orgaElementType = getOrgaElementTypeInternal();
		    	
		    	for( final Handler h: handlers )
		    	{
		    		// A stored element type restricts loading to the matching handler, so a GROUP
		    		// receiver only calls findGroup. With none stored, every handler for the type
		    		// is tried in registration order.
		    		if( orgaElementType != null && orgaElementType != h.orgaElementType() ) continue;
		    		ReceiverCandidate r = h.load( getSEDNASession(), id );
		    		// A null result means that handler found nothing for this id, so the next
		    		// handler is tried.
		    		if( r == null ) continue;
		    		return r;
		    	}

				return null;
			}
			catch( final Exception e )
			{
				// Every failure, including service exceptions thrown by load, surfaces as
				// LazyInitializationFailedException.
				throw new LazyInitializationFailedException( e );
			}
		}
	};

	static
	{
		// Builds both lookups from a single array, so handler order within each receiver type
		// follows the array order.
		Map<ReceiverType, Collection<Handler>> m = new HashMap<>();
		
		for( final Handler<?> h:
			new Handler[] {
				new Handler<AgentDefinition>()
				{

					@Override
					public Class<AgentDefinition> objectType()
					{
						return AgentDefinition.class;
					}

					@Override
					public ReceiverType type()
					{
						return ReceiverType.AGENT;
					}

					@Override
					public AgentDefinition load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getAgentExecutionService().findAgentDefinition( id );
					}
	        		
	        	},
	        		
				new Handler<ReceiverDefinition>()
				{

					@Override
					public Class<ReceiverDefinition> objectType()
					{
						return ReceiverDefinition.class;
					}

					@Override
					public ReceiverType type()
					{
						return ReceiverType.RECEIVER_DEFINITION;
					}

					@Override
					public ReceiverDefinition load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getBpmService().findReceiverDefinition( id );
					}
	        		
	        	},
	        		
				new Handler<Workbasket>()
				{

					@Override
					public Class<Workbasket> objectType()
					{
						return Workbasket.class;
					}

					@Override
					public ReceiverType type()
					{
						return ReceiverType.WORKBASKET;
					}

					@Override
					public Workbasket load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getBpmService().findWorkbasket( id );
					}
	        		
	        	},
	        		
				new OrganizationalElementHandler<User>()
				{

					@Override
					public Class<User> objectType()
					{
						return User.class;
					}

					@Override
					public User load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getOrgaService().findUser( id );
					}
	        		
	        	},
	        		
				new OrganizationalElementHandler<Group>()
				{

					@Override
					Class<Group> objectType()
					{
						return Group.class;
					}

					@Override
					public Group load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getOrgaService().findGroup( id );
					}

					@Override
					void fill( final ReceiversImpl receivers, final Group object )
					{
						super.fill( receivers, object );
						receivers.setGroupMetaType( object.getGroupMetaType() );
					}

	        	},
	        	
				new OrganizationalElementHandler<Role>()
				{

					@Override
					Class<Role> objectType()
					{
						return Role.class;
					}

					@Override
					public Role load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getOrgaService().findRole( id );
					}
	        		
	        	},
	        	
				new Handler<DMNDefinition>()
				{
					@Override
					public Class<DMNDefinition> objectType()
					{
						return DMNDefinition.class;
					}
					
					@Override
					public ReceiverType type()
					{
						return ReceiverType.DMN;
					}
					
					@Override
					public DMNDefinition load( final SEDNASession session, final String id ) throws Exception
					{
						return session.getDMNService().findDMNDefinitionById( id );
					}
	        	}
					
		})
		{
			handlersByCandidateType.register( h.objectType(), h );
			ReceiverType t = h.type();
			Collection<Handler> handlers = m.get( t );
			if( handlers == null )
			{
				handlers = new ArrayList<Handler>();
				m.put( t, handlers );
			}
			handlers.add( h );
		}
		
		// Wrapped so the shared static table cannot be changed after class initialization.
		handlersByReceiverType = Collections.unmodifiableMap( m );
	}

	@Override
	public String getAgentDefinitionId()
	{
        // Each typed id getter returns the id only when the stored type matches, and null
        // otherwise.
        return getType() == ReceiverType.AGENT ? getId() : null;
	}
	
	@Override
	public AgentDefinition getAgentDefinition()
	{
		// The cast relies on the id check above: get() is reached only for an AGENT receiver,
		// whose handlers load AgentDefinition objects. The same pattern guards the other typed
		// getters.
		return StringUtils.isEmpty( getAgentDefinitionId() ) ? null : (AgentDefinition)get();
	}

	@Override
	public String getWorkbasketId()
	{
        return getType() == ReceiverType.WORKBASKET ? getId() : null;
	}
	
	@Override
	public Workbasket getWorkbasket()
	{
		return StringUtils.isEmpty( getWorkbasketId() ) ? null : (Workbasket)get();
	}
	
	@Override
	public String getOrganizationalElementId()
	{
        return getType() == ReceiverType.ORGANIZATIONAL_ELEMENT ? getId() : null;
	}
	
	@Override
	public OrganizationalElement getOrganizationalElement()
	{
		return StringUtils.isEmpty( getOrganizationalElementId() ) ? null : (OrganizationalElement)get();
	}
	
	@Override
	public String getReceiverDefinitionId()
	{
        return getType() == ReceiverType.RECEIVER_DEFINITION ? getId() : null;
	}
	
	@Override
	public ReceiverDefinition getReceiverDefinition()
	{
		return StringUtils.isEmpty( getReceiverDefinitionId() ) ? null : (ReceiverDefinition)get();
	}
	
	
	@Override
	public String getDmnDefinitionId()
	{
        return getType() == ReceiverType.DMN ? getId() : null;
	}
	
	@Override
	public DMNDefinition getDmnDefinition()
	{
		return StringUtils.isEmpty( getDmnDefinitionId() ) ? null : (DMNDefinition)get();
	}

	@Override
	public boolean equals( final Object obj )
	{
		if( obj == this ) return true;
		// Matches any Receivers implementation by id and receiver type only; element type and
		// group meta type are ignored, as in hashCode.
		if( !( obj instanceof Receivers ) ) return false;
		Receivers other = (Receivers)obj;

		return Objects.equals( getId(), other.getId() ) &&
				Objects.equals( getType(), other.getType() );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( getId(), getType() );
	}
}
