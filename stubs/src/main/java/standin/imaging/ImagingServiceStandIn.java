package standin.imaging;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the imaging (render) service, for tests and trials: the real service is a host of
 * its own that this project cannot have. It answers on 127.0.0.1 with the JDK's HTTP server under
 * {@code <base>} = {@code http://127.0.0.1:<port>/imaging/}: {@code GET <base>version} gives its
 * version "major.minor.build"; {@code POST <base>session/start}, {@code session/keepAlive} and
 * {@code session/end} with the query {@code id=<imaging service id>} open, refresh and close the
 * session of a client session. Keeping alive or ending a session that is not open is answered with
 * 404. It renders nothing.
 */
public class ImagingServiceStandIn implements Closeable {

	public static final String CONTEXT = "/imaging/";

	private final String version;

	private final HttpServer server;

	/** Open sessions by id, with the time of their last start or keep-alive. */
	private final Map<String, Long> sessions = new ConcurrentHashMap<>();

	/**
	 * Starts the stand-in on the port (0 for a free one), answering with the version.
	 */
	public ImagingServiceStandIn(int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT, this::handle);
		server.start();
	}

	public String getBaseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
	}

	/** The ids of the open sessions. */
	public Set<String> getSessions() {
		return sessions.keySet();
	}

	/** The time of the last start or keep-alive of the session, null when it is not open. */
	public Long getLastContact(String id) {
		return sessions.get(id);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			final String action = exchange.getRequestURI().getPath().substring(CONTEXT.length());
			final String query = exchange.getRequestURI().getRawQuery();
			final String id = query != null && query.startsWith("id=") ? URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8) : null;
			if ("version".equals(action) && "GET".equals(exchange.getRequestMethod())) {
				answer(exchange, 200, version);
			} else if (!"POST".equals(exchange.getRequestMethod()) || id == null) {
				answer(exchange, 400, "unknown request");
			} else if ("session/start".equals(action)) {
				sessions.put(id, System.currentTimeMillis());
				answer(exchange, 200, id);
			} else if ("session/keepAlive".equals(action)) {
				answer(exchange, sessions.replace(id, System.currentTimeMillis()) != null ? 200 : 404, id);
			} else if ("session/end".equals(action)) {
				answer(exchange, sessions.remove(id) != null ? 200 : 404, id);
			} else {
				answer(exchange, 400, "unknown request");
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		final byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
