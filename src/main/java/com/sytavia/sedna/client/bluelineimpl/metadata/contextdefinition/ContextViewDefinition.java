/*
 * Wraps an ApplicationMetaData record whose XML payload holds context definitions. The XML is
 * parsed into a ContextDefinitions collection when the object is built or refreshed, and written
 * back on save. The instance observes that collection, so any change the collection reports runs
 * checkReadOnly and throws when the object is not modifiable. The usual cycle is: construct or
 * refresh, edit through setName or the collection, then save. Save copies name and namespace into
 * the metadata, stores the serialized XML, and leaves a later refresh to clear the dirty flags.
 * The security members are stubs: rights checks return false, and getSecurityEntries and denyRight
 * throw.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.metaDataComponents.IContextDefinitions;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.security.ContextViewDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.intuitivMetaData.implementation.IntuitivMetaData;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.SednaObject;

import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A context view definition. It consists of several context definitions.
 * 
 */
@SuppressWarnings( { "deprecation", "boxing" } )
public class ContextViewDefinition implements IContextViewDefinition, ISednaObjectWrapper, Observer {

	// Used only by parse, to warn about child elements of the root that are not ContextDefinition.
	private static final Log logger = LogFactory.getLog( ContextViewDefinition.class );
	
	/** indicates if anything in this context view definition was changed after the last refresh */
	private boolean dirty;
	// Fixed by the constructor: the metadata-only constructor always sets false. When false,
	// checkReadOnly throws, which blocks setName, save and change notifications from the
	// collection.
	private boolean modifiable;
	private String id;
	// The Sedna ID of the backing metadata; getSecurityObjectID falls back to id while this is
	// null.
	private String securityObjectID;
	private String name;
	private String namespaceId;
	// Set only by refresh, through the session's metadata service, or by setFullyQualifiedName;
	// the metadata-only constructor leaves it null.
	private String fullyQualifiedName;
	// Both constructors create it as a ContextDefinitions and register this instance as its
	// observer, which the casts to ContextDefinitions elsewhere depend on.
	final private IContextDefinitions contextDefinitions;
	private ApplicationMetaData applicationMetaData;
	
	// Builds a read-only view without a session: it parses the XML directly and never computes a
	// fully qualified name.
	public ContextViewDefinition( final ApplicationMetaData metaData ) {
		this.applicationMetaData = metaData;
		this.id = metaData.getDataId();
		this.name = metaData.getName();
		this.namespaceId = metaData.getNamespaceId();
		this.securityObjectID = metaData.getSednaId();
		this.modifiable = false;
		final String xml = CsbBluelineUtils.getXMLStreamFromMetaData( metaData );
		final Document doc = IntuitivMetaData.parseDocument( xml, true );
		final Element root = doc.getDocumentElement();
		this.contextDefinitions = new ContextDefinitions( root );
		((ContextDefinitions)this.contextDefinitions).addObserver( this );
	}
	
	/**
	 * Creates a new context view definition and fills it with data from the provided application meta data object.
	 * 
	 * @param session
	 * @param appMetaData
	 * @param modifiable if <code>false</code>, any save or set operations will fail
	 */
	public ContextViewDefinition( final Session session, final ApplicationMetaData appMetaData, final boolean modifiable ) {
		this.modifiable = modifiable;
		// The collection must exist before refresh runs, because parse calls reinit on it.
		this.contextDefinitions = new ContextDefinitions();
		((ContextDefinitions)this.contextDefinitions).addObserver( this );
		refresh( session, appMetaData );
	}
	
	@Override
	public ApplicationMetaData getSednaObject() {
		return applicationMetaData;
	}
	
	@Override
	public Class<? extends SednaObject> getSednaType() {
		return ApplicationMetaData.class;
	}

	// No right is ever reported as granted here; ContextViewDefinitionCSB answers delegate-right
	// checks through the security manager.
	@Override
    public boolean hasRight( final ContextViewDefinitionRight right ) {
	    return false;
    }

	/*
	 * Nothing to do, context defs have no security	
	 * (non-Javadoc)
	 * @see com.sytavia.blueline.security.IExtSecuredObject#isUseParentRights()
	 */
	public boolean isUseParentRights() {
		return false;
	}
	
	/*
	 * Nothing to do, context defs have no security	
	 * (non-Javadoc)
	 * @see com.sytavia.blueline.security.IExtSecuredObject#setUseParentRights(boolean)
	 */
	public void setUseParentRights( boolean useParentRights ) {
	}

	// Security entries for this type are built by ContextViewDefinitionCSB from the backing
	// metadata, not by this class.
	public IExtSecurityEntries<ContextViewDefinitionRight> getSecurityEntries() {
		throw new SEDNABlueLineException( "getSecurityEntires is not implemented for ContextViewDefintion" );
	}

	@Override
	public void denyRight( final ContextViewDefinitionRight right ) {
		throw new SEDNABlueLineException( "denyRight is not implemented for ContextViewDefintion" );
	}

	/*
	 * Nothing to do, context defs have no security	
	 * (non-Javadoc)
	 * @see com.sytavia.blueline.security.IExtSecuredObject#removeRightDenial(com.sytavia.blueline.security.IBluelineRight)
	 */
	@Override
	public void removeRightDenial( ContextViewDefinitionRight right ) {
	}

	/*
	 * Nothing to do, context defs have no security	
	 * (non-Javadoc)
	 * @see com.sytavia.blueline.security.IExtSecuredObject#hasDelegateRight(com.sytavia.blueline.security.IBluelineRight)
	 */
	@Override
	public boolean hasDelegateRight( final ContextViewDefinitionRight right ) {
		return false;
	}
	
	// Called by the observed collection when it reports a change. On a read-only instance this
	// throws and rejects the edit. On a modifiable one it does nothing, because isDirty asks the
	// collection for its own state.
	@Override
	public void update(Observable o, Object arg) {
		this.checkReadOnly();
	}

	// Reloads every field from the given metadata and re-parses the XML. It then resolves the
	// fully qualified name from namespace and name, and clears both dirty flags so the freshly
	// loaded state counts as unchanged. commit calls this after save.
	protected void refresh(final Session session, final ApplicationMetaData applicationMetaData) {
		this.securityObjectID = applicationMetaData.getSednaId();
		this.applicationMetaData = applicationMetaData;
		this.id = applicationMetaData.getDataId();
		this.namespaceId = applicationMetaData.getNamespaceId();
		this.name = applicationMetaData.getName();
		parse();
		this.fullyQualifiedName = session.getMetaDataService().getFullyQualifiedName( 
				applicationMetaData.getNamespaceId(), this.getName() );
		this.dirty = false;
		if( this.contextDefinitions != null ) {
			((ContextDefinitions)this.contextDefinitions).setDirty(false);
		}
	}
	
	// Returns early only when the XML stream is empty and the metadata has no Sedna ID yet, which
	// leaves the collection untouched. An empty stream on a record that has a Sedna ID still goes
	// on to DOMUtil.getRootElement.
	private void parse() {
		String stream = CsbBluelineUtils.getXMLStreamFromMetaData( this.applicationMetaData, true );
		if( stream == null || stream.length() == 0 ) {
			if( this.applicationMetaData.getSednaId() == null ) {
				return;
			}
		}
	    Element rootElement = DOMUtil.getRootElement( stream );
	    NodeList childNodes = rootElement.getChildNodes();
	    ((ContextDefinitions)this.contextDefinitions).reinit(rootElement);
	    for ( int i = 0; i < childNodes.getLength(); ++i ) {
	    	Node node = childNodes.item(i);
	    	if( node!=null && node.getNodeType() == Node.ELEMENT_NODE ) {
	    		if( !"ContextDefinition".equals(node.getNodeName()) ) {
	    			logger.warn( "Could not parse unknown node with name: " + node.getNodeName() );
	    		}
	    	}
	    }
	    return;
	}

	// Name and namespace are copied only when they differ from the stored values. The XML is
	// always replaced. Storage and session failures are rethrown as SEDNABlueLineException. Dirty
	// flags stay set until the caller refreshes.
	protected ApplicationMetaData save() {
		this.checkReadOnly();
		if (CsbBluelineUtils.stringsDiffer(this.name, this.applicationMetaData.getName())) {
			this.applicationMetaData.setName(this.name);
		}
		if (CsbBluelineUtils.stringsDiffer(this.namespaceId, this.applicationMetaData.getNamespaceId())) {
			this.applicationMetaData.setNamespaceId(this.namespaceId);
		}
		final byte[] xml = this.getXML();
		this.applicationMetaData.setXMLData( xml );
		try {
	        this.applicationMetaData.save();
        }
        catch (ObjectStorageFailedException | InvalidSessionException e) {
        	throw new SEDNABlueLineException( e );
        }
		return applicationMetaData;
	}
	
	// Wraps the collection's XML in a ContextViewDefinition root and encodes it as UTF-8, which
	// matches the declared encoding.
	private byte[] getXML() {
		StringBuilder sb = new StringBuilder();
		sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		sb.append( "<ContextViewDefinition> " );
		sb.append( ((ContextDefinitions)this.contextDefinitions).getXML() );
		sb.append( "</ContextViewDefinition>" );
		return sb.toString().getBytes( StandardCharsets.UTF_8 );
	}
	
	/**
	 * Throws an exception if this object is not modifiable.
	 */
	protected void checkReadOnly() {
		if( !modifiable ) {
			throw new SEDNABlueLineException( "ContextViewDefinition is read only" );
		}
	}

	@Override
    public String getID() {
		return this.id;
	}

	@Override
    public String getName() {
		return this.name;
	}

	/**
	 * This operation can only be performed for modifiable context view definitions
	 */
	public void setName( String name ) {
		// The read-only check runs only when the name actually changes. Setting the same name on a
		// read-only instance therefore passes silently and does not mark the object dirty.
		if( CsbBluelineUtils.stringsDiffer( this.name, name ) ) {
			checkReadOnly();
			this.name = name;
			this.dirty = true;
		}
	}
	
	public String getNamespaceID() {
		return namespaceId;
	}

	@Override
    public String getFullyQualifiedName() {
		return this.fullyQualifiedName;
	}
	
	public IContextDefinitions getContextDefinitions() {
		return this.contextDefinitions;
	}

	@Override
    public String getSecurityObjectClassName() {
		return "ContextViewDefinitions";
	}
	
	@Override
	public String getSecurityObjectID() {
		// Prefers the metadata's Sedna ID; the data ID is used only when that is null.
		return this.securityObjectID!=null ? this.securityObjectID : this.id;
	}
	
	public String getAppMetaDataID() {
		return applicationMetaData.getSednaId();
	}
	
	public void setFullyQualifiedName( final String fullyQualifiedName ) {
		this.fullyQualifiedName = fullyQualifiedName;
	}
	
	protected boolean isModifiable() {
		return modifiable;
	}
	
	// A read-only instance is never dirty. Otherwise the object is dirty if its own flag or the
	// collection's flag is set; only when both are clear does it scan each ContextDefinition,
	// holding the collection's lock. For example, with the name unchanged, a clean collection and
	// only the third item edited, the loop returns true at index 2.
	public boolean isDirty() {
		if( !isModifiable() ) {
			return false;
		}
		if( !dirty && !((ContextDefinitions)contextDefinitions).isDirty() ) {
			synchronized (contextDefinitions) {
				for( int i=0; i<contextDefinitions.getCount(); i++ ) {
					if( ((ContextDefinition)contextDefinitions.getItem(i)).isDirty() ) {
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}
}
