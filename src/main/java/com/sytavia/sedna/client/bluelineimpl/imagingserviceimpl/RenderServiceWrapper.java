package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;
import de.serac.bluelineimpl.interfaces.ImagingServiceVersion;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client of the imaging (render) service over HTTP, at one or more nodes (base URLs ending with
 * '/'): {@code GET <base>version} answers "major.minor.build"; {@code POST <base>session/start},
 * {@code session/keepAlive} and {@code session/end} with {@code ?id=<imaging service id>} open,
 * refresh and close the imaging session of a client session. A node that cannot be reached is
 * skipped for the next one (failover); a node's error answer is final.
 */
public class RenderServiceWrapper implements IInternalRenderServiceWrapper {

	private static final Log log = LogFactory.getLog(RenderServiceWrapper.class);

	private static final Duration TIMEOUT = Duration.ofSeconds(30);

	private final List<URL> nodes;

	private final String serverKey;

	private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

	public RenderServiceWrapper(List<URL> nodes, String serverKey) {
		if (nodes.isEmpty()) {
			throw new SEDNABlueLineException("No imaging service node to connect to");
		}
		this.nodes = new ArrayList<>(nodes);
		this.serverKey = serverKey;
	}

	@Override
	public ImagingServiceVersion getVersionInfo() {
		return new ImagingServiceVersionInfo(send("version", null));
	}

	@Override
	public void startSession(String imagingServiceID) {
		send("session/start", imagingServiceID);
	}

	@Override
	public void keepAlive(String imagingServiceID) {
		send("session/keepAlive", imagingServiceID);
	}

	@Override
	public void endSession(String imagingServiceId) {
		send("session/end", imagingServiceId);
	}

	/**
	 * A GET of the action without id, a POST with one; the answer's text.
	 */
	private String send(String action, String id) {
		IOException lastFailure = null;
		for (URL node : nodes) {
			String uri = node.toString() + action + (id != null ? "?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8) : "");
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(uri)).timeout(TIMEOUT);
			request = id != null ? request.POST(HttpRequest.BodyPublishers.noBody()) : request.GET();
			try {
				HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
				if (response.statusCode() != 200) {
					throw new SEDNABlueLineException("Imaging service " + node + " refused " + action + " (" + response.statusCode() + "): " + response.body());
				}
				return response.body();
			}
			catch (IOException e) {
				log.warn("Imaging service node " + node + " of " + serverKey + " not reachable, " + (nodes.size() > 1 ? "trying the next one" : "giving up"), e);
				lastFailure = e;
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new SEDNABlueLineException(e);
			}
		}
		throw new SEDNABlueLineException("No imaging service node reachable for " + action, lastFailure);
	}
}
