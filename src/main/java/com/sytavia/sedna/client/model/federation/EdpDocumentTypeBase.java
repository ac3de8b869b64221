/*
 * External information object type with contained mime types and a versioning flag.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.model.MimeTypesContained;

public interface EdpDocumentTypeBase extends EdpInformationObjectType, MimeTypesContained {
	
	public boolean getInstancesAreVersioned(); 
	
}
