/*
 * Base for phase interceptors that act on one stream type of message content, calling handle only
 * when the message actually holds such content.
 */
package com.sytavia.sedna.clientimpl.comm.soap.logging;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

/** Interceptor handling the stream content of a message, if present. */
abstract class StreamInterceptor<S> extends AbstractPhaseInterceptor<Message> {

    /**
     * Also the content key that subclasses use to replace or remove the stream.
     */
    final Class<S> streamType;

    StreamInterceptor(String tracePoint, Class<S> streamType) {
        super(tracePoint);
        this.streamType = streamType;
    }

    public void handleMessage(Message message) throws Fault {
        S stream = message.getContent(streamType);
        if (stream != null) handle(message, stream);
    }

    protected abstract void handle(Message message, S stream) throws Fault;
}
