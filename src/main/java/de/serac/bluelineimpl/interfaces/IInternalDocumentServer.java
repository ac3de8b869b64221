/*
 * Extends the public document server with archive-server connection details, a server key, and
 * session-based lookups of documents, links and descriptor values by identifiers.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;

/**
 * Implementation-side extension of {@link IDocumentServer}.
 */
public interface IInternalDocumentServer extends IDocumentServer {

	String getArchiveServerName();

	int getArchiveServerPort();

	/**
	 * Each session-based lookup here takes the ISession as its first argument, so every call
	 * carries the session explicitly.
	 */
	IDocument getDocument4ID(ISession session, String databaseID, String uniqueKey, String versionNumber, int retentionState);

	ILink getLink(ISession session, String relationshipId, String contentRepositoryID);

	String getServerKey();

	IValue[] resolveInternalDescriptorValues(ISession session, InternalDescriptor descriptor, String[] values, boolean revert);
}
