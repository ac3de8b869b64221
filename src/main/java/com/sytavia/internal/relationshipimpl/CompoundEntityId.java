/*
 * A DocumentID with alternative accessor names: getExternalId returns the document ID string and
 * getInstanceDate returns the document date, both read from the state the DocumentID constructors
 * set.
 */
package com.sytavia.internal.relationshipimpl;

import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;

import java.util.Date;

public class CompoundEntityId extends DocumentID{

	public CompoundEntityId(String idStr) {
		super(idStr);
	}

	public CompoundEntityId(String id, String databaseName, Date instanceDate, String versionNumber, String infoObjectType) {
		super(id, databaseName, instanceDate, versionNumber, infoObjectType);
	}
	
    public String getExternalId() {
        return getID();
    }
    
    public Date getInstanceDate() {
    	return getDocumentDate();
    }
}
