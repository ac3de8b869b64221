/*
 * Read-only accessors for an object's UUID, namespace UUID, name, meta type, modification date and
 * repository ID.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface UUIDInformation {
	public String getUUID();

    public String getNameSpaceUUID();
    
    public String getName();
    
    public String getMetaType();

    public Date getModificationDate();
    
    public String getContentRepositoryId();
}
