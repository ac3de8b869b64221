/*
 * Holds one source descriptor ID together with the destination descriptor IDs it propagates to,
 * for read-only access through IDescriptorPropagation.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.metaDataComponents.IDescriptorPropagation;

import java.util.Collections;
import java.util.List;

public class DescriptorPropagation implements IDescriptorPropagation
{
    private String sourceDescriptorID;
    private List<String> destinationDescriptorIDs;
    
    public DescriptorPropagation(String sourceDescriptorID, List<String> destinationDescriptorIDs)
    {
        this.sourceDescriptorID = sourceDescriptorID;
        // This is a read-only view. Callers cannot change it through the getter, but changes made
        // to the passed list still show through, and a null list throws NullPointerException here.
        this.destinationDescriptorIDs = Collections.unmodifiableList(destinationDescriptorIDs);
    }
    
    @Override
    public String getSourceDescriptorID()
    {
        return sourceDescriptorID;
    }

    @Override
    public List<String> getDestinationDescriptorIDs()
    {
        return destinationDescriptorIDs;
    }


}
