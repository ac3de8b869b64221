/*
 * Adds document-template lookups to the generic MetaDataCategoryCSB category wrapper. Both lookups
 * forward to the wrapped category, passing the session field inherited from the superclass.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplateCategory;

public class DocumentTemplateCategoryCSB extends MetaDataCategoryCSB implements IDocumentTemplateCategory
{
    /**
     * Typed reference to the same object passed to super, kept so the template-specific calls need
     * no cast.
     */
    private DocumentTemplateCategory category = null;

    public DocumentTemplateCategoryCSB(DocumentTemplateCategory category, ISession session) 
    {
        super (category, session);
        this.category = category;    
    }

    @Override
    public IDocumentTemplateCategory[] getDocumentTemplateCategories()
    {
        // Passes the session field declared in the superclass, which is not declared in this
        // class.
        return category.getDocumentTemplateCategories(session);
    }

    @Override
    public IDocumentTemplate[] getDocumentTemplates()
    {
        return category.getDocumentTemplates(session);
    }
}
