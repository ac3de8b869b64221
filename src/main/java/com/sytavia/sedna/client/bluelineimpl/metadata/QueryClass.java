/*
 * Wraps a parsed query class definition (QueryClassInternal) for one session: most getters forward
 * to it, and the class adds query dialogs built on first use. On first demand, retrieveDialogs
 * turns each DialogReference into a QueryDlg. For each one it asks the session's metadata service
 * for the dialog definition and, when a result dialog ID is present, the result dialog. The
 * finished array is published once to a volatile field under the object's lock, so concurrent
 * readers see either null or the whole array. A reference whose definition is not found leaves a
 * null slot, so callers walking the dialogs must expect nulls.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalQueryClass;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryClass extends BluelineObject implements IInternalQueryClass, ContentRepositoryMember, CacheableObject {
	private static final Log log = LogFactory.getLog(QueryClass.class);
	/**
	 * Never null: the constructor rejects a null definition. All metadata except the dialogs comes
	 * from here.
	 */
	private QueryClassInternal qci;
	/**
	 * Null until retrieveDialogs completes. The field is volatile so the unlocked null checks in
	 * the getters see a fully built array.
	 */
	private volatile IQueryDlg[] queryDialogs;

	public QueryClass(ISession session, QueryClassInternal qci) {
		super(session);
		// The check can only run after super(session), because that call must come first in the
		// constructor.
		if ((session == null) || (qci == null)) {
			throw new SEDNABlueLineException("Internal error: Invalid parameters");
		}

		this.qci = qci;
	}

	@Override
	public String getSecurityObjectClassName() {
		return qci.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return qci.getSecurityObjectID();
	}

	@Override
	public String getContentRepositoryID() {
		return qci.getContentRepositoryID();
	}

	@Override
	public String getName() {
		return qci.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		return qci.getFullyQualifiedName(session);
	}

	@Override
	public String getID() {
		return qci.getID();
	}

	@Override
	public IQueryDlg[] getQueryDlgs() {
		// Unlocked fast path. retrieveDialogs repeats the null check under the lock, so two racing
		// callers build the array only once.
		if (queryDialogs == null) {
			retrieveDialogs();
		}
		return queryDialogs;
	}

	@Override
	public IQueryDlg getQueryDlg(String type) {
		if (queryDialogs == null) {
			retrieveDialogs();
		}

		// Linear scan in which the first dialog with an equal type wins. Null slots (unresolved
		// dialogs) and dialogs without a type are skipped. A null argument never matches, so it
		// yields null.
		for (int i = 0; i < queryDialogs.length; i++) {
			if ((queryDialogs[i] != null) && (queryDialogs[i].getType() != null) && (queryDialogs[i].getType().equals(type))) {
				return queryDialogs[i];
			}
		}
		return null;
	}

	@Override
	public String getSystemID() {
		return (qci.getSystemID(session));
	}

	@Override
	public boolean isRetentionStateActiveEnabled() {
		return qci.isRetentionStateActiveEnabled();
	}

	@Override
	public boolean isRetentionStateRemovedEnabled() {
		return qci.isRetentionStateRemovedEnabled();
	}

	@Override
	public String getDisplayString() {
		return qci.getDisplayString(session);
	}

	/**
	 * Uses the session passed in rather than the one this object was built with.
	 */
	@Override
	public String getDisplayString(ISession session) {
		return qci.getDisplayString(session);
	}

	@Override
	public String getInternalID() {
		return qci.getInternalID();
	}

	@Override
	public int getRetentionState() {
		return qci.getRetentionState();
	}

	/**
	 * Synchronized with a second null check inside, so only one thread builds the dialogs. A
	 * thread that waited on the lock returns without doing the work again.
	 */
	private synchronized void retrieveDialogs() {
		if (queryDialogs == null) {
			DialogReference[] qdds = qci.getQueryDialogReferences();
			// The array has the same length and order as the references, which keeps indices
			// aligned with getQueryDlgTypes.
			QueryDlg[] dlgs = new QueryDlg[qdds.length];
			try {
				for (int i = 0; i < qdds.length; i++) {
					DialogReference qdd = qdds[i];
					IResultDlg resultDlg = null;
					// The result dialog is optional. Without an ID the QueryDlg gets a null result
					// dialog.
					if (qdd.getResultDialogID() != null) {
						resultDlg = session.getMetaDataService().getResultDialog(qdd.getResultDialogID());
					}
					QueryDlgInternal qdi = session.getMetaDataService().getQueryDlgInternal(session, qdd.getID());
					// A missing definition is not fatal. The slot stays null and a warning names
					// the dialog ID, the class ID and the type.
					if (qdi != null) {
						dlgs[i] = new QueryDlg(session, this, qdd.getType(), qdi, resultDlg);
					} else {
						dlgs[i] = null;
						log.warn("Dialog with ID \"" + qdd.getID() + "\" in query class \"" + getID() + "\" not found. (Type: " + qdd.getType());
					}
				}
				// Assigned only after every reference has been handled. If any lookup throws, the
				// field stays null and the next call tries again.
				queryDialogs = dlgs;
			} catch (MetaDataException mde) {
				throw mde;
			} catch (Exception e) {
				throw new SEDNAMetaDataException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "IQueryClass: " + getName();
	}

	@Override
	public String[] getQueryDlgTypes() {
		// Once dialogs are built, types come from the QueryDlg objects, so unresolved dialogs
		// report null. Before that they come straight from the references, which avoids any
		// lookup. Example: references of types A and B where B's definition is missing give [A, B]
		// before the build and [A, null] after it.
		if (queryDialogs != null) {
			String[] rc = new String[queryDialogs.length];
			for (int i = 0; i < queryDialogs.length; i++) {
				rc[i] = queryDialogs[i] != null ? queryDialogs[i].getType() : null;
			}

			return rc;
		}
		DialogReference[] drs = qci.getQueryDialogReferences();
		String[] rc = new String[drs.length];
		for (int i = 0; i < drs.length; i++) {
			rc[i] = drs[i] != null ? drs[i].getType() : null;
		}

		return rc;
	}

	public Date getModificationDate() {
		return qci.getModificationDate();
	}

	public String getIconID() {
		return qci.getIconID();
	}

	public String getParentCategoryID() {
		return qci.getParentID();
	}

	/**
	 * An empty template ID is normalized to null. For example, "" returns null and "x" returns
	 * "x".
	 */
	public String getDefaultSubjectNotificationTemplateID() {
		String templateID = null;
		String value = qci.getDefaultSubjectNotificationTemplateID();
		if ((value != null) && !value.isEmpty()) {
			templateID = value;
		}
		return templateID;
	}

	public String getDefaultBodyNotificationTemplateID() {
		String templateID = null;
		String value = qci.getDefaultBodyNotificationTemplateID();
		if ((value != null) && !value.isEmpty()) {
			templateID = value;
		}
		return templateID;
	}

}
