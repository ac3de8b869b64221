/*
 * Exposes the metadata library's DocumentTemplate through IDocumentTemplate. Almost every method
 * forwards straight to the wrapped template. getDescriptorMappingTable does more: it resolves the
 * template's mapping-table ID through the client Session's metadata service on every call. The
 * constructor rejects a null session or template, so no later call meets a null field. It is
 * protected, so instances come from this package or from subclasses.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplate;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.Date;

public class DocumentTemplateCSB implements IDocumentTemplate
{
    /**
     * Set once in the constructor and never null afterwards.
     */
    private DocumentTemplate internalObject;
    /**
     * Used only by getDescriptorMappingTable. getDisplayString uses its own argument instead.
     */
    private ISession session;
    
    protected DocumentTemplateCSB(ISession session, DocumentTemplate internalObj)
    {
        // Fails early with SEDNAMetaDataException instead of leaving a NullPointerException for a
        // later call.
        if (session == null)
        {
            throw new SEDNAMetaDataException("Inavlid parameter: session is null");
        }

        if (internalObj == null)
        {
            throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
        }

        this.session = session;
        internalObject = internalObj;
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getSecurityObjectClassName()
     */
    @Override
    public String getSecurityObjectClassName()
    {
        return internalObject.getSecurityObjectClassName();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getSecurityObjectID()
     */
    @Override
    public String getSecurityObjectID()
    {
        return internalObject.getSecurityObjectID();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getApplicationType()
     */
    @Override
    public int getApplicationType()
    {
        return internalObject.getApplicationType();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getDescriptorMappingTable()
     */
    @Override
    public IDescriptorMappingTable getDescriptorMappingTable()
    {
        String id = internalObject.getDescriptorMappingTableID();
        // A null ID means the template has no mapping table. It returns null without contacting
        // the metadata service.
        if(id == null) return null;
        // Requires the stored session to be the client Session. The table is looked up again on
        // each call rather than cached here.
        return ((Session)this.session).getMetaDataService().getDescriptorMappingTable( id );    
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getGUID()
     */
    @Override
    public String getGUID()
    {
        return internalObject.getGUID();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getMappingAction()
     */
    @Override
    public int getMappingAction()
    {
        return internalObject.getMappingAction();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getMappingDirection()
     */
    @Override
    public int getMappingDirection()
    {
        return internalObject.getMappingDirection();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getName()
     */
    @Override
    public String getName()
    {
        return internalObject.getName();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getFullyQualifiedName()
     */
    @Override
    public String getFullyQualifiedName()
    {
        // Unlike DirectoryDisplay, the qualified name comes from the wrapped object itself and not
        // from the metadata service.
        return internalObject.getFullyQualifiedName();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getReference()
     */
    @Override
    public String getReference()
    {
        return internalObject.getReference();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getReferenceType()
     */
    @Override
    public int getReferenceType()
    {
        return internalObject.getReferenceType();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#isValid()
     */
    @Override
    public boolean isValid()
    {
        return internalObject.isValid();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getValidFrom()
     */
    @Override
    public Date getValidFrom()
    {
        return internalObject.getValidFrom();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getValidTo()
     */
    @Override
    public Date getValidTo()
    {
        return internalObject.getValidTo();
    }

    /* (non-Javadoc)
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getDisplayString(com.sytavia.blueline.ISession)
     */
    @Override
    public String getDisplayString(ISession session)
    {
        // Uses the session passed in, not the one stored at construction.
        return internalObject.getDisplayString(session);
    }

    /**
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#toString()
     */
    @Override
    public String toString()
    {
        // The wrapper prints the same text as the wrapped template, so logs and displays show the
        // template's own string.
        return internalObject.toString();
    }

    /**
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getParentCategoryID()
     */
    @Override
    public String getParentCategoryID()
    {
        return internalObject.getParentCategoryID();
    }

    /**
     * @see com.sytavia.blueline.metaDataComponents.IDocumentTemplate#getApplicationTemplateName()
     */
    @Override
    public String getApplicationTemplateName()
    {
        return internalObject.getApplicationTemplateName();
    }

}
