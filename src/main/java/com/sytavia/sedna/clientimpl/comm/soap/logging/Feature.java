/*
 * Adds wire logging to a CXF endpoint through three interceptors: an inbound one that wraps the
 * StAX reader after StaxInInterceptor, an outbound one that wraps the StAX writer after
 * StaxOutInterceptor, and an inbound fault one that closes and drops the reader. Both wrappers
 * copy the XML they pass into a logging writer supplied by Interceptor.
 */
package com.sytavia.sedna.clientimpl.comm.soap.logging;

import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.Proxy;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.cxf.Bus;
import org.apache.cxf.feature.AbstractFeature;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.InterceptorProvider;
import org.apache.cxf.interceptor.StaxInInterceptor;
import org.apache.cxf.interceptor.StaxOutInterceptor;
import org.apache.cxf.message.Message;

public class Feature extends AbstractFeature {

    private final Interceptor<?> in;
    private final Interceptor<?> out;

    private final Class[] WRITER_PROXY_INTERFACES = new Class[] { XMLStreamWriter.class };

    public Feature() {

        in = new Interceptor<XMLStreamReader>("post-stream", XMLStreamReader.class) {

            { addAfter(StaxInInterceptor.class.getName()); }

            @Override XMLStreamReader newStream(final XMLStreamReader reader, final XMLStreamWriter loggingWriter) {
                return WritingReader.newInstance(reader, loggingWriter);
            }
        };

        out = new Interceptor<XMLStreamWriter>("pre-stream", XMLStreamWriter.class) {

            { addAfter(StaxOutInterceptor.class.getName()); }

            @Override XMLStreamWriter newStream(final XMLStreamWriter writer, final XMLStreamWriter loggingWriter) {
                return (XMLStreamWriter) Proxy.newProxyInstance(
                        getClass().getClassLoader(),
                        WRITER_PROXY_INTERFACES,
                        (proxy, method, args) -> LangUtils.invoke(() -> {
                            // The real writer is called first and its result returned; the same
                            // arguments are then replayed on the logging writer, so an exception
                            // from the real writer means the logging call is not made.
                            Object r = method.invoke(writer, args);
                            method.invoke(loggingWriter, args);
                            return r;
                        })); // forward all method invocations to writer, loggingWriter
            }
        };
    }

    @Override protected void initializeProvider(final InterceptorProvider provider, final Bus bus) {
        super.initializeProvider(provider, bus);
        provider.getInInterceptors().add(in);
        // The reader is removed from the message in the finally block, so it is dropped even when
        // closing fails; that failure is rethrown as a Fault.
        provider.getInFaultInterceptors().add(new StreamInterceptor<XMLStreamReader>("post-unmarshal", XMLStreamReader.class) {
            @Override protected void handle(Message message, XMLStreamReader stream) throws Fault {
                try {
                    stream.close();
                } catch (XMLStreamException e) {
                    throw new Fault(e);
                } finally {
                    message.removeContent(streamType);
                }
            }
        });
        provider.getOutInterceptors().add(out);
    }

}
