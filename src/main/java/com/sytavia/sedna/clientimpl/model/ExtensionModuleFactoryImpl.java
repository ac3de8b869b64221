/*
 * Factory for extension-module objects: a repository model with a fixed id and name, new extension
 * modules built as documents in that same repository, and query expression builders.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.ExtensionModuleFactory;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.ExtensionModuleCQLExpression;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;

/**
 * Implements the {@link ExtensionModuleFactory}.
 */
public class ExtensionModuleFactoryImpl extends AbstractFactory implements ExtensionModuleFactory {

    @Override
    public ContentRepository createExtensionModuleRepository(String defaultDataStoreId) {
        ContentRepositoryData dto = new ContentRepositoryData();
        // The same fixed id is passed as repository id in createExtensionModule, so modules
        // created there target this repository.
        dto.setId("00000025-0004-9000-0000-000000000002");
        ContentRepository r = new ContentRepositoryImpl(session, dto);
        r.setName("Extension Module Repository");
        r.setLabel("Extension Module Repository");
        r.setDefaultDataStoreId(defaultDataStoreId);
        return r;
    }
    
    @Override
    public ExtensionModule createExtensionModule() {
        // Creates the backing document through the session's document factory with release status
        // IN_PROGRESS, then wraps it through the overload below.
        return createExtensionModule(session.getDocumentFactory().createDocument("00000025-0003-9000-0000-000000000006", "00000025-0004-9000-0000-000000000002", null, false, ReleaseStatus.IN_PROGRESS));
    }

    @Override
    public ExtensionModule createExtensionModule(Document source) {
        // Wraps the given document with no checks on it here.
        return new ExtensionModuleImpl(source);
    }
    
    @Override
    public ExtensionModuleCQLExpression extensionModuleCQLExpression(String logicalOperator) {
        return new ExtensionModuleCQLExpressionImpl(logicalOperator);
    }
}
