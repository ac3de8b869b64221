/*
 * Builds CXF HTTP conduits that take cookies, client policy, TLS parameters and read timeout from
 * the CXFInvocationContext set on the calling thread, and otherwise keep the inherited behaviour.
 * createConduit makes an anonymous URLConnectionHTTPConduit, and findFactory returns this factory
 * so every conduit comes from createConduit. At debug level the conduit logs request and response
 * headers to headerLog and raw bytes to binaryContentLog. Request headers are logged on the first
 * body write, and response bytes as the observer's consumer reads them.
 * CXFCommunicationHandler.INVOCATION_CONTEXTS is read in prepare, getClient and setupConnection,
 * so the context must be set on the thread before a call for it to take effect.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import com.sytavia.sedna.clientimpl.services.SEDNAService;

import de.sytavia.sst.shared.log.LogUtils;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.Bus;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.message.Message;
import org.apache.cxf.service.model.EndpointInfo;
import org.apache.cxf.transport.MessageObserver;
import org.apache.cxf.transport.http.Address;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transport.http.HTTPConduitFactory;
import org.apache.cxf.transport.http.HTTPTransportFactory;
import org.apache.cxf.transport.http.Headers;
import org.apache.cxf.transport.http.URLConnectionHTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.cxf.version.Version;
import org.apache.cxf.ws.addressing.EndpointReferenceType;

public class CXFTransportFactory extends HTTPTransportFactory implements HTTPConduitFactory {
    private static final String LOCAL_LOGGER_BASE = "com.sytavia.sedna.clientimpl.comm.";
    private static final String LOCAL_WIRE_LOGGER_BASE = LOCAL_LOGGER_BASE + "wire.";
    private static final String HTTPCLIENT_LOGGER_BASE = "httpclient.wire.";
    public static final String BINARY_LOGGER_NAME = LOCAL_LOGGER_BASE + "wireBinary";

    /**
     * Cache of content logs keyed by service name, shared by all threads; computeIfAbsent on a
     * ConcurrentHashMap builds each entry atomically, so one log per key.
     */
    private static final Map<String, Log> contentLoggers = new ConcurrentHashMap<>();
    /**
     * Its debug flag decides whether request and response bodies get wrapped in logging streams at
     * all.
     */
    private static final Log binaryContentLog = LogFactory.getLog(BINARY_LOGGER_NAME);
    /**
     * Joins the local "wire.header" logger and "httpclient.wire.header"; its debug flag gates all
     * header logging here.
     */
    private static final Log headerLog = LogUtils
            .compoundLog(true, LogFactory.getLog(LOCAL_WIRE_LOGGER_BASE + "header"), LogFactory.getLog(HTTPCLIENT_LOGGER_BASE + "header"));

    /**
     * Returns one cached compound log per service name. A null service fails, because
     * ConcurrentHashMap rejects null keys. An empty one maps to the plain "content" loggers.
     * Service "x" yields "com.sytavia.sedna.clientimpl.comm.wire.content.x" and
     * "httpclient.wire.content.x".
     */
    public static Log contentLog(String service) {
        return contentLoggers.computeIfAbsent(service, k -> {
            String suffix = "content";
            if (StringUtils.isNotEmpty(k)) {
                suffix += "." + k;
            }

            return LogUtils.compoundLog(true, LogFactory.getLog(LOCAL_WIRE_LOGGER_BASE + suffix), LogFactory.getLog(HTTPCLIENT_LOGGER_BASE + suffix));
        });
    }

    /**
     * Built once at class load from SEDNAService.API_VERSION and CXF's complete version string.
     */
    static final String USER_AGENT = "Doxis4 CSB Client Frameware " + SEDNAService.API_VERSION.toString() + " powered by " + Version.getCompleteVersionString();

    /**
     * Ignores endpoint and bus, so every conduit this transport needs is made by createConduit
     * below.
     */
    protected HTTPConduitFactory findFactory(EndpointInfo endpointInfo, Bus bus) {
        return this;
    }

    /**
     * Renders len bytes from off as one line after the direction symbol: bytes 0x20 to 0x7f stay
     * as characters, and the rest become unpadded hex, so ">>" with {0x41, 0x0a} gives ">>
     * A[0xa]". off + len must stay within data.
     */
    private static String wire(final String directionSymbol, final byte[] data, int off, final int len) {
        StringBuilder sb = new StringBuilder(directionSymbol);
        sb.append(" ");
        int limit = off + len;
        for (int p = off; p < limit; p++) {
            // Masking turns the signed byte into 0..255, so (byte) 0xC3 prints as "[0xc3]" and not
            // as a negative number.
            final int b = data[p] & 0xff;
            if (b >= 0x20 && b <= 0x7f) sb.append((char) b); else {
                sb.append("[0x");
                sb.append(Integer.toHexString(b));
                sb.append("]");
            }
        }

        return sb.toString();
    }

    /**
     * Builds one debug message with each header on its own tab-indented line and its values
     * comma-joined, in the map's iteration order, e.g. {"Accept": ["a", "b"]} gives "Request
     * headers:\n\tAccept: a, b". A null map logs nothing, and a null value list prints just the
     * name.
     */
    private static void logHeaders(final Map<String, ? extends Collection<?>> headers, final String headersType) {
        if (headers != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(headersType + " headers:");
            headers.forEach((k, v) -> {
                sb.append("\n\t").append(k).append(": ");
                if (v != null) {
                    for (Iterator<?> i = v.iterator(); i.hasNext();) {
                        sb.append(i.next());
                        if (i.hasNext()) sb.append(", ");
                    }
                }
            });

            headerLog.debug(sb.toString());
        }
    }

    /**
     * Each call returns a new anonymous conduit, so the per-instance stream wrappers below belong
     * to that conduit only.
     */
    public HTTPConduit createConduit(HTTPTransportFactory transportFactory, Bus bus, EndpointInfo localInfo, EndpointReferenceType target) throws IOException {
        return new URLConnectionHTTPConduit(bus, localInfo, target) {
            // Reads the connection the base conduit stored in the message; it is called here only
            // after super.setupConnection has run.
            HttpURLConnection connection(final Message message) {
                return (HttpURLConnection) message.get("http.connection");
            }

            @Override
            public void prepare(final Message message) throws IOException {
                // With a context, the conduit's cookie store is replaced by the handler's, so
                // conduits of the same handler share session cookies; this has to happen before
                // super.prepare opens the request.
                CXFInvocationContext invocationContext = CXFCommunicationHandler.INVOCATION_CONTEXTS.get();
                if (invocationContext != null) {
                    cookies = invocationContext.communicationHandler.cookies;
                }

                // Set on every message, with or without a context, so CXF's session cookie
                // handling is active for each request.
                message.put(Message.MAINTAIN_SESSION, true);

                super.prepare(message);
            }

            @Override
            public void finalizeConfig() {
                // After base configuration, installs a default TLSClientParameters when none was
                // configured, so the conduit holds a TLS parameter object from then on.
                super.finalizeConfig();

                TLSClientParameters p = getTlsClientParameters();
                if (p == null) {
                    p = new TLSClientParameters();
                    setTlsClientParameters(p);
                }
            }

            // With a context, every message uses the handler's policy; without one, the
            // conduit-wide policy from super.getClient() applies.
            public HTTPClientPolicy getClient(final Message message) {
                CXFInvocationContext invocationContext = CXFCommunicationHandler.INVOCATION_CONTEXTS.get();
                return invocationContext == null ? super.getClient() : invocationContext.communicationHandler.getHttpClientPolicy();
            }

            @Override
            protected void setupConnection(final Message message, final Address address, final HTTPClientPolicy csPolicy) throws IOException {
                // Without a context, this is plain base behaviour and the read timeout comes from
                // the policy.
                CXFInvocationContext invocationContext = CXFCommunicationHandler.INVOCATION_CONTEXTS.get();
                if (invocationContext == null) {
                    super.setupConnection(message, address, csPolicy);
                    return;
                }

                // Must precede super.setupConnection, which opens the connection using these
                // parameters. It changes conduit state, so they stay on the conduit for later
                // calls as well.
                setTlsClientParameters(invocationContext.communicationHandler.getTlsClientParameters());

                super.setupConnection(message, address, csPolicy);
                HttpURLConnection connection = connection(message);
                // A non-null socketTimeout (milliseconds, as setReadTimeout takes them) overrides
                // the read timeout the base set from the policy.
                if (invocationContext.socketTimeout != null) {
                    connection.setReadTimeout(invocationContext.socketTimeout);
                }
            }

            @Override
            protected OutputStream createOutputStream(final Message message, boolean needToCacheRequest, boolean isChunking, int chunkThreshold) throws IOException {
                // With both logs off, the stream is returned unwrapped, so there is no per-write
                // cost.
                OutputStream os = super.createOutputStream(message, needToCacheRequest, isChunking, chunkThreshold);
                if (!binaryContentLog.isDebugEnabled() && !headerLog.isDebugEnabled()) return os;

                return new FilterOutputStream(os) {
                    // Per-stream flag, so request headers are logged once per request, just before
                    // its first body bytes.
                    boolean firstWrite = true;

                    @Override
                    public void write(final byte[] data, int off, final int len) throws IOException {
                        if (firstWrite) {
                            firstWrite = false;
                            if (headerLog.isDebugEnabled()) {
                                HttpURLConnection connection = connection(message);
                                // Throwaway connection on the same URL that only collects request
                                // properties; connect throws, so it never opens a socket.
                                HttpURLConnection dummyConnection = new HttpURLConnection(connection.getURL()) {
                                    @Override public void disconnect() {}
                                    @Override public boolean usingProxy() { return false; }
                                    @Override public void connect() throws IOException { throw new UnsupportedOperationException(); }
                                };
                                // Copies the message's protocol headers into the throwaway
                                // connection, so getRequestProperties can return them as a map for
                                // logHeaders.
                                new Headers(message).setProtocolHeadersInConnection(dummyConnection);
                                headerLog.debug("Request-URL: " + connection.getURL());
                                logHeaders(dummyConnection.getRequestProperties(), "Request");
                            }
                        }
                        if (binaryContentLog.isDebugEnabled()) {
                            binaryContentLog.debug(wire(">>", data, off, len));
                        }
                        // Writes to out directly: FilterOutputStream's array write calls
                        // write(int) per byte, which here loops back into this method and would
                        // recurse without end.
                        out.write(data, off, len);
                    }

                    @Override
                    public void write(final int b) throws IOException {
                        // Sends a single byte through the array path above, via
                        // FilterOutputStream.write(byte[]), so it is logged as well.
                        write(new byte[] { (byte) b });
                    }
                };
            }

            @Override
            public synchronized void setMessageObserver(final MessageObserver observer) {
                // Wraps the given observer so each incoming message has its headers logged and its
                // stream wrapped before the observer sees it.
                super.setMessageObserver(ms -> {
                    if (headerLog.isDebugEnabled()) {
                        logHeaders(Headers.getSetProtocolHeaders(ms), "Response");
                    }

                    if (binaryContentLog.isDebugEnabled()) {
                        InputStream in = ms.getContent(InputStream.class);
                        if (in != null) {
                            // Body bytes are logged lazily, one debug line per read call, as the
                            // consumer reads them.
                            ms.setContent(InputStream.class, new FilterInputStream(in) {
                                @Override
                                public int read(final byte[] b, int off, final int len) throws IOException {
                                    int read;
                                    // Only positive counts are logged: 0 and the -1 end-of-stream
                                    // value pass through untouched.
                                    if ((read = super.read(b, off, len)) > 0) {
                                        binaryContentLog.debug(wire("<<", b, off, read));
                                    }

                                    return read;
                                }

                                @Override
                                public int read() throws IOException {
                                    // Reads one byte through the array path so it is logged,
                                    // retrying while a read returns 0.
                                    byte[] single = new byte[1];
                                    int n;
                                    while ((n = read(single, 0, 1)) == 0) {}

                                    // Masks to 0..255, so a byte 0xFF returns 255 and not -1,
                                    // which callers would take as end of stream.
                                    return n < 0 ? n : ((int) single[0]) & 0xff;
                                }
                            });
                        }
                    }

                    // Called after the stream is replaced, so the observer reads through the
                    // logging wrapper.
                    observer.onMessage(ms);
                });
            }
        };
    }
}
