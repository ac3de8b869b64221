/*
 * Adapts a client AttributeProfile to the IDescriptorProfile interface. The constructor resolves
 * each attribute definition ID to a descriptor through the document server once, and keeps only
 * the descriptors the server returns. Profile IDs are copied from the attribute profile on the
 * first request and cached. ID, name and qualified name are read from the attribute profile on
 * every call, and session errors are rethrown unchecked.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorProfile;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AttributeProfile;

import java.util.ArrayList;
import java.util.List;

public class DescriptorProfile implements IDescriptorProfile
{
    private AttributeProfile attributeProfile;
    /**
     * Filled only in the constructor, in the order of the attribute definitions. Definitions with
     * no descriptor are dropped, so the array can be shorter than the definition list, or empty.
     */
    private String[] descriptorIDs = null;
    /**
     * Stays null until the first getDescriptorProfileIDs call and is reused after that, so later
     * changes to the attribute profile's list are not picked up.
     */
    private String[] descriptorProfileIDs = null;
    
    public DescriptorProfile(AttributeProfile ap, Session session, IDocumentServer documentServer)
    {
        this.attributeProfile = ap;
        
        List<String> ids = new ArrayList<>();
        List<String> descriptorIds = this.attributeProfile.getAttributeDefinitionIDs();
        for(String id1 : descriptorIds)
        {
            // Each definition ID is put into external form with the fixed prefix before the
            // lookup. The stored ID is the one the returned descriptor reports, not id1.
            String id = CsbBluelineUtils.getExternalId("10000002", id1);
            IDescriptor desc = documentServer.getDescriptor( id, session );
            if (desc != null)
            {
                ids.add( desc.getId() );
            }
        }
        
        descriptorIDs = new String[ids.size()];
        ids.toArray(descriptorIDs);
    }

    @Override
    public String[] getDescriptorIDs()
    {
        // Returns the internal array itself, so a caller that writes into it changes what every
        // later call sees.
        return descriptorIDs;
    }

    @Override
    public String[] getDescriptorProfileIDs()
    {
        if (descriptorProfileIDs == null)
        {
            List<String> ids = this.attributeProfile.getAttributeProfileIDs();
            descriptorProfileIDs = new String[ids.size()];
            int i = 0;
            for(String id : ids)
            {
                descriptorProfileIDs[i] = id;
                i++;
            }
        }
        return descriptorProfileIDs;
    }

    @Override
    public String getID()
    {
        return this.attributeProfile.getSednaId();
    }

    @Override
    public String getName()
    {
        return this.attributeProfile.getName();
    }

    @Override
    public String getFullyQualifiedName()
    {
        try
        {
            return this.attributeProfile.getFullyQualifiedName();
        }
        catch (InvalidSessionException e)
        {
            // InvalidSessionException is checked, so it is wrapped to let this method keep a
            // signature without a throws clause.
            throw new SEDNABlueLineException( e );
        }
    }

}
