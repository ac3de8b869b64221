/*
 * Builds the document ID string for the target of an object subscription from its object ID,
 * instance date, schema meta type and the short name of its content repository.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;

import java.util.Date;

public class NotificationHelper {


	/**
	 * Returns null when details is null. A missing or failing repository lookup yields an empty
	 * database name instead of an error.
	 */
	public static String getTargetDocumentID(ISession isession, ObjectSubscriptionDetails details)
	{
		
		String targetdocumentid = null;
		Session session = (Session)isession;
		if (details != null) {
		   String id = details.getTargetObjectId();			
		   Date instanceDate = details
			      .getTargetObjectInstanceDate();
		   // The schema meta type enum is turned into the info object type identifier that
		   // DocumentID expects.
		   String infoObjectType = DocumentServer.getSchemaMetaTypeIdentifier(details.getTargetObjectSchemaMetaType());		   
		   IContentRepository cr;
		    try {
		    	// A BlueLineException from the lookup is swallowed and leaves cr null, so the ID
		    	// is then built with an empty database name.
		    	cr = session.getDocumentServer().getMetaDataConnector(session).getContentRepository(details.getTargetObjectContentRepositoryId());
		    } catch (BlueLineException e) {
		       cr = null;
		     }
		    String databaseName;
		    if(cr != null)
		    	databaseName = cr.getShortName();
		    else 
		    	databaseName = "";
		    String versionNumber = null;		     
		    DocumentID docid = new DocumentID(id, databaseName, instanceDate, versionNumber, infoObjectType);
		    targetdocumentid = docid.getID();
		}
	    
		return targetdocumentid;

		
	}
}
