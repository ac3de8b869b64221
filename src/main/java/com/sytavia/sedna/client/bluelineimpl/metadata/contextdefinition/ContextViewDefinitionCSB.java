/*
 * A client-facing wrapper that delegates most IContextViewDefinition calls to a
 * ContextViewDefinition, and adds security entries, permission checks and commit.
 * getModifiableCopy reloads the stored metadata into a modifiable definition and links the new
 * wrapper back to the instance it came from. commit on such a copy saves and refreshes the
 * definition, then points the original wrapper at it. A wrapper with no original is instead
 * registered with the session's metadata service. Security entries are created lazily and saved
 * separately from the definition.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IContextDefinitions;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.security.ContextViewDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.metadata.ContentRepositoryMember;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.List;

public class ContextViewDefinitionCSB extends BluelineObject implements IContextViewDefinition, 
ContentRepositoryMember {
	
	/**
	 * Not final, because commit on a modifiable copy replaces this field in the original wrapper.
	 */
	private ContextViewDefinition contextViewDefinition;
	/**
	 * Null unless this wrapper was produced by getModifiableCopy.
	 */
	private ContextViewDefinitionCSB originalContextViewDefinition;
	/**
	 * Created on first request. commit nulls it in the original wrapper, so the next request
	 * rebuilds it from stored data.
	 */
	private ContextViewDefinitionSecurityEntries securityEntries;
	
	/**
	 * @param session
	 * @param ctxtViewDefinition
	 */
	public ContextViewDefinitionCSB( final ISession session, final ContextViewDefinition ctxtViewDefinition ) {
		this( session, ctxtViewDefinition, null );
	}
	
	/**
	 * Some updates need to be applied to the original object. This is done by {@link #commit()}.
	 * 
	 * @param originalContextViewDefinition
	 * @param contextViewDefinition
	 */
	public ContextViewDefinitionCSB( final ISession session, final ContextViewDefinition contextViewDefinition,
			final ContextViewDefinitionCSB originalContextViewDefinition ) {
		super(session);
		this.contextViewDefinition = contextViewDefinition;
		this.originalContextViewDefinition = originalContextViewDefinition;
	}
	
	@Override
	public String getContentRepositoryID() {
		// This wrapper reports no content repository.
		return null;
	}

	@Override
	public String getID() {
		return this.contextViewDefinition.getID();
	}

	@Override
	public String getName() {
		return this.contextViewDefinition.getName();
	}

	public void setName( final String name ) {
		this.contextViewDefinition.setName(name);
	}

	public String getNamespaceID() {
		return this.contextViewDefinition.getNamespaceID();
	}

	@Override
	public String getFullyQualifiedName() {
		return this.contextViewDefinition.getFullyQualifiedName();
	}

	public IContextDefinitions getContextDefinitions() {
		return this.contextViewDefinition.getContextDefinitions();
	}

	@Override
	public String getSecurityObjectClassName() {
		return this.contextViewDefinition.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return this.contextViewDefinition.getSecurityObjectID();
	}
	
	@Override
	public boolean hasRight(final ContextViewDefinitionRight right) {
		// Always false here; only hasDelegateRight queries the security manager.
		return false;
	}

	public boolean isUseParentRights() {
		return this.contextViewDefinition.isUseParentRights();
	}

	public void setUseParentRights(final boolean useParentRights) {
		this.contextViewDefinition.setUseParentRights(useParentRights);
	}

	public IExtSecurityEntries<ContextViewDefinitionRight> getSecurityEntries() {
		// The entries are read-only exactly when the wrapped definition is not modifiable.
		if( securityEntries==null ) {
			this.securityEntries = new ContextViewDefinitionSecurityEntries( session, this.contextViewDefinition, !this.contextViewDefinition.isModifiable() );
		}
		return this.securityEntries;
	}

	@Override
	public void denyRight(final ContextViewDefinitionRight right) {
		this.contextViewDefinition.denyRight(right);
	}

	@Override
	public void removeRightDenial(final ContextViewDefinitionRight right) {
		this.contextViewDefinition.removeRightDenial(right);
	}

	@Override
	public boolean hasDelegateRight(final ContextViewDefinitionRight right) {
		// Translates the right to its index through the session's context-view right mapper and
		// asks the server's security manager about this wrapper.
		long rightIndex = this.session.getContextViewDefinitionRightMapper().getRightIndex(right);
		return ((com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) this.session.getDocumentServer().getSecurityManager()).hasRight(this.session, this, rightIndex, false, true );
	}
	
	/**
	 * Returns <code>true</code> if any changes were applied to this context view definition.
	 */
	public boolean isDirty() {
		// Security entries that were never requested cannot be dirty, so only the definition
		// counts until getSecurityEntries is called.
		return this.contextViewDefinition.isDirty() ||
			this.securityEntries!=null && this.securityEntries.isDirty();
	}
	
    public IContextViewDefinition getModifiableCopy(ISession session) {
		// Requires right index 1 on this object for the session user, then loads
		// CONTEXT_VIEW_DEFINITION metadata by this ID. More than one match is treated as an
		// internal error, and no match means the definition was deleted.
		SednaUtil.checkSession( session );
		if( !session.getDocumentServer().getSecurityManager().hasRight( session, this, 1L ) ) {
			throw new SEDNABlueLineException("User \"" + session.getUser().getLogin() + "\" is not entitled to modify the context view definition \"" + this.getName() + "\"");
		}
		List<ApplicationMetaData> metaData = ((Session)session).getMetaDataService().getMetaData(MetaDataTypeDef.CONTEXT_VIEW_DEFINITION, this.getID(), null, false, null);
		if (metaData != null && !metaData.isEmpty()) {
			if (metaData.size() > 1) {
				throw new SEDNABlueLineException("Internal error: Found " + metaData.size() + " string matrices with ID \"" + this.getID() + "\"");
			}
			final ApplicationMetaData appMetaData = metaData.get(0);
			// The true flag makes the reloaded definition modifiable, and this wrapper becomes the
			// original that commit updates.
			final ContextViewDefinition newCtxtViewDef = new ContextViewDefinition( (Session) session, appMetaData, true);
			return new ContextViewDefinitionCSB( session, newCtxtViewDef, this );
		}
    	throw new SEDNABlueLineException("Context view definition with ID \"" + this.getID() + "\" does no longer exist");
	}

	public void commit() {
		// The read-only check runs first, so calling commit on a non-modifiable wrapper throws
		// before the server version is checked.
		this.contextViewDefinition.checkReadOnly();
		boolean openTransaction = false;
		if( session.compareServerVersionTo(4,1,0) < 0 ) {
			throw new SEDNABlueLineException( "Saving context view definitions is not supported for this server version. Use Doxis4 CSB V04.1 or higher." );
		}
		// A transaction is opened only when both the definition and the security entries are
		// dirty. For example, a rename alone is saved without a transaction.
		if( contextViewDefinition.isDirty() && securityEntries!=null && securityEntries.isDirty() ) {
			session.getDocumentServer().beginTransaction(session);
			openTransaction = true;
		}
		try {
			if( contextViewDefinition.isDirty() ) {
				// commit context view definition (including context defs)
				final ApplicationMetaData appMetaData = this.contextViewDefinition.save();
				// refresh the object from the saved data
				this.contextViewDefinition.refresh( session, appMetaData );
				// The original wrapper now shares the saved and refreshed definition object.
				if( originalContextViewDefinition != null ) {
					// update source object
					originalContextViewDefinition.contextViewDefinition = contextViewDefinition;
				}
				else {
					session.getMetaDataService().insertContextViewDefinition(this);
				}
			}
			// commit security entries
			if( this.securityEntries != null && this.securityEntries.isDirty() ) {
				this.securityEntries.save();
			}
			// The original's security entries are dropped even when nothing was saved in this
			// commit.
			if( this.originalContextViewDefinition != null ) {
				originalContextViewDefinition.securityEntries = null;
			}
			
			// The flag is cleared after a successful commit so the finally block does not roll
			// back. Any exception before this point leaves it set and triggers a rollback.
			if( openTransaction ) {
				session.getDocumentServer().commitTransaction(session);
				openTransaction = false;
			}
		}
		finally {
			if( openTransaction ) {
	    		session.getDocumentServer().rollbackTransaction(session);
			}
		}
	}
}
