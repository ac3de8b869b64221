/*
 * Exposes a query definition's referencing-query settings (referencing databases, SQL statement,
 * document and query type, document id, node ids, search flags and external database view) as
 * typed getters and setters. No state is held here: every value lives in the client data inherited
 * from NodeQueryDefinition and reached through getClientData(). Each getter reads straight
 * through. Each setter except setExternalDatabaseView first calls validateSettingClientData and
 * only then writes, so a failing check stops the write.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import com.sytavia.foldermanager.IItaQueryDefinition;
import com.sytavia.foldermanager.INode;
import com.sytavia.sedna.client.model.FolderNode;

import de.serac.bluelineimpl.interfaces.IInternalQueryDefinitionBase;

import java.util.List;
import java.util.Optional;

public class ItaQueryDefinition extends NodeQueryDefinition implements IItaQueryDefinition, IInternalQueryDefinitionBase {
    /**
     * Passes the session and an INode to the superclass unchanged.
     */
    public ItaQueryDefinition(ISession sednaSession, INode node) {
        super(sednaSession, node);
    }

    /**
     * Same as the INode constructor, but starts from a FolderNode.
     */
    public ItaQueryDefinition(ISession sednaSession, FolderNode node) {
        super(sednaSession, node);
    }

    public List<String> getReferencingDatabases() {
        return getClientData().getReferencingQueryDatabases();
    }

    public void setReferencingDatabases(List<String> databaseIds) {
        // The check runs before the write, so client data is left untouched if the check throws.
        validateSettingClientData();
        getClientData().setReferencingDatabases(databaseIds);
    }

    public String getReferencingSQLStatement() {
        return getClientData().getReferencingSQLStatement();
    }

    public void setReferencingSQLStatement(String referencingSQLStatement) {
        validateSettingClientData();
        getClientData().setReferencingSQLStatement(referencingSQLStatement);
    }

    public ReferencingDocumentType getReferencingDocumentType() {
        return getClientData().getReferencingDocumentType();
    }

    public void setReferencingDocumentType(ReferencingDocumentType referencingDocumentType) {
        validateSettingClientData();
        getClientData().setReferencingDocumentType(referencingDocumentType);
    }

    public ReferencingQueryType getReferencingQueryType() {
        return getClientData().getReferencingQueryType();
    }

    public void setReferencingQueryType(ReferencingQueryType referencingQueryType) {
        validateSettingClientData();
        getClientData().setReferencingQueryType(referencingQueryType);
    }

    public String getReferencingDocumentId() {
        return getClientData().getReferencingDocumentId();
    }

    public void setReferencingDocumentId(String referencingDocumentId) {
        validateSettingClientData();
        getClientData().setReferencingDocumentId(referencingDocumentId);
    }

    /**
     * Returns an Optional rather than a plain boolean, unlike isSearchInFolder, because the client
     * data reports this flag that way.
     */
    public Optional<Boolean> isSearchAllReferencedDatabases() {
        return getClientData().isSearchAllReferencedDatabases();
    }

    /**
     * Takes a boxed Boolean, matching the Optional shape of the getter.
     */
    public void setSearchAllReferencedDatabases(Boolean searchAllReferencedDatabases) {
        validateSettingClientData();
        getClientData().setSearchAllReferencedDatabases(searchAllReferencedDatabases);
    }

    public Optional<Boolean> isReferencingSpecifiedVersionOnly() {
        return getClientData().isReferencingSpecifiedVersionOnly();
    }

    public void setReferencingSpecifiedVersionOnly(Boolean referencingSpecifiedVersionOnly) {
        validateSettingClientData();
        getClientData().setReferencingSpecifiedVersionOnly(referencingSpecifiedVersionOnly);
    }

    public List<String> getReferencingNodeIds() {
        return getClientData().getReferencingNodeIds();
    }

    public void setReferencingNodeIds(List<String> referencingNodeIds) {
        validateSettingClientData();
        getClientData().setReferencingNodeIds(referencingNodeIds);
    }

    public boolean isSearchInFolder() {
        return getClientData().isSearchInFolder();
    }

    public void setSearchInFolder(boolean searchInFolder) {
        validateSettingClientData();
        getClientData().setSearchInFolder(searchInFolder);
    }

    /**
     * Reads the client data's getExternalDBView, which is paired with setExternalDatabaseView
     * below.
     */
    @Override
    public String getExternalDatabaseView() {
        return getClientData().getExternalDBView();
    }

    /**
     * Unlike the other setters, this one writes the view name without calling
     * validateSettingClientData first.
     */
    public void setExternalDatabaseView(String viewName) {
        getClientData().setExternalDatabaseView(viewName);
    }
}
