/*
 * Describes a query for documents that reference other documents, attached to one folder node:
 * which databases to search, an SQL statement, the document and query types, a document id, two
 * optional flags and a list of node ids. Every property is read from and written to the client
 * data object that NodeQueryDefinition provides, so this class keeps no state of its own. Each
 * setter calls validateSettingClientData before it stores the value, so that check runs before any
 * write and can stop it. The two constructors take the node either as an INode or as a FolderNode
 * and pass both straight to the superclass.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.IReferencedDocsQueryDefinition;
import com.sytavia.sedna.client.model.FolderNode;

import de.serac.bluelineimpl.interfaces.IInternalQueryDefinitionBase;

import java.util.List;
import java.util.Optional;

/**
 * All getters and setters delegate one to one to the same-named client data property, so a value
 * set here is what the next getter returns.
 */
public class ReferencedDocsQueryDefinition extends NodeQueryDefinition implements IReferencedDocsQueryDefinition, IInternalQueryDefinitionBase {

	public ReferencedDocsQueryDefinition(ISession sednaSession, INode node) {
		super(sednaSession, node);
	}

	public ReferencedDocsQueryDefinition(ISession sednaSession, FolderNode node) {
		super(sednaSession, node);
	}

	@Override
	public List<String> getReferencingDatabases() {
		return getClientData().getReferencingQueryDatabases();
	}

	@Override
	public void setReferencingDatabases(List<String> databaseIds) {
		// The check comes first, so if it throws, the client data keeps its previous databases.
		validateSettingClientData();
		getClientData().setReferencingDatabases(databaseIds);
	}

	@Override
	public String getReferencingSQLStatement() {
		return getClientData().getReferencingSQLStatement();
	}

	@Override
	public void setReferencingSQLStatement(String referencingSQLStatement) {
		validateSettingClientData();
		getClientData().setReferencingSQLStatement(referencingSQLStatement);
	}

	@Override
	public ReferencingDocumentType getReferencingDocumentType() {
		return getClientData().getReferencingDocumentType();
	}

	@Override
	public void setReferencingDocumentType(ReferencingDocumentType referencingDocumentType) {
		validateSettingClientData();
		getClientData().setReferencingDocumentType(referencingDocumentType);
	}

	@Override
	public ReferencingQueryType getReferencingQueryType() {
		return getClientData().getReferencingQueryType();
	}

	@Override
	public void setReferencingQueryType(ReferencingQueryType referencingQueryType) {
		validateSettingClientData();
		getClientData().setReferencingQueryType(referencingQueryType);
	}

	@Override
	public String getReferencingDocumentId() {
		return getClientData().getReferencingDocumentId();
	}

	@Override
	public void setReferencingDocumentId(String referencingDocumentId) {
		validateSettingClientData();
		getClientData().setReferencingDocumentId(referencingDocumentId);
	}

	@Override
	public Optional<Boolean> isSearchAllReferencedDatabases() {
		return getClientData().isSearchAllReferencedDatabases();
	}

	@Override
	public void setSearchAllReferencedDatabases(Boolean searchAllReferencedDatabases) {
		// Takes a boxed Boolean, so a caller can pass null and have it stored as it is.
		validateSettingClientData();
		getClientData().setSearchAllReferencedDatabases(searchAllReferencedDatabases);
	}

	@Override
	public Optional<Boolean> isReferencingSpecifiedVersionOnly() {
		return getClientData().isReferencingSpecifiedVersionOnly();
	}

	@Override
	public void setReferencingSpecifiedVersionOnly(Boolean referencingSpecifiedVersionOnly) {
		validateSettingClientData();
		getClientData().setReferencingSpecifiedVersionOnly(referencingSpecifiedVersionOnly);
	}

	@Override
	public List<String> getReferencingNodeIds() {
		return getClientData().getReferencingNodeIds();
	}

	@Override
	public void setReferencingNodeIds(List<String> referencingNodeIds) {
		validateSettingClientData();
		getClientData().setReferencingNodeIds(referencingNodeIds);
	}

}
