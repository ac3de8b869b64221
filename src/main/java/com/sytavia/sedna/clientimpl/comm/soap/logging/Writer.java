/*
 * Buffers the XML written through it as pretty-printed text and passes it to a consumer in
 * numbered fragments. Instances come from newInstance, whose generated subclass sends every
 * XMLStreamWriter call to invokeWriter, which first splits off a fragment when the buffer has
 * outgrown the limit and then forwards the call to an internal pretty-printing writer. Closing
 * emits the remaining text as the last fragment.
 */
package com.sytavia.sedna.clientimpl.comm.soap.logging;

import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.ProxyUtils;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.cxf.staxutils.PrettyPrintXMLStreamWriter;
import org.apache.cxf.staxutils.StaxUtils;

public abstract class Writer implements XMLStreamWriter {

    private final XMLStreamWriter writer;

    private final StringBuffer buffer;

    private final int maxFragmentSize;
    private final BiConsumer<Integer, String> messageFragmentConsumer;
    private int fragmentCount;

    public Writer(int maxFragmentSize, BiConsumer<Integer, String> messageFragmentConsumer) {

        this.maxFragmentSize = maxFragmentSize;
        this.messageFragmentConsumer = messageFragmentConsumer;

        StringWriter out = new StringWriter();
        writer = new org.apache.cxf.staxutils.PrettyPrintXMLStreamWriter(StaxUtils.createXMLStreamWriter(out), 2);
        // This is the StringWriter's own buffer, so flushed output from the pretty printer lands
        // here directly.
        buffer = out.getBuffer();
    }

    /** Writes the accumulated log of XML writer methods. */
    private void flushLog() {
        int n = buffer.length();
        if (n > 0) {
            messageFragmentConsumer.accept(fragmentCount++, buffer.substring(0, n));
            buffer.delete(0, n);
        }
    }

    @Override public void close() throws XMLStreamException {
        writer.close();
        flushLog();
    }

    private Object invokeWriter( Method method, Object[] args) throws Exception {
        writer.flush();
        int n = buffer.length();
        // With a limit of 10 and 25 buffered characters whose last newline is at index 18,
        // characters 0 to 17 go out and the 7 from the newline on stay buffered; the check runs
        // before the current call writes, so a fragment can exceed the limit.
        if (n > maxFragmentSize) {

            // find last end of line
            int p = n - 1;
            while (p > 0 && buffer.charAt(p) != '\n') p--;

            // if there is one, split message and flush log, keeping the tail in the buffer
            if (p > 0) {
                String tail;
                if (p == n)
                    tail = null;
                else {
                    tail = buffer.substring(p);
                    buffer.delete(p, n);
                }
                flushLog();
                if (tail != null) buffer.append(tail);
            }
        }
        return LangUtils.invoke(() -> method.invoke(writer, args));
    }

    private static final Class[] CONSTRUCTOR_ARGS = new Class[] { int.class, BiConsumer.class };

    static XMLStreamWriter newInstance(final int maxFragmentSize, final BiConsumer<Integer, String> consumer) {
        return (XMLStreamWriter) ProxyUtils.generateImplementation(
                Writer.class,
                (proxy, method, args) -> ((Writer) proxy).invokeWriter(method, args),
                CONSTRUCTOR_ARGS, new Object[] { maxFragmentSize, consumer });
    }

}
