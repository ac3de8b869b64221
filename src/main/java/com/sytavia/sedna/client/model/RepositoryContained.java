package com.sytavia.sedna.client.model;

/**
 * An interface which to support the repository id which the implementing object
 * is assigned to.
 */
public interface RepositoryContained extends IdentifiableObject {

    /**
     * Returns the id of the content repository the implementing object is assigned to.
     * Note that not all implementing classes must return a valid id, since not every object
     * must be assigned to an specific content repository.
     * 
     * @return the id of the content repository, the object is assigned to.
     *          Could be <code>null</code>.
     */
    public String getContentRepositoryId();
    
}
