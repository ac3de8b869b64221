/*
 * Exposes one quick search shortcut definition through IQuickSearchShortcutDefinition, and most
 * getters pass straight to a QuickSearchShortcutDefinitionInternal. The session is needed for
 * three values. The first is the fully qualified name. The second is the result dialog, resolved
 * from its ID through the MetaDataService. The third is the descriptor, resolved from its ID
 * through the document server. Nothing is cached here, so each getDescriptor or getResultDlg call
 * does a fresh lookup. The stored session is cast to both Session and IInternalSession, so it must
 * implement both for those lookups.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IQuickSearchShortcutDefinition;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.serac.bluelineimpl.interfaces.IInternalSession;

import java.util.Date;

import org.apache.commons.logging.LogFactory;

/**
 * Implementation of IQuickSearchShortcutDefinition using CSB
 */
public class QuickSearchShortcutDefinitionCSB implements IQuickSearchShortcutDefinition, ContentRepositoryMember {

	/**
	 * Set once in the constructor together with the session, and never null afterwards.
	 */
	private QuickSearchShortcutDefinitionInternal internalObject;
	private ISession session;
	
	protected QuickSearchShortcutDefinitionCSB(ISession session, QuickSearchShortcutDefinitionInternal internalObj) {
		// Fails fast, so every delegating getter can rely on non-null fields.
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
		return this.internalObject.getFullyQualifiedName(this.session);
	}

	/**
	 * Looks the descriptor up by ID, falling back to the internal descriptors.
	 */
	public IDescriptor getDescriptor() {
		// A null descriptor ID means none is configured, and null is returned without calling the
		// document server.
		String descriptorId = this.internalObject.getDescriptorID();
		if(descriptorId != null) {
			try {
				// The regular lookup by ID is tried first.
				IDescriptor descriptor = ((IInternalSession) session).getDocumentServer().getDescriptor(descriptorId, session);
				if(descriptor == null) {
					// If the regular lookup finds nothing, the internal descriptors are tried
					// next; the result can still be null.
					descriptor = ((IInternalSession) session).getDocumentServer().getInternalDescriptor(session, descriptorId); 
				}
				return descriptor;
			} catch (BlueLineException e) {
				// The failure is logged together with the ID and then thrown again as an unchecked
				// SEDNAMetaDataException.
				LogFactory.getLog(QuickSearchShortcutDefinitionCSB.class).error("Couldn't load descriptor for descriptor-ID \"" + descriptorId + "\"", e);
				throw new SEDNAMetaDataException(e);
			}
		}
		return null;
	}

	public String getDescriptorID() {
		return this.internalObject.getDescriptorID();
	}

	public String getOperator() {
		return this.internalObject.getOperator();
	}

	public boolean isPartialMatching() {
		return this.internalObject.isPartialMatching();
	}

	public String getShortcut() {
		return this.internalObject.getShortcut();
	}

	public String getToolTipText(ISession session) {
		// Uses the session passed in, not the stored one.
		return this.internalObject.getToolTipText(session);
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
		// When no result dialog is configured, null is returned without a service call.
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

	public boolean isUseDefaultClassIDs() {
		return this.internalObject.isUseDefaultClassIDs();		
	}

	public boolean isShowProposals() {
		return this.internalObject.isShowProposals();	
	}

	public int getProposalFilter() {
		return this.internalObject.getProposalFilter();
	}

	public int getHitLimitThreshold() {
		return this.internalObject.getHitLimitThreshold();
	}

	public int getMaxHits() {
		return this.internalObject.getMaxHits();
	}

	public boolean isUseDefaultLimits() {
		return this.internalObject.isUseDefaultLimits();	
	}

	public String getDisplayString(ISession session) {
		// Like the tooltip text, this is built with the caller's session rather than the stored
		// one.
		return this.internalObject.getDisplayString(session);	
	}

	public int getUserMaxHits() {
		return this.internalObject.getUserMaxHits();	
	}

	public int getMinimumInputLength() {
		return this.internalObject.getMinimumInputLength();
	}

	public int getMinimumProposalFilterLength() {
		return this.internalObject.getMinimumProposalFilterLength();
	}

	@Override
	public String getContentRepositoryID() {
		return this.internalObject.getContentRepositoryID();
	}

	public String getClusterExpression() {
		return this.internalObject.getClusterExpression();
	}

	public String getExternalDatabaseView() {
		return this.internalObject.getExternalDatabaseView();
	}

	public String getFacetSearchDefinitionID() {
		return this.internalObject.getFacetSearchDefinitionID();
	}

}
