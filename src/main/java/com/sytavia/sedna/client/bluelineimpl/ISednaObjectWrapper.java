package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.sedna.client.model.SednaObject;

/**
 * An interface for Blueline objects that provide their wrapped Sedna-object.
 * The {@link Gateway}'s method {@link Gateway#getSednaObject(Object)} looks for an internal Sedna-object.
 * It checks if the object implements the interface {@link ISednaObjectWrapper}; if not, no
 * Sedna-object is available.
 * 
 */
public interface ISednaObjectWrapper {
    /**
     * return the wrapped Sedna object
     * 
     * @return the object
     */
    public SednaObject getSednaObject();
    
    /**
     * return the type of the wrapped Sedna object
     * 
     * @return the type
     */
    public Class<? extends SednaObject> getSednaType();
}
