package standin.storage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sytavia.sedna.storage.Actions;
import com.sytavia.sedna.storage.RetentionProtectionMode;
import com.sytavia.sedna.storage.StandardHeaders;
import com.sytavia.sedna.storage.StandardParameters;
import com.sytavia.sedna.storage.StorageSystemError;
import com.sytavia.sedna.storage.beans.DeletionResponseXMLConstants;
import com.sytavia.sedna.storage.beans.ReplicationResponeXMLConstants;
import com.sytavia.sedna.storage.client.IDListType;
import com.sytavia.sedna.storage.datetime.RFC1123FastDateTimeFormat;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the storage system, for tests and trials. It answers the storage system's HTTP
 * protocol ({@code <base>/<action>.do?<parameters>}, results in response headers, errors as HTTP
 * statuses with an {@code error.message} header) on 127.0.0.1 with the JDK's HTTP server and keeps
 * the blobs of each repository in memory. Hash values are SHA-256, Base64-encoded; a hash sent
 * along (archive, validateHashValue, cache) must match the content. It serves the actions
 * {@code SednaStorageSystemClient} sends:
 * <ul>
 * <li>getHashAlgorithm; archive (under a new id or the predefined one); retrieve (whole or one byte
 * range); exists; copy (into the target repository, without one into the blob's own);
 * hasSingleInstanceObject (whether a blob of the repository has the hash and length);</li>
 * <li>delete and tryToDelete (plain, privileged or single-instance): a blob whose retention date
 * has not passed is deleted only with privilege; each blob is kept whole on its own, so a
 * single-instance delete deletes it like a plain one;</li>
 * <li>replicate into a repository of this stand-in (the target URL is its own base URL; another is
 * answered with the error of the target communication); replicateAsync and deleteAsync carry out
 * each request of the document at once and keep a response for each, which getReplicResp and
 * getDeletionResp list (by the ids they are asked for) until ackReplicResp and ackDeletionResp
 * acknowledge them;</li>
 * <li>moveToTrash and restoreFromTrash: a blob in the trash is not found until it is restored;</li>
 * <li>setRetentionDate and getRetentionDate; getRetentionProtectionMode: RETENTION_PERIOD while a
 * blob's retention date has not passed, else NOT_PROTECTED; getDefaultRetentionProtectionMode:
 * NOT_PROTECTED with an initial retention period of 0 days, as a new blob has no retention
 * date;</li>
 * <li>readAllIds: the ids of a repository in id order (after the last id given, at most the number
 * given) as JSON blob infos with the time the stand-in stored each blob and its size; the id list
 * type is EXACT; getStorageAdapterMetaType: MEMORY (no subtype); getSystemSplitSize: none, as
 * blobs are kept whole; validateHashValue; supportsCompressionOnArchive: false, as archive reads
 * the body as sent;</li>
 * <li>cache: the content cached for a content object, fetched first from the source URL, which
 * must be on this machine; cacheExternalPut and cacheExternalGet: content with its properties by
 * type, id and sub ids.</li>
 * </ul>
 * Every other action (among them convert: it has no converter) is answered with the storage
 * system's error for an unsupported operation. Requests are served on a thread pool, so the cache
 * action may fetch from the stand-in's own retrieve URL.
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
	 * The ids a listing of replication responses asks for (by parameter) and the response
	 * attribute each is compared with; an acknowledgement names the rule as well.
	 */
	private static final Map<String, String> REPLICATION_IDS = Map.of(StandardParameters.CSB_CONTENT_REPOSITORY_ID, "csbcr",
			StandardParameters.CSB_REPLICATION_POLICY_ID, "csbrp", StandardParameters.TARGET_DATASTORE_ID, "csbrt");
	private static final Map<String, String> ACKNOWLEDGED_REPLICATION_IDS = Map.of(StandardParameters.CSB_CONTENT_REPOSITORY_ID, "csbcr",
			StandardParameters.CSB_REPLICATION_POLICY_ID, "csbrp", StandardParameters.TARGET_DATASTORE_ID, "csbrt", StandardParameters.CSB_REPLICATION_RULE_ID, "csbrr");

	/**
	 * Likewise for deletion responses.
	 */
	private static final Map<String, String> DELETION_IDS = Map.of(StandardParameters.CSB_CONTENT_REPOSITORY_ID, "csbcc");
	private static final Map<String, String> ACKNOWLEDGED_DELETION_IDS = Map.of(StandardParameters.CSB_CONTENT_REPOSITORY_ID, "csbcc",
			StandardParameters.CSB_PARTITION_ID, "csbcp", StandardParameters.CSB_DELETION_RULE_ID, "csbdr");

	/**
	 * One archived blob with what the archive request brought along.
	 */
	private static final class Blob {
		private final byte[] content;
		private final String contentType;
		private final String fde;
		private final String archiveDate;

		/**
		 * When the stand-in stored it, in epoch milliseconds.
		 */
		private final long created = System.currentTimeMillis();

		/**
		 * Until when it is retained; null while none is set.
		 */
		private Date retentionDate;

		/**
		 * The properties of an external cache entry.
		 */
		private List<String> properties = List.of();

		/**
		 * Without an archive date, the blob is archived now.
		 */
		private Blob(byte[] content, String contentType, String fde, String archiveDate) {
			this.content = content;
			this.contentType = contentType;
			this.fde = fde;
			this.archiveDate = StringUtils.defaultIfEmpty(archiveDate, RFC1123FastDateTimeFormat.getInstance().format(new Date()));
		}
	}

	/**
	 * An error the storage system answers an action with, and the headers that go along.
	 */
	private static final class Failure extends Exception {
		private final StorageSystemError error;
		private final Map<String, String> headers = new LinkedHashMap<>();

		private Failure(StorageSystemError error, String message) {
			super(message);
			this.error = error;
		}

		private Failure with(String header, String value) {
			headers.put(header, value);
			return this;
		}
	}

	/**
	 * The response to one request of an asynchronous replication or deletion, kept until it is
	 * acknowledged: its attributes and its element as written.
	 */
	private record Response(Map<String, String> attributes, String element) {

		/**
		 * Whether each id the parameters give (by parameter name, with the attribute it is compared
		 * with) is this response's.
		 */
		private boolean answers(Map<String, String> parameters, Map<String, String> ids) {
			return ids.entrySet().stream().allMatch(id -> StringUtils.isEmpty(parameters.get(id.getKey())) || parameters.get(id.getKey()).equals(attributes.get(id.getValue())));
		}
	}

	/**
	 * Blobs by repository id and blob id ({@code <repositoryId>/<id>}), and those in the trash.
	 */
	private final Map<String, Blob> blobs = new ConcurrentHashMap<>();
	private final Map<String, Blob> trash = new ConcurrentHashMap<>();

	/**
	 * Cached content by content object, and the external cache by type, id and sub ids.
	 */
	private final Map<String, Blob> cache = new ConcurrentHashMap<>();
	private final Map<String, Blob> externalCache = new ConcurrentHashMap<>();

	private final List<Response> replicationResponses = new CopyOnWriteArrayList<>();
	private final List<Response> deletionResponses = new CopyOnWriteArrayList<>();

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Starts the stand-in on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public StorageSystemStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT, this::handle);
		server.setExecutor(executor);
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
		executor.shutdown();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			try {
				serve(exchange);
			}
			catch (Failure failure) {
				failure.headers.forEach(exchange.getResponseHeaders()::add);
				sendError(exchange, failure.error, failure.getMessage());
			}
			catch (XMLStreamException e) {
				sendError(exchange, StorageSystemError.UNKNOWN_ERROR, "The request document cannot be read: " + e.getMessage());
			}
		}
		catch (RuntimeException e) {
			LOG.error("Storage system stand-in failed on " + exchange.getRequestURI(), e);
			throw e;
		}
	}

	/**
	 * Serves the action. An action that answers with its status and headers alone breaks out of
	 * the switch and is answered with 200; the others send their answer themselves.
	 */
	private void serve(HttpExchange exchange) throws IOException, Failure, XMLStreamException {
		String action = StringUtils.removeEnd(StringUtils.substringAfterLast(exchange.getRequestURI().getPath(), "/"), ".do");
		String rawQuery = exchange.getRequestURI().getRawQuery();
		Map<String, String> parameters = parseQuery(rawQuery);
		String repositoryId = parameters.get(StandardParameters.REPOSITORY_ID);
		String id = parameters.get(StandardParameters.BLOB_ID);
		Headers requestHeaders = exchange.getRequestHeaders();
		Headers responseHeaders = exchange.getResponseHeaders();
		switch (action) {
			case Actions.HASHALGORITHM_ACTION:
				responseHeaders.add(StandardHeaders.ARCHIVE_HASH_ALGORITHM, HASH_ALGORITHM);
				break;
			case Actions.SUPPORTS_COMPRESSION_ON_ARCHIVE:
				responseHeaders.add(StandardHeaders.SUPPORTS_COMPRESSION_ON_ARCHIVE, "false");
				break;
			case Actions.ARCHIVE_ACTION: {
				Blob blob = receive(exchange);
				String newId = StringUtils.defaultIfEmpty(id, UUID.randomUUID().toString());
				if (blobs.putIfAbsent(repositoryId + '/' + newId, blob) != null) {
					throw new Failure(StorageSystemError.DUPLICATE_EXTERNAL_BLOB_ID, "The blob id '" + newId + "' is already in use.");
				}
				sendArchiveResult(exchange, newId, blob.content);
				return;
			}
			case Actions.RETRIEVE_ACTION:
				retrieve(exchange, parameters, find(repositoryId, id));
				return;
			case Actions.EXISTS_ACTION:
				find(repositoryId, id);
				break;
			case Actions.COPY_ACTION: {
				Blob blob = find(repositoryId, id);
				sendArchiveResult(exchange, store(StringUtils.defaultIfEmpty(parameters.get(StandardParameters.TARGET_REPOSITORY_ID), repositoryId), blob), blob.content);
				return;
			}
			case Actions.HAS_SINGLE_INSTANCE_OBJECT: {
				boolean hit = false;
				for (Blob blob : repository(repositoryId).values()) {
					hit |= String.valueOf(blob.content.length).equals(parameters.get(StandardParameters.CONTENT_LENGTH))
							&& hash(parameters.get(StandardParameters.HASH_ALGORITHM), blob.content).equals(parameters.get(StandardParameters.HASH_VALUE));
				}
				responseHeaders.add(StandardHeaders.ARCHIVE_SINGLE_INSTANCE_HIT, String.valueOf(hit));
				break;
			}
			case Actions.DELETE_ACTION:
			case Actions.TRY_DELETE_ACTION:
				delete(repositoryId, id, Boolean.parseBoolean(parameters.get(StandardParameters.PRIVILEGED)));
				break;
			case Actions.REPLICATE_ACTION: {
				Blob blob = find(repositoryId, id);
				sendArchiveResult(exchange, replicate(blob, parameters.get(StandardParameters.TARGET_STORAGE_SYSTEM_URL), parameters.get(StandardParameters.TARGET_REPOSITORY_ID)), blob.content);
				return;
			}
			case Actions.REPLICATE_ASYNC_ACTION:
				replicateAsync(exchange.getRequestBody());
				break;
			case Actions.GET_REPLICATION_RESPONSES:
				sendResponses(exchange, ReplicationResponeXMLConstants.NAMESPACE, replicationResponses, parameters, REPLICATION_IDS);
				return;
			case Actions.ACKNOWLEDGE_REPLICATION_REPSONSE:
				replicationResponses.removeIf(response -> response.answers(parameters, ACKNOWLEDGED_REPLICATION_IDS));
				break;
			case Actions.DELETE_ASYNC_ACTION:
				deleteAsync(exchange.getRequestBody());
				break;
			case Actions.GET_DELETION_RESPONSES:
				sendResponses(exchange, DeletionResponseXMLConstants.NAMESPACE, deletionResponses, parameters, DELETION_IDS);
				return;
			case Actions.ACKNOWLEDGE_DELETION_REPSONSE:
				deletionResponses.removeIf(response -> response.answers(parameters, ACKNOWLEDGED_DELETION_IDS));
				break;
			case Actions.MOVE_TO_TRASH:
				move(blobs, trash, repositoryId, id);
				break;
			case Actions.RESTORE_FROM_TRASH:
				move(trash, blobs, repositoryId, id);
				break;
			case Actions.SET_RETENTION_DATE_ACTION:
				find(repositoryId, id).retentionDate = RFC1123FastDateTimeFormat.getInstance().parse(requestHeaders.getFirst(StandardHeaders.RETENTION_DATE_HEADER), new ParsePosition(0));
				break;
			case Actions.GET_RETENTION_DATE_ACTION: {
				Date retentionDate = find(repositoryId, id).retentionDate;
				if (retentionDate != null) {
					responseHeaders.add(StandardHeaders.RETENTION_DATE_HEADER, RFC1123FastDateTimeFormat.getInstance().format(retentionDate));
				}
				break;
			}
			case Actions.GET_RETENTION_PROTECTION_MODE:
				responseHeaders.add(StandardHeaders.RETENTION_PROTECTION_MODE,
						(isRetained(find(repositoryId, id)) ? RetentionProtectionMode.RETENTION_PERIOD : RetentionProtectionMode.NOT_PROTECTED).name());
				break;
			case Actions.GET_DEFAULT_RETENTION_PROTECTION_MODE:
				responseHeaders.add(StandardHeaders.DEFAULT_RETENTION_PROTECTION_MODE, RetentionProtectionMode.NOT_PROTECTED.name());
				responseHeaders.add(StandardHeaders.INITIAL_RETENTION_PERIOD_IN_DAYS, "0");
				break;
			case Actions.READ_ALL_IDS: {
				NavigableMap<String, Blob> repository = repository(repositoryId);
				String lastId = parameters.get(StandardParameters.LAST_BLOB_ID);
				String maximum = parameters.get(StandardParameters.MAX_BLOB_IDS);
				List<Map<String, Object>> infos = (lastId != null ? repository.tailMap(lastId, false) : repository).entrySet().stream()
						.limit(maximum != null ? Long.parseLong(maximum) : Long.MAX_VALUE)
						.map(blob -> Map.<String, Object>of("id", blob.getKey(), "creationTime", blob.getValue().created, "size", blob.getValue().content.length)).toList();
				send(exchange, "application/json", new ObjectMapper().writeValueAsBytes(infos));
				return;
			}
			case Actions.GET_ID_LIST_TYPE:
				responseHeaders.add(StandardHeaders.ID_LIST_TYPE, IDListType.EXACT.name());
				break;
			case Actions.GET_STORAGE_ADAPTER_METATYPE:
				responseHeaders.add(StandardHeaders.STORAGE_ADAPTER_METATYPE, "MEMORY");
				break;
			case Actions.GET_SYSTEM_SPLITSIZE:
				break;
			case Actions.VALIDATE_HASH_VALUE:
				checkHash(find(repositoryId, id).content, requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_ALGORITHM), requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_VALUE));
				break;
			case Actions.CACHE: {
				String contentObject = parameters.get(StandardParameters.CSB_CONTENT_OBJECT_ID);
				Blob blob = cache.containsKey(contentObject) ? cache.get(contentObject) : fetch(parameters.get(StandardParameters.RETRIEVAL_URL));
				if (StringUtils.isNotEmpty(parameters.get(StandardParameters.HASH_VALUE))) {
					checkHash(blob.content, parameters.get(StandardParameters.HASH_ALGORITHM), parameters.get(StandardParameters.HASH_VALUE));
				}
				cache.put(contentObject, blob);
				retrieve(exchange, parameters, blob);
				return;
			}
			case Actions.CACHE_EXTERNAL_PUT: {
				Blob blob = receive(exchange);
				blob.properties = values(rawQuery, StandardParameters.EXT_CACHE_PROPS);
				String key = externalCacheKey(parameters, rawQuery);
				externalCache.put(key, blob);
				sendArchiveResult(exchange, key, blob.content);
				return;
			}
			case Actions.CACHE_EXTERNAL_GET: {
				Blob blob = externalCache.get(externalCacheKey(parameters, rawQuery));
				if (blob == null) {
					throw new Failure(StorageSystemError.CONTENT_BLOB_NOT_FOUND, "The external cache holds no '" + externalCacheKey(parameters, rawQuery) + "'.");
				}
				responseHeaders.add(StandardHeaders.EXTERNAL_CACHE_PROPERTIES_SIZE, String.valueOf(blob.properties.size()));
				for (int i = 0; i < blob.properties.size(); i++) {
					responseHeaders.add(StandardHeaders.EXTERNAL_CACHE_PROPERTY + i, blob.properties.get(i));
				}
				retrieve(exchange, parameters, blob);
				return;
			}
			default:
				throw new Failure(StorageSystemError.OPERATION_NOT_SUPPORTED, "The action '" + action + "' is not supported.");
		}
		exchange.sendResponseHeaders(200, -1);
	}

	/**
	 * Reads the content an archive request sends with what it brings along. A hash the client sent
	 * along must match the content.
	 */
	private static Blob receive(HttpExchange exchange) throws IOException, Failure {
		Headers requestHeaders = exchange.getRequestHeaders();
		byte[] content = exchange.getRequestBody().readAllBytes();
		String sentHashValue = requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_VALUE);
		if (sentHashValue != null) {
			checkHash(content, requestHeaders.getFirst(StandardHeaders.ARCHIVE_HASH_ALGORITHM), sentHashValue);
		}
		return new Blob(content, requestHeaders.getFirst("Content-Type"), requestHeaders.getFirst(StandardHeaders.FDE), requestHeaders.getFirst(StandardHeaders.ARCHIVE_DATE));
	}

	/**
	 * Answers an archived blob's id, size and hash.
	 */
	private static void sendArchiveResult(HttpExchange exchange, String id, byte[] content) throws IOException, Failure {
		Headers responseHeaders = exchange.getResponseHeaders();
		responseHeaders.add(StandardHeaders.ARCHIVE_ID, id);
		responseHeaders.add(StandardHeaders.ARCHIVE_SIZE, String.valueOf(content.length));
		responseHeaders.add(StandardHeaders.ARCHIVE_HASH_ALGORITHM, HASH_ALGORITHM);
		responseHeaders.add(StandardHeaders.ARCHIVE_HASH_VALUE, hash(HASH_ALGORITHM, content));
		exchange.sendResponseHeaders(201, -1);
	}

	/**
	 * Sends the blob, or the byte range the Range header asks for ("bytes=a-b", "bytes=a-" or the
	 * last n bytes with "bytes=-n") as partial content.
	 */
	private void retrieve(HttpExchange exchange, Map<String, String> parameters, Blob blob) throws IOException {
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

	private Blob find(String repositoryId, String id) throws Failure {
		Blob blob = blobs.get(repositoryId + '/' + id);
		if (blob == null) {
			throw notFound(repositoryId, id);
		}
		return blob;
	}

	private static Failure notFound(String repositoryId, String id) {
		return new Failure(StorageSystemError.CONTENT_BLOB_NOT_FOUND, "The blob '" + id + "' does not exist in repository '" + repositoryId + "'.");
	}

	/**
	 * The blobs of a repository by id, in id order.
	 */
	private NavigableMap<String, Blob> repository(String repositoryId) {
		NavigableMap<String, Blob> repository = new TreeMap<>();
		blobs.forEach((key, blob) -> {
			if (key.startsWith(repositoryId + '/')) {
				repository.put(key.substring(repositoryId.length() + 1), blob);
			}
		});
		return repository;
	}

	/**
	 * Stores a copy of the blob (archived now) in the repository under a new id.
	 */
	private String store(String repositoryId, Blob blob) {
		String id = UUID.randomUUID().toString();
		blobs.put(repositoryId + '/' + id, new Blob(blob.content, blob.contentType, blob.fde, null));
		return id;
	}

	/**
	 * Replicates the blob into a repository of this stand-in, the storage system at the target URL.
	 */
	private String replicate(Blob blob, String targetURL, String targetRepositoryId) throws Failure {
		if (!getBaseURL().equals(targetURL)) {
			throw new Failure(StorageSystemError.REPLICATION_ERROR_IN_TARGET_COMMUNICATION, "The stand-in replicates into its own repositories at " + getBaseURL() + " only, not to '" + targetURL + "'.");
		}
		return store(targetRepositoryId, blob);
	}

	private static boolean isRetained(Blob blob) {
		return blob.retentionDate != null && blob.retentionDate.after(new Date());
	}

	/**
	 * Deletes the blob; one whose retention date has not passed only with privilege.
	 */
	private void delete(String repositoryId, String id, boolean privileged) throws Failure {
		Blob blob = find(repositoryId, id);
		if (!privileged && isRetained(blob)) {
			String retentionDate = RFC1123FastDateTimeFormat.getInstance().format(blob.retentionDate);
			throw new Failure(StorageSystemError.RETENTION_PERIOD_NOT_EXPIRED, "The blob '" + id + "' is retained until " + retentionDate + '.')
					.with(StandardHeaders.RETENTION_DATE_HEADER, retentionDate);
		}
		blobs.remove(repositoryId + '/' + id);
	}

	/**
	 * Moves the blob from one store of blobs to the other (into the trash or out of it).
	 */
	private static void move(Map<String, Blob> from, Map<String, Blob> to, String repositoryId, String id) throws Failure {
		Blob blob = from.remove(repositoryId + '/' + id);
		if (blob == null) {
			throw notFound(repositoryId, id);
		}
		to.put(repositoryId + '/' + id, blob);
	}

	/**
	 * Replicates each blob the request document names and keeps a response for each: the
	 * replica's archive result or the exception the replication failed with.
	 */
	private void replicateAsync(InputStream document) throws XMLStreamException {
		for (Map<String, String> request : readRequests(document, new HashMap<>())) {
			Map<String, String> attributes = new LinkedHashMap<>();
			attributes.put("csbcr", request.get("csbcr"));
			attributes.put("csbrp", request.get("csbrp"));
			attributes.put("csbrr", request.get("csbrr"));
			attributes.put("csbrt", request.get("targetdatastoreid"));
			attributes.put("instanceDate", request.get("instanceDate"));
			Map<String, String> archiveResult = new LinkedHashMap<>();
			Failure failure = null;
			try {
				Blob blob = find(request.get("repositoryid"), request.get("loc"));
				archiveResult.put("loc", replicate(blob, request.get("targeturl"), request.get("targetrepositoryid")));
				archiveResult.put("size", String.valueOf(blob.content.length));
				archiveResult.put("hashAlgorithmus", HASH_ALGORITHM);
				archiveResult.put("hashValue", hash(HASH_ALGORITHM, blob.content));
			}
			catch (Failure e) {
				failure = e;
			}
			replicationResponses.add(response("replicationResponse", attributes, failure, "archiveResult", archiveResult));
		}
	}

	/**
	 * Deletes each blob the request document names (privileged where it says so) and keeps a
	 * response for each: its success or the exception the deletion failed with.
	 */
	private void deleteAsync(InputStream document) throws XMLStreamException {
		Map<String, String> root = new HashMap<>();
		for (Map<String, String> request : readRequests(document, root)) {
			Failure failure = null;
			try {
				delete(root.get("repositoryid"), request.get("csbdl"), Boolean.parseBoolean(request.get("priv")));
			}
			catch (Failure e) {
				failure = e;
			}
			Map<String, String> attributes = new LinkedHashMap<>();
			attributes.put("csbcc", root.get("csbcc"));
			attributes.put("csbcp", root.get("csbcp"));
			attributes.put("csbdr", request.get("csbdr"));
			attributes.put("success", String.valueOf(failure == null));
			deletionResponses.add(response("deletionResponse", attributes, failure, null, Map.of()));
		}
	}

	/**
	 * The attributes of each request element of an asynchronous job's document; those of the root
	 * element go into root.
	 */
	private static List<Map<String, String>> readRequests(InputStream document, Map<String, String> root) throws XMLStreamException {
		List<Map<String, String>> requests = new ArrayList<>();
		XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(document);
		while (reader.hasNext()) {
			if (reader.next() == XMLStreamReader.START_ELEMENT) {
				Map<String, String> attributes = root;
				if (!"requests".equals(reader.getLocalName())) {
					requests.add(attributes = new HashMap<>());
				}
				for (int i = 0; i < reader.getAttributeCount(); i++) {
					attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
				}
			}
		}
		return requests;
	}

	/**
	 * The response element with its attributes, holding the exception the request failed with or
	 * else the result element with its attributes (where there is one).
	 */
	private static Response response(String name, Map<String, String> attributes, Failure failure, String resultName, Map<String, String> result) throws XMLStreamException {
		StringWriter element = new StringWriter();
		XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(element);
		writer.writeStartElement(name);
		writeAttributes(writer, attributes);
		if (failure != null) {
			writer.writeStartElement("exception");
			writer.writeAttribute("status", String.valueOf(failure.error.getErrorCode()));
			writer.writeCharacters(failure.getMessage());
			writer.writeEndElement();
		}
		else if (resultName != null) {
			writer.writeEmptyElement(resultName);
			writeAttributes(writer, result);
		}
		writer.writeEndElement();
		writer.close();
		return new Response(attributes, element.toString());
	}

	private static void writeAttributes(XMLStreamWriter writer, Map<String, String> attributes) throws XMLStreamException {
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			writer.writeAttribute(attribute.getKey(), attribute.getValue());
		}
	}

	/**
	 * Sends the kept responses that answer the ids the parameters give, as a responses document of
	 * the namespace.
	 */
	private static void sendResponses(HttpExchange exchange, String namespace, List<Response> responses, Map<String, String> parameters, Map<String, String> ids) throws IOException {
		StringBuilder document = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><responses xmlns=\"" + namespace + "\">");
		responses.stream().filter(response -> response.answers(parameters, ids)).forEach(response -> document.append(response.element()));
		send(exchange, "text/xml", document.append("</responses>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Fetches the content at a URL on this machine.
	 */
	private static Blob fetch(String url) throws IOException, Failure {
		URL source = new URL(url);
		if (!InetAddress.getByName(source.getHost()).isLoopbackAddress()) {
			throw new Failure(StorageSystemError.ACCESS_DENIED, "The stand-in fetches content from this machine only, not from '" + url + "'.");
		}
		HttpURLConnection connection = (HttpURLConnection) source.openConnection();
		if (connection.getResponseCode() != 200) {
			throw new Failure(StorageSystemError.IO_EXCEPTION, "The source '" + url + "' answered " + connection.getResponseCode() + ": " + connection.getHeaderField(StandardHeaders.ERROR_MESSAGE));
		}
		try (InputStream content = connection.getInputStream()) {
			return new Blob(content.readAllBytes(), connection.getContentType(), connection.getHeaderField(StandardHeaders.FDE), connection.getHeaderField(StandardHeaders.ARCHIVE_DATE));
		}
	}

	/**
	 * The key of an external cache entry: its type, id and sub ids.
	 */
	private static String externalCacheKey(Map<String, String> parameters, String rawQuery) {
		return parameters.get(StandardParameters.EXT_CACHE_TYPE) + '/' + parameters.get(StandardParameters.EXT_CACHE_ID) + values(rawQuery, StandardParameters.EXT_CACHE_SUBIDS);
	}

	/**
	 * A hash value sent along must be the content's in its algorithm; the error gives the
	 * content's.
	 */
	private static void checkHash(byte[] content, String hashAlgorithm, String sentHashValue) throws Failure {
		String hashValue = hash(hashAlgorithm, content);
		if (!hashValue.equals(sentHashValue)) {
			throw new Failure(StorageSystemError.HASH_VALIDATION_FAILED, "The sent hash value does not match the content.")
					.with(StandardHeaders.ARCHIVE_HASH_ALGORITHM, hashAlgorithm).with(StandardHeaders.ARCHIVE_HASH_VALUE, hashValue);
		}
	}

	private static String hash(String hashAlgorithm, byte[] content) throws Failure {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance(StringUtils.defaultString(hashAlgorithm)).digest(content));
		}
		catch (NoSuchAlgorithmException e) {
			throw new Failure(StorageSystemError.NO_SUCH_HASH_ALGORITHM, "The hash algorithm '" + hashAlgorithm + "' is not known.");
		}
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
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
		for (Map.Entry<String, String> pair : parsePairs(rawQuery)) {
			parameters.putIfAbsent(pair.getKey(), pair.getValue());
		}
		return parameters;
	}

	/**
	 * Every value of the parameter, URL-decoded, in request order.
	 */
	private static List<String> values(String rawQuery, String name) {
		return parsePairs(rawQuery).stream().filter(pair -> pair.getKey().equals(name)).map(Map.Entry::getValue).toList();
	}

	private static List<Map.Entry<String, String>> parsePairs(String rawQuery) {
		List<Map.Entry<String, String>> pairs = new ArrayList<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				pairs.add(Map.entry(URLDecoder.decode(StringUtils.substringBefore(pair, "="), StandardCharsets.UTF_8),
						URLDecoder.decode(StringUtils.substringAfter(pair, "="), StandardCharsets.UTF_8)));
			}
		}
		return pairs;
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
