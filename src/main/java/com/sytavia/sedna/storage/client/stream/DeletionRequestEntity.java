/*
 * Serializes a DeletionRequest as a chunked XML body. The base writeTo opens the requests root,
 * and this class adds repository, partition and item-count attributes to it. It then writes one
 * empty request element per deletion item, carrying its rule id, locator and two boolean flags.
 */
package com.sytavia.sedna.storage.client.stream;

import com.sytavia.sedna.storage.beans.DeletionItem;
import com.sytavia.sedna.storage.beans.DeletionRequest;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Deletion request entity for streaming request objects to the remote
 * system.
 */
public class DeletionRequestEntity extends AbstractAsyncRequestEntity<DeletionRequest> {

    /**
     * Create an instance of {@link DeletionRequestEntity}
     *
     * @param deletionRequest the deletion request to embed
     */
    public DeletionRequestEntity(final DeletionRequest deletionRequest) {
        super(deletionRequest);
    }

    @Override
    protected void writePayload(final XMLStreamWriter streamWriter, final DeletionRequest deletionRequest)
        throws XMLStreamException {
        // Flushing after each element pushes it to the output stream at once instead of holding
        // the whole list in the writer.
        for (final DeletionItem deletionItem : deletionRequest.getDeletionItems()) {
            streamWriter.writeEmptyElement("request");
            streamWriter.writeAttribute("csbdr", deletionItem.getCsbDeletionRuleId());
            streamWriter.writeAttribute("csbdl", deletionItem.getLocator());
            streamWriter.writeAttribute("priv", Boolean.toString(deletionItem.isPrivileged()));
            streamWriter.writeAttribute("si", Boolean.toString(deletionItem.isSingleInstance()));
            streamWriter.flush();
        }
    }

    @Override
    protected String getRootElement() {
        return "requests";
    }

    /**
     * Called by the base writeTo while the root start tag is still open and before the namespace
     * declaration, since attributes can only follow a start tag. The count comes from the same
     * list the payload iterates: three items give csbdi="3" and three request elements.
     */
    @Override
    protected void writeRootAttributes(final XMLStreamWriter streamWriter)
        throws XMLStreamException {
        final DeletionRequest deletionRequest = getRequestItem();
        streamWriter.writeAttribute("csbdi", Integer.toString(deletionRequest.getDeletionItems().size()));
        streamWriter.writeAttribute("repositoryid", deletionRequest.getRepositoryId());
        streamWriter.writeAttribute("csbcc", deletionRequest.getCsbContentRepositoryId());
        streamWriter.writeAttribute("csbcp", deletionRequest.getCsbPartitionId());
        streamWriter.writeAttribute("protocolVersion", "4.1");
    }

    @Override
    protected String getNamespace() {
        return "http://www.sytavia.de/doxis4storage/deletionresquest";
    }

}
