/*
 * Decides per message whether its XML is logged and, if so, replaces the message's stream with one
 * from newStream that also feeds a chunking logging writer. The content log is looked up by the
 * service's local name.
 */
package com.sytavia.sedna.clientimpl.comm.soap.logging;

import com.sytavia.sedna.clientimpl.comm.soap.CXFTransportFactory;

import de.sytavia.sst.shared.lang.LangUtils;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageUtils;

/** Interceptor dumping the SOAP wire log to the service's content logger as DEBUG messages. */
abstract class Interceptor<S> extends StreamInterceptor<S> {

    /** The number of characters in one chunk for wire log messages. */
    private static final int MESSAGE_FRAGMENT_SIZE =
            LangUtils.getSystemProperty("com.sytavia.sedna.client.wireLogging.messageFragmentSize", 64) * 1024;

    Interceptor(String phase, Class<S> streamType) { super(phase, streamType); }

    @Override protected void handle(Message message, final S stream) throws Fault {
        final Exchange exchange = message.getExchange();
        final QName service = exchange.getService().getName();
        Log log = CXFTransportFactory.contentLog(service.getLocalPart());
        // With debug logging off the original stream stays in place, so such messages carry no
        // logging overhead.
        if (!log.isDebugEnabled()) return;

        message.setContent(streamType, newStream(
                stream,
                Writer.newInstance(MESSAGE_FRAGMENT_SIZE, (fragmentCount, fragment) -> {
                    StringBuilder sb = new StringBuilder();
                    // Only fragment 0 gets a header, e.g. "Orders.get, type: response,
                    // response-code: 200" and a newline before the XML; the response code appears
                    // only when the message carries one.
                    if (fragmentCount == 0) {
                        sb
                                .append(service.getLocalPart()).append(".")
                                .append(exchange.getBindingOperationInfo().getName().getLocalPart()).append(", type: ")
                                .append(MessageUtils.isOutbound(message) ? "request" : "response");
                        Object responseCode = message.get(Message.RESPONSE_CODE);
                        if (responseCode != null) sb.append(", response-code: ").append(responseCode);
                        sb.append("\n");
                    }
                    sb.append(fragment);
                    log.debug(sb.toString());
                })));
    }

    abstract S newStream(S stream, XMLStreamWriter loggingWriter);
}
