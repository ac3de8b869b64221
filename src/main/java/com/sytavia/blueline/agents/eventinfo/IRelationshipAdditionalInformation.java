/*
 * Gives a relationship event's IDs: the relationship, the source subnode, the target object and
 * their repositories, the meta types, the target version and instance date, and the folder node
 * moved to.
 */
package com.sytavia.blueline.agents.eventinfo;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * Relationship additional information in the Blueline API.
 */
public interface IRelationshipAdditionalInformation {

	String getMovedToFolderNodeId();

	String getRelationshipId();

	String getSourceInformationObjectSubnodeContentRepositoryId();

	String getSourceInformationObjectSubnodeId();

	String getSourceSchemaMetaType();

	String getTargetInformationObjectContentRepositoryId();

	String getTargetInformationObjectId();

	String getTargetInformationObjectVersion();

	Date getTargetInstanceDate();

	/**
	 * This is the only member taking arguments: a source folder, a document server and a session,
	 * used to return the target as an IDocument.
	 */
	IDocument getTargetObjectAsIDocument(IDocument sourceFolder, IDocumentServer documentServer, ISession session);

	String getTargetSchemaMetaType();
}
