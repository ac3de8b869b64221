/*
 * Streams replication requests as a chunked XML body, pulling them lazily from an iterator. The
 * base writeTo opens the requests root with its namespace, and this class writes one empty request
 * element per request the iterator yields. No root attributes are added because the base hook for
 * them is left as a no-op.
 */
package com.sytavia.sedna.storage.client.stream;

import com.sytavia.sedna.storage.XMLDateTimeUtil;
import com.sytavia.sedna.storage.beans.ReplicationRequest;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Replication request entity for streaming request objects to the remote
 * system.
 */
public class ReplicationRequestEntity extends AbstractAsyncRequestEntity<Iterator<ReplicationRequest>> {

    /**
     * Create an instance of {@link ReplicationRequestEntity}.
     *
     * @param requestIterator embedded iterator structure
     */
    public ReplicationRequestEntity(final Iterator<ReplicationRequest> requestIterator) {
        super(requestIterator);
    }

    @Override
    protected void writePayload(final XMLStreamWriter streamWriter, final Iterator<ReplicationRequest> replicationRequestIterator)
        throws XMLStreamException {
        // Writing consumes the iterator, so the body can be produced only once, matching
        // isRepeatable returning false; a second writeTo would send an empty requests element.
        while (replicationRequestIterator
                .hasNext()) {
            final ReplicationRequest request = replicationRequestIterator.next();
            streamWriter.writeEmptyElement("request");
            streamWriter.writeAttribute("csbcr", request.getCsbContentRepositoryId());
            streamWriter.writeAttribute("csbrp", request.getCsbReplicationPolicyId());
            streamWriter.writeAttribute("csbrr", request.getCsbReplicationRuleId());
            streamWriter.writeAttribute("targetdatastoreid", request.getCsbTargetDatastoreId());
            // The instance date goes through XMLDateTimeUtil so it is sent as an XML dateTime
            // string rather than the object's own text form.
            streamWriter.writeAttribute("instanceDate",
                    XMLDateTimeUtil.toXMLDateTimeString(request.getCsbInstanceDate()));
            streamWriter.writeAttribute("repositoryid", request.getRepositoryId());
            streamWriter.writeAttribute("loc", request.getLocator());
            streamWriter.writeAttribute("targeturl", request.getTargetURL());
            streamWriter.writeAttribute("targetrepositoryid", request.getTargetRepository());
            // The timeout is sent as decimal text, so 30000 becomes "30000".
            streamWriter.writeAttribute("sockettimeout", String.valueOf(request.getSocketTimeout()));
            streamWriter.flush();
        }
    }

    @Override
    protected String getRootElement() {
        return "requests";
    }

    @Override
    protected String getNamespace() {
        return "http://www.sytavia.de/doxis4storage/replicationresquest";
    }
}
