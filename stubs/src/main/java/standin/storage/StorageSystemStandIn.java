package standin.storage;

import com.sytavia.sedna.storage.Actions;
import com.sytavia.sedna.storage.StandardHeaders;
import com.sytavia.sedna.storage.StandardParameters;
import com.sytavia.sedna.storage.StorageSystemError;
import com.sytavia.sedna.storage.datetime.RFC1123FastDateTimeFormat;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the storage system, for tests and trials. It answers the storage system's HTTP
 * protocol ({@code <base>/<action>.do?<parameters>}, results in response headers, errors as HTTP
 * statuses with an {@code error.message} header) on 127.0.0.1 with the JDK's HTTP server and keeps
 * the blobs in memory. It knows the actions getHashAlgorithm, archive, retrieve (whole or one byte
 * range) and delete; every other action is answered with the storage system's error for an
 * unsupported operation. Hash values are SHA-256, Base64-encoded.
 */
public class StorageSystemStandIn implements Closeable {

	/**
	 * Path under which the actions are served; the base URL ends with it.
	 */
	public static final String CONTEXT = "/storage";

	/**
	 * The hash algorithm of every repository.
	 */
	public static final String HASH_ALGORITHM = "SHA-256";

	private static final Log LOG = LogFactory.getLog(StorageSystemStandIn.class);
	private static final Pattern RANGE_PATTERN = Pattern.compile("bytes=(\\d*)-(\\d*)");

	/**
	 * One archived blob with what the archive request brought along.
	 */
	private static final class Blob {
		private final byte[] content;
		private final String contentType;
		private final String fde;
		private final String archiveDate;

		private Blob(byte[] content, String contentType, String fde, String archiveDate) {
			this.content = content;
			this.contentType = contentType;
			this.fde = fde;
			this.archiveDate = archiveDate;
		}
	}

	/**
	 * Blobs by repository id and blob id ({@code <repositoryId>/<id>}).
	 */
	private final Map<String, Blob> blobs = new ConcurrentHashMap<>();
	private final HttpServer server;

	/**
	 * Starts the stand-in on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public StorageSystemStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT, this::handle);
		server.start();
	}

	/**
	 * The base URL a storage-system client is created with.
	 */
	public String getBaseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String action = StringUtils.removeEnd(StringUtils.substringAfterLast(exchange.getRequestURI().getPath(), "/"), ".do");
			Map<String, String> parameters = parseQuery(exchange.getRequestURI().getRawQuery());
			String key = parameters.get(StandardParameters.REPOSITORY_ID) + '/' + parameters.get(StandardParameters.BLOB_ID);
			switch (action) {
				case Actions.HASHALGORITHM_ACTION:
					exchange.getResponseHeaders().add(StandardHeaders.ARCHIVE_HASH_ALGORITHM, HASH_ALGORITHM);
					exchange.sendResponseHeaders(200, -1);
					break;
				case Actions.ARCHIVE_ACTION:
					archive(exchange, parameters);
					break;
				case Actions.RETRIEVE_ACTION:
					retrieve(exchange, parameters, blobs.get(key));
					break;
				case Actions.DELETE_ACTION:
					if (blobs.remove(key) != null) {
						exchange.sendResponseHeaders(200, -1);
					}
					else {
						sendBlobNotFound(exchange, parameters);
					}
					break;
				default:
					sendError(exchange, StorageSystemError.OPERATION_NOT_SUPPORTED, "The action '" + action + "' is not supported.");
			}
		}
		catch (RuntimeException e) {
			LOG.error("Storage system stand-in failed on " + exchange.getRequestURI(), e);
			throw e;
		}
	}

	/**
	 * Stores the request body under a new id (or the predefined one) and answers with its id, size
	 * and hash. A hash the client sent along must match the content.
	 */
	private void archive(HttpExchange exchange, Map<String, String> parameters) throws IOException {
		Headers requestHeaders = exchange.getRequestHeaders();
		byte[] content = exchange.getRequestBody().readAllBytes();
		String hashValue = Base64.getEncoder().encodeToString(digest(content));

		String sentHashValue = requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_VALUE);
		if (sentHashValue != null && !(HASH_ALGORITHM.equals(requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_ALGORITHM)) && sentHashValue.equals(hashValue))) {
			exchange.getResponseHeaders().add(StandardHeaders.ARCHIVE_HASH_ALGORITHM, HASH_ALGORITHM);
			exchange.getResponseHeaders().add(StandardHeaders.ARCHIVE_HASH_VALUE, hashValue);
			sendError(exchange, StorageSystemError.HASH_VALIDATION_FAILED, "The sent hash value does not match the content.");
			return;
		}

		String id = StringUtils.defaultIfEmpty(parameters.get(StandardParameters.BLOB_ID), UUID.randomUUID().toString());
		String archiveDate = StringUtils.defaultIfEmpty(requestHeaders.getFirst(StandardHeaders.ARCHIVE_DATE), RFC1123FastDateTimeFormat.getInstance().format(new Date()));
		Blob blob = new Blob(content, requestHeaders.getFirst("Content-Type"), requestHeaders.getFirst(StandardHeaders.FDE), archiveDate);
		if (blobs.putIfAbsent(parameters.get(StandardParameters.REPOSITORY_ID) + '/' + id, blob) != null) {
			sendError(exchange, StorageSystemError.DUPLICATE_EXTERNAL_BLOB_ID, "The blob id '" + id + "' is already in use.");
			return;
		}

		Headers responseHeaders = exchange.getResponseHeaders();
		responseHeaders.add(StandardHeaders.ARCHIVE_ID, id);
		responseHeaders.add(StandardHeaders.ARCHIVE_SIZE, String.valueOf(content.length));
		responseHeaders.add(StandardHeaders.ARCHIVE_HASH_ALGORITHM, HASH_ALGORITHM);
		responseHeaders.add(StandardHeaders.ARCHIVE_HASH_VALUE, hashValue);
		exchange.sendResponseHeaders(201, -1);
	}

	/**
	 * Sends the blob, or the byte range the Range header asks for ("bytes=a-b", "bytes=a-" or the
	 * last n bytes with "bytes=-n") as partial content.
	 */
	private void retrieve(HttpExchange exchange, Map<String, String> parameters, Blob blob) throws IOException {
		if (blob == null) {
			sendBlobNotFound(exchange, parameters);
			return;
		}
		int size = blob.content.length;
		int start = 0;
		int end = size - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			Matcher matcher = RANGE_PATTERN.matcher(range);
			if (!matcher.matches() || matcher.group(1).isEmpty() && matcher.group(2).isEmpty()) {
				sendError(exchange, StorageSystemError.RANGE_PARSE_ERROR, "The range '" + range + "' cannot be parsed.");
				return;
			}
			long first = matcher.group(1).isEmpty() ? -1 : Long.parseLong(matcher.group(1));
			long last = matcher.group(2).isEmpty() ? -1 : Long.parseLong(matcher.group(2));
			boolean satisfiable = first < 0 ? last > 0 && size > 0 : first < size && (last < 0 || first <= last);
			if (!satisfiable) {
				exchange.getResponseHeaders().add("Content-Range", "bytes */" + size);
				sendError(exchange, StorageSystemError.REQUESTED_RANGE_IS_NOT_SATISFIABLE, "The range '" + range + "' is not satisfiable for " + size + " bytes.");
				return;
			}
			start = first < 0 ? (int) Math.max(0, size - last) : (int) first;
			end = first < 0 || last < 0 ? size - 1 : (int) Math.min(last, size - 1);
			status = 206;
			exchange.getResponseHeaders().add("Content-Range", "bytes " + start + '-' + end + '/' + size);
		}

		Headers responseHeaders = exchange.getResponseHeaders();
		String contentType = StringUtils.defaultIfEmpty(parameters.get(StandardParameters.CONTENT_TYPE), blob.contentType);
		responseHeaders.add("Content-Type", StringUtils.defaultIfEmpty(contentType, "application/octet-stream"));
		if (blob.fde != null) {
			responseHeaders.add(StandardHeaders.FDE, blob.fde);
		}
		responseHeaders.add(StandardHeaders.ARCHIVE_DATE, blob.archiveDate);
		int length = end - start + 1;
		// 0 would announce a chunked body; -1 announces none
		exchange.sendResponseHeaders(status, length > 0 ? length : -1);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(blob.content, start, length);
		}
	}

	private static void sendBlobNotFound(HttpExchange exchange, Map<String, String> parameters) throws IOException {
		sendError(exchange, StorageSystemError.CONTENT_BLOB_NOT_FOUND,
				"The blob '" + parameters.get(StandardParameters.BLOB_ID) + "' does not exist in repository '" + parameters.get(StandardParameters.REPOSITORY_ID) + "'.");
	}

	private static void sendError(HttpExchange exchange, StorageSystemError error, String message) throws IOException {
		exchange.getResponseHeaders().add(StandardHeaders.ERROR_MESSAGE, message);
		exchange.sendResponseHeaders(error.getErrorCode(), -1);
	}

	/**
	 * The first value of each parameter, URL-decoded.
	 */
	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> parameters = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				parameters.putIfAbsent(URLDecoder.decode(StringUtils.substringBefore(pair, "="), StandardCharsets.UTF_8),
						URLDecoder.decode(StringUtils.substringAfter(pair, "="), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static byte[] digest(byte[] content) {
		try {
			return MessageDigest.getInstance(HASH_ALGORITHM).digest(content);
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the stand-in on the port given as first argument (default 0, a free port) and prints
	 * its base URL; it runs until the process is stopped.
	 */
	public static void main(String[] args) throws IOException {
		StorageSystemStandIn standIn = new StorageSystemStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Storage system stand-in at " + standIn.getBaseURL());
	}
}
