/*
 * Extends the node query definition with two workflow settings, a document type and an
 * include-copies flag, and keeps them in step with the server-side QueryDefinition. Setters record
 * the prior values through backup() before changing anything and then mark the definition dirty,
 * so rollback() can restore them. update() copies values in from the server model and save()
 * writes them back out. The document type maps to the query type: PROCESS_INSTANCE to PROCESS,
 * WORKITEM to WORKITEM.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMWFDocumentType;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.IWFQueryDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryType;

import de.serac.bluelineimpl.interfaces.IInternalQueryDefinitionBase;

public class WFQueryDefinition extends NodeQueryDefinition implements IWFQueryDefinition, IInternalQueryDefinitionBase {

	private FMWFDocumentType documentType = null;
	private boolean includeCopies = false;

	private WFQueryDefinition backup;

	public WFQueryDefinition(ISession sednaSession, INode node) {
		super(sednaSession, node);
	}

	public WFQueryDefinition(ISession sednaSession, FolderNode node) {
		super(sednaSession, node);
	}

	public FMWFDocumentType getDocumentType() {
	    return documentType;
	}

	public void setDocumentType(FMWFDocumentType docType) {
	    // Assigning the current value returns early, so no backup is taken and the definition is
	    // not marked dirty.
	    if(documentType == docType) {
	        return;
	    }

	    backup();

	    documentType = docType;
	    setDirty();
	}

	public boolean getIncludeCopies() {
	    return includeCopies;
	}

	public void setIncludeCopies(boolean includeCopies) {
	    if(this.includeCopies == includeCopies) {
	        return;
	    }

	    backup();

	    this.includeCopies = includeCopies;
	    setDirty();
	}

	@Override
	public void update(QueryDefinition sednaQueryDefinition) {
		super.update(sednaQueryDefinition);
		includeCopies = sednaQueryDefinition.isIncludeCopies();

		// workflow document type derived from the query type
		QueryType queryType = sednaQueryDefinition.getQueryType();
		// A null query type, or one other than PROCESS or WORKITEM, leaves documentType at
		// whatever it held before.
		if (queryType != null) {
			if (QueryType.PROCESS.equals(queryType)) {
				documentType = FMWFDocumentType.PROCESS_INSTANCE;
			} else if(QueryType.WORKITEM.equals(queryType)) {
				documentType = FMWFDocumentType.WORKITEM;
			}
		}
	}

	@Override
	public QueryDefinition save(boolean isGlobalNode) {
		QueryDefinition savedQueryDefinition = super.save(isGlobalNode);
		savedQueryDefinition.setIncludeCopies(includeCopies);

		QueryType newQueryType = parseDocumentType(documentType);
		if(newQueryType != null) {
			// update query type
			if(savedQueryDefinition.getQueryType() != null && savedQueryDefinition.getQueryType() !=  newQueryType) {
				savedQueryDefinition.setQueryType(newQueryType);
			}
		}

		return savedQueryDefinition;
	}

	private QueryType parseDocumentType(FMWFDocumentType documentType) {
		if(documentType == null)
			return null;

		if (FMWFDocumentType.PROCESS_INSTANCE.equals(documentType)) {
			return QueryType.PROCESS;

		} else if(FMWFDocumentType.WORKITEM.equals(documentType)) {
			return QueryType.WORKITEM;
		}

		return null;
	}

	@Override
	public void rollback() {

		// Only a dirty definition has anything to restore; if no backup was ever created, neither
		// the superclass state nor the workflow fields are touched.
		if(!isDirty()) {
			return;
		}

		if(backup != null) {
			super.rollback();
			documentType = backup.documentType;
			includeCopies = backup.includeCopies;
		}
	}

	@Override
	public void backup() {
		// The changed flag is set on every call, even when the dirty check below returns early.
		changed = true;

		// do nothing if node is already dirty
		if (dirty) {
			return;
		}

		// The backup copy is created lazily once and then reused, built from whichever of node or
		// sednaNode this definition holds; since dirty definitions skip this step, it keeps the
		// values from before the first edit.
		if(backup == null) {
			backup = node == null ? new WFQueryDefinition(session, sednaNode) : new WFQueryDefinition(session, node);
		}

		backup.documentType = documentType;
		backup.includeCopies = includeCopies;

		super.backup();
	}
}
