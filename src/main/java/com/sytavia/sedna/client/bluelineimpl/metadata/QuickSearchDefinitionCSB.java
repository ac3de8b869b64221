/*
 * Exposes one quick search definition through IQuickSearchDefinition, and most getters pass
 * straight to the QuickSearchDefinitionWrapper. The wrapper stores only IDs and a use-all flag for
 * the result dialog and the shortcut definitions, so these are looked up through the
 * MetaDataService reached via the session. Shortcut definitions are resolved on the first call to
 * getQuickSearchShortcutDefinitions and then cached in a volatile field for later calls. The
 * session is cast to Session for every such lookup, so it must be that class.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IQuickSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IQuickSearchShortcutDefinition;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * QuickSearchDefinition implementation using CSB
 */
public class QuickSearchDefinitionCSB implements IQuickSearchDefinition, ContentRepositoryMember {

	/**
	 * Holds all stored settings of the definition; it is never null after construction.
	 */
	private QuickSearchDefinitionWrapper internalObject;
	/**
	 * Used to build the fully qualified name and, cast to Session, to reach the MetaDataService.
	 */
	private ISession session;
	
	/**
	 * Lazy cache: null means not yet loaded, and an empty array means loaded with no match. It is
	 * volatile so that the unsynchronized read in the getter sees the finished array.
	 */
	private volatile IQuickSearchShortcutDefinition[] quickSearchShortcutDefinitions;
	
	protected QuickSearchDefinitionCSB(ISession session, QuickSearchDefinitionWrapper internalObj) {
		// Both checks fail fast, so the delegating getters below need no null guards.
		if(session == null) throw new SEDNAMetaDataException("Inavlid parameter: session is null");
		if(internalObj == null) throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
		
		this.session = session;
		this.internalObject = internalObj;
	}
	
	public String getSecurityObjectClassName() {
		return this.internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return this.internalObject.getSecurityObjectID();
	}

	@Override
	public String getName() {
		return this.internalObject.getName();
	}

	@Override
	public String getID() {
		return this.internalObject.getID();
	}

	@Override
	public String getFullyQualifiedName() {
		// The wrapper joins its namespace ID with its name through the session's MetaDataService.
		return this.internalObject.getFullyQualifiedName(this.session);
	}

	public String[] getDatabaseIDs() {
		return this.internalObject.getDatabaseIDs();
	}

	public int getHitLimit() {
		return this.internalObject.getHitLimit();
	}

	public int getTimeLimit() {
		return this.internalObject.getTimeLimit();
	}

	public Date getQueryFrom() {
		return this.internalObject.getQueryFrom();
	}

	public Date getQueryTo() {
		return this.internalObject.getQueryTo();
	}

	public int getSearchRange() {
		return this.internalObject.getSearchRange();
	}

	public int getSearchUnit() {
		return this.internalObject.getSearchUnit();
	}

	public IResultDlg getResultDlg() {
		String id = this.internalObject.getResultDlgID();
		// When no result dialog is configured, null is returned without asking the service.
		if(id == null) return null;
		return ((Session)this.session).getMetaDataService().getResultDialog(id);
	}

	public boolean isStartRangeOpen() {
		return this.internalObject.isStartRangeOpen();
	}

	public boolean isEndRangeOpen() {
		return this.internalObject.isEndRangeOpen();
	}

	public String[] getClassIDs() {
		return this.internalObject.getClassIDs();
	}

	public int getHitLimitThreshold() {
		return this.internalObject.getHitLimitThreshold();
	}

	public int getMaxHits() {
		return this.internalObject.getMaxHits();
	}
	
	/**
	 * Loads the quick search shortcut definitions, either all of them or those referenced by ID
	 */
	private synchronized void initQuickSearchShortcutDefinitions() {
		// Checked again under the lock, so two threads that both passed the getter's check still
		// load only once.
		if(this.quickSearchShortcutDefinitions == null) {
			// With the use-all flag set, the ID list is ignored and the service's full set is
			// taken as it is.
			if(this.isUseAllQuickSearchShortcutDefinitions()) {
				this.quickSearchShortcutDefinitions = ((Session)this.session).getMetaDataService().getQuickSearchShortcutDefinitions();			
			} else {
				String ids[] = this.internalObject.getQuickSearchShortcutDefinitionIDs();
				List<IQuickSearchShortcutDefinition> qssds = new ArrayList<>();
				for(int i = 0; i < ids.length; i++) {
					String id = ids[i];
					// Null IDs, and IDs the service cannot resolve, are skipped, so the result can
					// be shorter than the ID array. For example, IDs {a, null, b} with b unknown
					// give a one-element array.
					if(id != null) {
						IQuickSearchShortcutDefinition qssd = ((Session)this.session).getMetaDataService().getQuickSearchShortcutDefinition(id);
						if(qssd != null) qssds.add(qssd);
					}
				}
				
				// Sized to the resolved definitions only; the size is zero when none resolved,
				// which still yields a non-null empty array.
				IQuickSearchShortcutDefinition[] loaded = new IQuickSearchShortcutDefinition[qssds.size()];
				
				if(!qssds.isEmpty()) {
					qssds.toArray(loaded);
				}
				// Assigned only after the array is filled, so the volatile write publishes a
				// complete result.
				this.quickSearchShortcutDefinitions = loaded;
			}
		}
	}
	
	public IQuickSearchShortcutDefinition[] getQuickSearchShortcutDefinitions() {
		// A cheap check first; only callers that arrive before the cache is filled enter the
		// synchronized loader.
		if(this.quickSearchShortcutDefinitions == null) this.initQuickSearchShortcutDefinitions();
		return this.quickSearchShortcutDefinitions;
	}

	public boolean isUseAllQuickSearchShortcutDefinitions() {
		return this.internalObject.isUseAllQuickSearchShortcutDefinitions();
	}

	public int getUserMaxHits() {
		return this.internalObject.getUserMaxHits();
	}

	public String getExternalDatabaseView() {
		return this.internalObject.getExternalDatabaseView();
	}

	@Override
	public String getContentRepositoryID() {
		return this.internalObject.getContentRepositoryID();
	}

}
