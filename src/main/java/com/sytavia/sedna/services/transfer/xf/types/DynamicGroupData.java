package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The external DTO that represents a dynamic group reference.
 * 
 */
public class DynamicGroupData extends OrganisationalElementData
{
    
    /**
     * Adds no state of its own; everything comes from OrganisationalElementData.
     */
    private static final long serialVersionUID = 7285925773004209502L;
}
