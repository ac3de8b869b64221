/*
 * Provides an HTTP client for a remote storage service: archiving streams and files, retrieving
 * whole or ranged content, deleting, copying, replicating, caching and reading repository
 * settings. Each public operation builds a URL with StorageSystemRequestGenerator and runs it
 * through an HttpExecutor subclass. The subclass's handleResponse turns status and headers into a
 * result, or hands the response to handleError, which throws a typed StorageSystemException.
 * Operations that return a stream use NonClosingHttpExecutor, so the caller's result owns the open
 * connection. Hash algorithm and compression support are cached per ticket and repository, and a
 * daemon timer evicts expired entries and stale pooled connections until close is called.
 */
package com.sytavia.sedna.storage.client;

import com.sytavia.sedna.storage.AsyncAction;
import com.sytavia.sedna.storage.FDEUtil;
import com.sytavia.sedna.storage.ProxyUtil;
import com.sytavia.sedna.storage.RetentionProtectionMode;
import com.sytavia.sedna.storage.StorageSystemRequestGenerator;
import com.sytavia.sedna.storage.beans.BlobInfo;
import com.sytavia.sedna.storage.beans.DeletionRequest;
import com.sytavia.sedna.storage.beans.ReplicationRequest;
import com.sytavia.sedna.storage.client.beans.AsyncResponse;
import com.sytavia.sedna.storage.client.beans.DeletionResponse;
import com.sytavia.sedna.storage.client.beans.ReplicationResponse;
import com.sytavia.sedna.storage.client.stream.DeletionRequestEntity;
import com.sytavia.sedna.storage.client.stream.DeletionResponseStreamIterator;
import com.sytavia.sedna.storage.client.stream.ReplicationRequestEntity;
import com.sytavia.sedna.storage.client.stream.ReplicationResponseStreamIterator;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.GzipCompressingEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;

/**
 * Holds one pooled HTTP client for a single base URL, so the client is meant to be shared and
 * reused for many calls and closed once. Closing it stops the client's cleanup timer.
 */
public class SednaStorageSystemClient implements Closeable {
	
	/**
	 * Cached in place of a real algorithm name when the server reports none. A repository without
	 * an algorithm is then also served from the cache instead of being queried on every call;
	 * getHashAlgorithmFromCache maps it back to null.
	 */
	private static final String NO_HASH_ALGORITHM_DETERMINED = "<unknown>";
	private static final Log LOG = LogFactory.getLog(SednaStorageSystemClient.class);

	/**
	 * An entry is evicted once its stored expiry time is not later than now. Eviction only happens
	 * on a timer tick, so an expired entry keeps being served until the next tick, up to ten
	 * seconds past its lifetime.
	 */
	private static final Predicate<CacheKey> CLEANUP_PREDICATE = cacheKey -> cacheKey.getTimestamp() <= System.currentTimeMillis();
	private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("bytes ((\\d+)-(\\d+|\\*)|\\*)/(\\d+|\\*)");
	
	private final URL baseURL;
	private final SednaStorageSystemClientConfiguration configuration;
	private final CloseableHttpClient httpClient;
	private final PoolingHttpClientConnectionManager httpClientConnectionManager;
	/**
	 * Keys are compared by ticket and repository only, so a fresh lookup key finds an entry
	 * whatever expiry the stored key carries. The initial capacity of 20 only sizes the table; it
	 * does not limit it.
	 */
	private final ConcurrentHashMap<CacheKey, String> hashAlgorithmCache = new ConcurrentHashMap<SednaStorageSystemClient.CacheKey, String>(20);
	/**
	 * Caches, per ticket and repository, whether the server accepts gzip-compressed archive
	 * bodies, under the same expiry and eviction rules as the hash algorithm cache.
	 */
	private final ConcurrentHashMap<CacheKey, Boolean> compressionOnPostCache = new ConcurrentHashMap<SednaStorageSystemClient.CacheKey, Boolean>(20);
	
	/**
	 * Set once by activateClientTimer from the constructor and set to null by close.
	 */
	private Timer cacheCleanupDaemon = null;
	
	/**
	 * Runs on the timer thread. It closes pooled connections that are expired or idle longer than
	 * the configured number of seconds, then drops expired keys from both caches. With an idle
	 * timeout of 30, a connection unused for 30 seconds is closed on the next ten-second tick. A
	 * TimerTask can be scheduled only once, so each client instance owns its own task.
	 */
	@SuppressWarnings("serial")
	private final TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			httpClientConnectionManager.closeExpiredConnections();
			httpClientConnectionManager.closeIdleConnections(configuration.getConnectionReuseIdleTimeoutInSeconds(), TimeUnit.SECONDS);
			hashAlgorithmCache.keySet().removeIf(CLEANUP_PREDICATE);
			compressionOnPostCache.keySet().removeIf(CLEANUP_PREDICATE);
		}
	};
	
	/**
	 * Not final: the package-private setter can replace it. Requests built after the change pick
	 * up the new value, because setDefaultParameters reads this field each time a request is
	 * created.
	 */
	private RequestConfig requestConfig;
	
	/**
	 * Map key for both caches. Only repositoryId and ticket take part in equality and hashing,
	 * while timestamp carries the expiry time. Because the timestamp is left out, changing it
	 * never moves a key inside a hash map.
	 */
	static class CacheKey implements Serializable {
		private static final long serialVersionUID = -8440182241463383746L;
		private final String ticket;
		private final String repositoryId;
		/**
		 * Absolute expiry time in milliseconds. It stays 0 on keys used only for lookup or
		 * removal; only keys that are put into a cache get a real value.
		 */
		private long timestamp;
		
		CacheKey(String repositoryId, String ticket) {
			this.repositoryId = repositoryId;
			this.ticket = ticket;
		}
		
		void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		
		long getTimestamp() {
			return timestamp;
		}
		
		/**
		 * Combines the two fields with the usual 31-multiplier scheme and treats null as 0. It
		 * must stay consistent with equals, which compares the same two fields and accepts only
		 * the exact same class.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((repositoryId == null) ? 0 : repositoryId.hashCode());
			result = prime * result + ((ticket == null) ? 0 : ticket.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			CacheKey other = (CacheKey) obj;
			if (repositoryId == null) {
				if (other.repositoryId != null) {
					return false;
				}
			}
			else if (!repositoryId.equals(other.repositoryId)) {
				return false;
			}
			if (ticket == null) {
				return other.ticket == null;
			} else
				return ticket.equals(other.ticket);
		}
		
	}
	
	public SednaStorageSystemClient(String urlString) throws MalformedURLException {
		this(new URL(urlString));
	}
	
	public SednaStorageSystemClient(String urlString, SednaStorageSystemClientConfiguration configuration) throws MalformedURLException {
		this(new URL(urlString), configuration);
	}
	
	public SednaStorageSystemClient(URL url) {
		this(url, new SednaStorageSystemClientConfiguration());
	}

	/**
	 * All the shorter constructors end here. Building the client starts a background timer, so
	 * every instance must later be closed to stop that timer and release the pool.
	 */
	public SednaStorageSystemClient(URL url, SednaStorageSystemClientConfiguration configuration) {
		this.baseURL = url;
		this.configuration = configuration;
		this.requestConfig = configuration.getRequestConfig();
		// Every request goes to the single base URL host, so the per-route limit is set equal to
		// the total limit, and all pooled connections may serve that one route.
		this.httpClientConnectionManager = new PoolingHttpClientConnectionManager();
		httpClientConnectionManager.setMaxTotal(configuration.getMaxConnections());
		httpClientConnectionManager.setDefaultMaxPerRoute(configuration.getMaxConnections());
		
		// The retry handler retries failed requests up to the configured count. Whether a request
		// that was already sent is retried depends on the configured flag.
		final HttpClientBuilder clientBuilder = HttpClients.custom()
				.setUserAgent("SER Doxis 4 storage system java client.")
				.setRetryHandler(new DefaultHttpRequestRetryHandler(this.configuration.getMaxRetries(), configuration.isRequestSentRetryEnabled()))
				.setConnectionManager(httpClientConnectionManager);
		// A proxy is used only when one is enabled and the base URL is not listed as a non-proxy
		// host. If both the HTTP and HTTPS proxies are enabled, the HTTP proxy settings win and
		// the HTTPS ones are ignored.
		if (configuration.isHttpProxyEnabled() || configuration.isHttpsProxyEnabled()) {
			if (!ProxyUtil.isNonProxyHost(url)) {
				HttpHost proxyHost = null;
				if (configuration.isHttpProxyEnabled()) {
					proxyHost = new HttpHost(configuration.getHttpProxyHost(), configuration.getHttpProxyPort());
				}
				else if (configuration.isHttpsProxyEnabled()) {
					proxyHost = new HttpHost(configuration.getHttpsProxyHost(), configuration.getHttpsProxyPort());
				}
				clientBuilder.setProxy(proxyHost);
			}
		}
		// The configuration gets a back reference to this client before the timer starts, so the
		// client is fully built when it is registered.
		this.httpClient = clientBuilder.build();
		this.configuration.setSednaStorageSystemClient(this);
		activateClientTimer();
	}
	
	/**
	 * A new thread inherits the creating thread's context class loader. Switching to this class's
	 * loader while the Timer thread is created stops that long-lived daemon thread from holding
	 * the caller's loader. The finally block restores the caller's loader even if creating the
	 * timer fails.
	 */
	private void activateClientTimer() {
		ClassLoader currentClassloader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			this.cacheCleanupDaemon = new Timer("Storage system client timer", true);
			// The daemon flag keeps the timer from blocking JVM shutdown. The first run comes ten
			// seconds after construction, then one every ten seconds.
			this.cacheCleanupDaemon.schedule(timerTask, 10000, 10000);
		}
		finally {
			Thread.currentThread().setContextClassLoader(currentClassloader);
		}
	}
	
	/**
	 * Content length stays unset, so the request body is streamed without a declared length.
	 */
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).build());
	}
		
	/**
	 * For backward compatibility.
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, long contentLength) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).build());
	}
	
	/**
	 * Read the file and compute the hash value (if <code>computeHashValueBeforeArchive</code> is <code>true</code>) and then call {@link #archive(ArchiveRequestParameter)}.
	 * 
	 * @param ticket The ticket
	 * @param repositoryId The repository id
	 * @param fileToArchive The file to archive
	 * @param fde The FDE to use
	 * @param contentType The {@link ContentType} to use
	 * @param archiveDate The archive date to use
	 * @param expiryDate The expiry date to use
	 * @param computeHashValueBeforeArchive If the hash value for the file should be computed prior to archive, <code>false</code> otherwise.
	 * @return The corresponding {@link ArchiveResult}
	 */
	public ArchiveResult archiveFile(@Nonnull String ticket, @Nonnull String repositoryId, @Nonnull File fileToArchive, @Nullable String contentType, @Nullable byte[] fde, @Nullable Date archiveDate, @Nullable Date expiryDate, boolean computeHashValueBeforeArchive) throws StorageSystemException {
		// The content length always comes from the file size, so archive sends the body with a
		// known length.
		ArchiveRequestParameter.ArchiveRequestParameterBuilder archiveRequestParameterBuilder = ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setFde(fde).setArchiveDate(archiveDate).setExpiryDate(expiryDate).setContentLength(fileToArchive.length());
		
		// Computing the hash reads the whole file once before the upload reads it again. If the
		// repository has no hash algorithm, only a warning is logged and the upload goes ahead
		// without hash headers.
		if (computeHashValueBeforeArchive) {
			String hashAlgorithm = getHashAlgorithmFromCache(ticket, repositoryId);
			if (StringUtils.isNotBlank(hashAlgorithm)) {
				String hashValue = computeHashValue(fileToArchive, hashAlgorithm);
				archiveRequestParameterBuilder.setHashValue(hashValue);
				archiveRequestParameterBuilder.setHashAlgorithm(hashAlgorithm);
			}
			else{
				LOG.warn(String.format("No hash algorithm configured for repository '%s'.", repositoryId));
			}
		}
		
		// probeContentType may return null for unknown types. The builder then gets null, and
		// archive sends no content type because it only creates one for a non-blank value.
		if (contentType == null) {
			try {
				String guessedContentType = Files.probeContentType(fileToArchive.toPath());
				archiveRequestParameterBuilder.setContentType(guessedContentType);
			} catch (IOException e) {
				throw new StorageSystemException(e);
			}
		} else {
			archiveRequestParameterBuilder.setContentType(contentType);
		}
		
		// The file stream is closed by try-with-resources only after archive has returned, so the
		// upload has finished reading it. An IOException from opening the file is wrapped in
		// StorageSystemException.
		try (FileInputStream fileInputStream = new FileInputStream(fileToArchive)){
			archiveRequestParameterBuilder.setInputStream(fileInputStream);
			return archive(archiveRequestParameterBuilder.build());
		} catch (IOException e) {
			throw new StorageSystemException(e);
		}
	}

	/**
	 * Streams the whole file through a MessageDigest and returns the digest Base64-encoded. An
	 * unknown algorithm name or a read failure becomes a StorageSystemException.
	 */
	private static String computeHashValue(@Nonnull File fileToArchive, @Nonnull String hashAlgorithm) throws StorageSystemException {
		if (LOG.isDebugEnabled()) {
			LOG.debug(String.format("Computing %s hash value for the file '%s' before archiving.", hashAlgorithm, fileToArchive));
		}
		
		try (FileInputStream fis = new FileInputStream(fileToArchive); DigestInputStream digestInputStream = new DigestInputStream(fis, MessageDigest.getInstance(hashAlgorithm))){ 
			// The copy target throws the bytes away. Copying only serves to push every byte
			// through the digest before digest() is called.
			IOUtils.copy(digestInputStream, NullOutputStream.NULL_OUTPUT_STREAM);
			byte[] hash = digestInputStream.getMessageDigest().digest();
			String hashValue = Base64.getEncoder().encodeToString(hash);
			if (LOG.isDebugEnabled()) {
				LOG.debug(String.format("The computed %s hash value for file '%s' is '%s'",hashAlgorithm, fileToArchive, hashValue));
			}
			return hashValue;
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new StorageSystemException(e);
		}
	}
	
	/**
	 * Central upload path; every other archive variant ends up here. It wraps the caller's stream
	 * for hashing and counting, builds metadata headers, POSTs the body, and checks length and
	 * hash in the response handler. The caller keeps ownership of the input stream and must close
	 * it.
	 */
	@SuppressWarnings("resource")
	public ArchiveResult archive(ArchiveRequestParameter archiveRequestParameter) throws StorageSystemException {
		
		// An explicit URL, as set by externalCachePut, bypasses URL generation entirely, including
		// predefined locator and split size.
		String archiveURLString = archiveRequestParameter.getArchiveURLStr();
		if (archiveURLString == null) {
			archiveURLString = StorageSystemRequestGenerator.generateArchiveURL(baseURL, archiveRequestParameter.getTicket(), archiveRequestParameter.getRepositoryId(), archiveRequestParameter.getPredefinedLocator(), archiveRequestParameter.getSplitSize());
		}
		URI uri = getURI(archiveURLString);
		
		// When hash validation is on, this may cost an extra server round trip on a cache miss.
		// The result is null when validation is off or the repository has no algorithm.
		final String hashAlgorithm = configuration.isHashCodeValidationOnArchive() ? getHashAlgorithmFromCache(archiveRequestParameter.getTicket(), archiveRequestParameter.getRepositoryId()) : null;
		
		InputStream finalInputStream = archiveRequestParameter.getInputStream();
		
		DigestInputStream digestInputStream;
		try {
			// Only the digest for a known algorithm is created here; an unknown name is reported
			// as StorageSystemException before any request is sent.
			digestInputStream = StringUtils.isNotEmpty(hashAlgorithm) ? new DigestInputStream(finalInputStream, MessageDigest.getInstance(hashAlgorithm)) : null;
		} catch (NoSuchAlgorithmException e) {
			throw new StorageSystemException(e);
		}
		if (digestInputStream != null) {
			finalInputStream = digestInputStream;
		}

		// The counter wraps the digest stream, so both see exactly the same bytes as they are read
		// by the HTTP entity.
		final CountingInputStream countingInputStream = configuration.isContentLengthValidationOnArchive() ? new CountingInputStream(finalInputStream) : null;
		if (countingInputStream != null) {
			finalInputStream = countingInputStream;
		}
		
		// The && short-circuits, so the server is asked about compression support only when
		// compression is enabled in the configuration.
		final boolean contentCompressionOnPost = configuration.isContentCompression() && getContentCompressionOnPostFromCache(archiveRequestParameter.getTicket(), archiveRequestParameter.getRepositoryId());
		
		// Each optional header is added only when its value is present, so a request without FDE,
		// dates or hash carries none of those headers.
		Collection<Header> headers = new ArrayList<Header>(10);
		String fdeString = FDEUtil.encodeFDE(archiveRequestParameter.getFde());
		if (StringUtils.isNotEmpty(fdeString)) {
			headers.add(new BasicHeader("archive.fde", fdeString));
		}
		if (archiveRequestParameter.getArchiveDate() != null) {
			headers.add(new BasicHeader("archive.date", DateUtils.formatDate(archiveRequestParameter.getArchiveDate())));
		}
		if (archiveRequestParameter.getExpiryDate() != null) {
			headers.add(new BasicHeader("expiry.date", DateUtils.formatDate(archiveRequestParameter.getExpiryDate())));
		}
		if (archiveRequestParameter.getHashAlgorithm() != null) {
			headers.add(new BasicHeader("archive.hash.algorithm", archiveRequestParameter.getHashAlgorithm()));
		}
		if (archiveRequestParameter.getHashValue() != null) {
			headers.add(new BasicHeader("archive.hash.value", archiveRequestParameter.getHashValue()));
		}
		
		// A blank content type gives null, and the entity is then sent without a Content-Type.
		ContentType contentTypeObj = StringUtils.isNotBlank(archiveRequestParameter.getContentType()) ? ContentType.create(archiveRequestParameter.getContentType()) : null;
		final InputStream requestInputStream = finalInputStream;
		// The entity is written before the response reaches handleResponse. By then the counting
		// and digest streams have seen the whole body, which makes the checks below possible.
		return new HttpExecutor<ArchiveResult>() {
			@Override
			public ArchiveResult handleResponse(HttpResponse httpResponse) throws IOException {
				ArchiveResult archiveResult = null;
				// Only 200 and 201 count as success; every other status is passed to handleError.
				switch (httpResponse.getStatusLine().getStatusCode()) {
					case 200:
					case 201:
						archiveResult = parseArchiveResult(httpResponse);
						if (countingInputStream != null) {
							long archivedByteCount = countingInputStream.getByteCount();
							// The check runs only when both the declared length and the counted
							// bytes are positive. For example, declared 100 and counted 100 pass;
							// declared 100 and counted 90 throw with code 540; a declared length
							// of 0 skips the check.
							if ((archiveRequestParameter.getContentLength() > 0 && archivedByteCount > 0 && archivedByteCount != archiveRequestParameter.getContentLength())) {
								throw new ClientProtocolException(new ContentLengthDoesNotMatchException(540, "The content length " + archiveRequestParameter.getContentLength() + " does not match with the input stream length " + archivedByteCount + '.'));
							}
						}
						if (configuration.isHashCodeValidationOnArchive()) {
							// The local digest is compared only when the server reports the same
							// algorithm the client hashed with, since digests of different
							// algorithms cannot be compared. Differing bytes mean the content
							// changed in transit or storage.
							if (digestInputStream != null && StringUtils.equals(hashAlgorithm, archiveResult.getHashAlgorithm())) {
								byte[] hashValue = digestInputStream.getMessageDigest().digest();
								byte[] archiveResultHashValue = archiveResult.getHashValue();
								if (!Arrays.equals(archiveResultHashValue, hashValue)) {
									throw new ClientProtocolException(new DataCorruptionException(configuration.getLocale()));
								}
							}
							else if (StringUtils.isNotEmpty(hashAlgorithm)) {
								removeHashAlgorithmFromCache(archiveRequestParameter.getTicket(), archiveRequestParameter.getRepositoryId());
								throw new ClientProtocolException(new DataValidationException(configuration.getLocale(), hashAlgorithm, archiveResult.getHashAlgorithm()));
							}
						}
						break;
					default:
						// handleError always throws. ClientProtocolException carries the
						// StorageSystemException through the IOException-only handler signature,
						// and execute unwraps it again.
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}						
						break;
				}
				return archiveResult;
			}
			
			@Override
			public HttpUriRequest getHttpURIRequest(URI uri) throws IOException {
				final HttpPost httpPost = new HttpPost(uri);
				setDefaultParameters(httpPost);
				
				HttpEntity entity;
				// A length of zero or less means unknown, so the body is streamed with an unknown
				// length. When buffering is configured, BufferedHttpEntity reads the whole stream
				// into memory first.
				if (archiveRequestParameter.getContentLength() <= 0) {
					entity = new InputStreamEntity(requestInputStream, contentTypeObj);
					if (configuration.isBufferInputStream()) {
						entity = new BufferedHttpEntity(entity);
					}
				}
				else {
					// With a known length, the configured entity class is used, taking the length
					// and the configuration.
					entity = new StorageSystemInputStreamEntity(requestInputStream, archiveRequestParameter.getContentLength(), contentTypeObj, configuration);
				}
				
				// Gzip wraps whichever entity was chosen. The length on the wire then differs from
				// the declared content length.
				if (contentCompressionOnPost) {
					entity = new GzipCompressingEntity(entity);
				}
				
				httpPost.setEntity(entity);
				return httpPost;
			}
		}.execute(uri, headers);
	}
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, long contentLength, String contentType) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).setContentType(contentType).build());
	}
	
	
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, long contentLength, String contentType, long splitSize, byte[] fde) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).setContentType(contentType).setFde(fde).setSplitSize(splitSize).build());
	}
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, long contentLength, String contentType, long splitSize, byte[] fde, Date archiveDate) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).setContentType(contentType).setFde(fde).setArchiveDate(archiveDate).setSplitSize(splitSize).build());
	}
	
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, long contentLength, String contentType, long splitSize, byte[] fde, Date archiveDate, Date expiryDate) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).setContentType(contentType).setFde(fde).setArchiveDate(archiveDate).setExpiryDate(expiryDate).setSplitSize(splitSize).build());
	}
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, String predefinedLocator, InputStream inputStream, long contentLength, String contentType, long splitSize, byte[] fde, Date archiveDate, Date expiryDate) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentLength(contentLength).setContentType(contentType).setFde(fde).setArchiveDate(archiveDate).setExpiryDate(expiryDate).setPredefinedLocator(predefinedLocator).setSplitSize(splitSize).build());
	}
	
	/**
	 * For backward compatibility
	 */
	@Deprecated
	public ArchiveResult archive(String ticket, String repositoryId, InputStream inputStream, String contentType) throws StorageSystemException {
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setInputStream(inputStream).setContentType(contentType).build());
	}
	
	/**
	 * Runs as a GET whose 200 or 201 response headers describe the new copy in the target
	 * repository.
	 */
	public ArchiveResult copy(String ticket, String repositoryId, String id, String targetRepositoryId) throws StorageSystemException {
		return new ArchiveResultExecutor().execute(getURI(StorageSystemRequestGenerator.generateCopyURL(baseURL, ticket, repositoryId, id, targetRepositoryId)));
	}
	
	/**
	 * Turns a malformed generated URL into a StorageSystemException, so callers see only that
	 * exception type.
	 */
	private static URI getURI(String uriStr) throws StorageSystemException {
		try {
			return new URI(uriStr);
		}
		catch (URISyntaxException e) {
			throw new StorageSystemException(e);
		}
	}

	/**
	 * Template for one request and response. execute builds the request, by default a GET, adds
	 * headers and runs it. Subclasses supply handleResponse, which must map the status and either
	 * return a value or throw ClientProtocolException carrying a StorageSystemException. Each
	 * instance serves one call, because executorURI is stored per execution.
	 */
	private abstract class HttpExecutor<T> implements ResponseHandler<T> {
		/**
		 * Read by handleResponse implementations so handleError can name the requested URI in
		 * not-found and server errors.
		 */
		URI executorURI;

		T execute(URI uri, Collection<Header> headers) throws StorageSystemException {
			this.executorURI = uri;
			
			// Starts as null, so a timeout before the request is built reports the base URL
			// instead of the request URI.
			HttpUriRequest uriRequest = null;
			try {
				uriRequest = getHttpURIRequest(uri);
				if (headers != null) {
					for (Header header : headers) {
						uriRequest.addHeader(header);
					}
				}
				// The catch blocks below go from most to least specific. Every exception caught is
				// an IOException subclass, so the final IOException catch must stay last.
				return executeInternal(uriRequest);
			}
			catch (ClientProtocolException e) {
				Throwable cause = e.getCause();
				if (cause instanceof StorageSystemException) {
					throw (StorageSystemException) cause;
				} else
					throw new StorageSystemException(e);
			} 
			catch (ConnectException e) {
				throw new NoConnectionException(configuration.getLocale(), e, baseURL);
			}
			catch (java.net.UnknownHostException e) {
				throw new UnknownHostException(configuration.getLocale(), e, baseURL.getHost());
			}
			catch (SocketTimeoutException e) {
				String url = uriRequest != null ? uri.toString() : baseURL.toString();
				throw new TimeoutException(configuration.getLocale(), e, url, configuration.getSocketTimeout());
			}
			catch (IOException e) {
				throw new StorageSystemException(e);
			}
		}
		
		/**
		 * Passing this as ResponseHandler lets HttpClient consume the response entity and give the
		 * connection back to the pool after handleResponse returns. Streaming results must
		 * therefore not use this path.
		 */
		T executeInternal(HttpUriRequest httpGet) throws IOException {
			return httpClient.execute(httpGet, this);
		}
		
		T execute(URI uri) throws StorageSystemException {
			return execute(uri, (Collection<Header>) null);
		}
		
		T execute(URI uri, Header header) throws StorageSystemException {
			return execute(uri, header != null ? Collections.singletonList(header) : null);
		}
		
		/**
		 * Default request is a plain GET; operations that upload a body override this to build a
		 * POST.
		 */
		HttpUriRequest getHttpURIRequest(URI uri) throws IOException {
			HttpGet httpGet = new HttpGet(uri);
			setDefaultParameters(httpGet);
			return httpGet;
		}
		
		/**
		 * Applies the current request config and forces HTTP/1.1 on every request built by an
		 * executor.
		 */
		void setDefaultParameters(HttpRequestBase httpRequestBase) {
			httpRequestBase.setConfig(requestConfig);
			httpRequestBase.setProtocolVersion(HttpVersion.HTTP_1_1);
		}
	}
	
	/* ATTENTION: This executor neither consumes the remaining content of the response nor closes it;
	 * the returned result is responsible for releasing the connection.
	 */
	private abstract class NonClosingHttpExecutor<T> extends HttpExecutor<T> {
		/**
		 * Kept so that stream wrappers and error paths can release the connection later. Because
		 * executeInternal casts to HttpGet, a subclass of this class must not build a request that
		 * is not a GET.
		 */
		private HttpGet httpGet;
		
		/**
		 * Runs the request without a ResponseHandler, so the response stays open after
		 * handleResponse returns. The response is closed only when the handler fails, so a failed
		 * call does not leak the connection.
		 */
		@Override
		protected T executeInternal(HttpUriRequest httpGet) throws IOException {
			this.httpGet = (HttpGet) httpGet;
			CloseableHttpResponse httpResponse = httpClient.execute(httpGet);
			try {
				return handleResponse(httpResponse);
			}
			catch (IOException | RuntimeException e) {
				httpResponse.close();
				throw e;
			}
		}
		
		HttpGet getHttpGet() {
			return httpGet;
		}
	}
	
	/**
	 * Maps 200 to true and 526 to false, so a missing blob is a normal false result here and not
	 * the ContentBlobNotFoundException handleError would throw. Any other status raises an
	 * exception.
	 */
	private class HttpBooleanExecutor extends HttpExecutor<Boolean> {
		@Override
		public Boolean handleResponse(HttpResponse response) throws IOException {
			switch (response.getStatusLine().getStatusCode()) {
				case 200:
					return true;
				case 526:
					return false;
				default:
					try {
						handleError(response, executorURI);
					}
					catch (StorageSystemException e) {
						throw new ClientProtocolException(e);
					}
					break;
			}
			// Reached only in theory: handleError always throws.
			return false;
		}
	}
	
	/**
	 * Shared by copy and replicate: 200 and 201 responses are read from headers into an
	 * ArchiveResult; anything else raises a typed exception.
	 */
	private class ArchiveResultExecutor extends HttpExecutor<ArchiveResult> {

		@Override
		public ArchiveResult handleResponse(HttpResponse httpResponse) throws IOException {
			ArchiveResult archiveResult = null;
			switch (httpResponse.getStatusLine().getStatusCode()) {
				case 200:
				case 201:
					archiveResult = parseArchiveResult(httpResponse);
					break;
				default:
					try {
						handleError(httpResponse, executorURI);
					}
					catch (StorageSystemException e) {
						throw new ClientProtocolException(e);
					}
					break;

			}
			return archiveResult;
		}
	}
	
	/**
	 * Treats only 200 as success; the returned value is always null.
	 */
	private class HttpVoidExecutor extends HttpExecutor<Void> {
		@Override
		public Void handleResponse(HttpResponse httpResponse) throws IOException {
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				try {
					handleError(httpResponse, executorURI);
				}
				catch (StorageSystemException e) {
					throw new ClientProtocolException(e);
				}
			}
			return null;
		}
	}

	/**
	 * Returns false when the server answers 526 (blob not found). The other delete variants behave
	 * the same and differ only in the URL they call.
	 */
	public boolean delete(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpBooleanExecutor().execute(getURI(StorageSystemRequestGenerator.generateDeleteURL(baseURL, ticket, repositoryId, id)));
	}
	
	public boolean singleInstanceDelete(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpBooleanExecutor().execute(getURI(StorageSystemRequestGenerator.generateSingleInstanceDeleteURL(baseURL, ticket, repositoryId, id)));
	}
	
	public boolean privilegedDelete(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpBooleanExecutor().execute(getURI(StorageSystemRequestGenerator.generatePrivilegedDeleteURL(baseURL, ticket, repositoryId, id)));
	}
	
	public boolean tryToDelete(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpBooleanExecutor().execute(getURI(StorageSystemRequestGenerator.generateTryToDeleteURL(baseURL, ticket, repositoryId, id)));
	}

	public boolean exists(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpBooleanExecutor().execute(getURI(StorageSystemRequestGenerator.generateExistsURL(baseURL, ticket, repositoryId, id)));
	}

	/**
	 * The expiry header is optional. A null date passes a null header, and execute then sends no
	 * extra headers. The configured socket timeout is passed on to URL generation.
	 */
	public ArchiveResult replicate(String ticket, String sourceRepositoryId, String sourceId, String destinationUrl, String destinationRepositoryId, Date expiryDate) throws StorageSystemException {
		Header expiryDateHeader = null;
		if (expiryDate != null) {
			expiryDateHeader = new BasicHeader("expiry.date", DateUtils.formatDate(expiryDate));
		}
		return new ArchiveResultExecutor().execute(
				getURI(
						StorageSystemRequestGenerator.generateReplicateURL(baseURL, ticket, sourceRepositoryId, sourceId, destinationUrl, destinationRepositoryId, configuration.getSocketTimeout())), 
						expiryDateHeader);
	}
	
	/**
	 * The iterator is read lazily while the POST body is written. The server's reply is only a
	 * status; results are fetched later with retrieveReplicationResponses.
	 */
	public void replicateAsynchronous(String ticket, Iterator<ReplicationRequest> replicationRequestIterator) throws StorageSystemException {
		HttpEntity httpEntity = new ReplicationRequestEntity(replicationRequestIterator);
		performAsynchronous(ticket, httpEntity, AsyncAction.REPLICATE);
	}
	
	public void deleteAsynchronous(String ticket, DeletionRequest deletionRequest) throws StorageSystemException {
		HttpEntity httpEntity = new DeletionRequestEntity(deletionRequest);
		performAsynchronous(ticket, httpEntity, AsyncAction.DELETE);
	}

	/**
	 * Overrides the default GET with a POST carrying the given entity; only status 200 counts as
	 * success.
	 */
	private void performAsynchronous(String ticket, HttpEntity httpEntity, AsyncAction asyncAction) throws StorageSystemException {
		new HttpVoidExecutor() {
			@Override
			public HttpUriRequest getHttpURIRequest(URI uri) {
				HttpPost httpPost = new HttpPost(uri);
				setDefaultParameters(httpPost);
				httpPost.setEntity(httpEntity);
				return httpPost;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateAsynchronousURL(baseURL, ticket, asyncAction)));
	}

	public RetrievalResult retrieve(String ticket, String repositoryId, String id) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).build());
	}

	/**
	 * 
	 * @deprecated Call rather {@link #retrieve(RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieve(String ticket, String repositoryId, String id, String contentType) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).setContentType(contentType).build());
	}
	
	/**
	 * @deprecated Call rather {@link #retrieve(RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieve(String ticket, String repositoryId, String id, long rangeStart, long rangeEnd) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).setRangeStart(rangeStart).setRangeEnd(rangeEnd).build());
	}
	
	/**
	 * @deprecated Call rather {@link #retrieve(RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieve(String ticket, String repositoryId, String id, long rangeStart, long rangeEnd, String contentType) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).setRangeStart(rangeStart).setRangeEnd(rangeEnd).setContentType(contentType).build());
	}
	
	/**
	 * @deprecated Call rather {@link #retrieve(RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieve(String ticket, String repositoryId, String id, String hashValueAlgorithm, String hashValueBase64Encoded) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).setHashValueAlgorithm(hashValueAlgorithm).setHashValueBase64Encoded(hashValueBase64Encoded).build());
	}
	
	/**
	 * @deprecated Call rather {@link #retrieve(RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieve(String ticket, String repositoryId, String id, String hashValueAlgorithm, String hashValueBase64Encoded, String contentType) throws StorageSystemException {
		return retrieve(RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).setHashValueAlgorithm(hashValueAlgorithm).setHashValueBase64Encoded(hashValueBase64Encoded).setContentType(contentType).build());
	}
	
	/**
	 * The URL is built without content range data; ranges and hash checks are applied by
	 * retrieveWithURLString from the same parameter.
	 */
	public RetrievalResult retrieve(RetrievalRequestParameter retrievalRequestParameter) throws StorageSystemException {
		String retrievalURL = StorageSystemRequestGenerator.generateRetrievalURL(baseURL, retrievalRequestParameter.getTicket(), retrievalRequestParameter.getRepositoryId(), retrievalRequestParameter.getId(), retrievalRequestParameter.getContentType(), false);
		return retrieveWithURLString(retrievalURL, retrievalRequestParameter);
	}
	
	/**
	 * @deprecated Call rather {@link #retrieveWithURLString(String, RetrievalRequestParameter)} with a proper builder 
	 */
	@Deprecated
	public RetrievalResult retrieveWithURLString(String retrievalURL, long rangeStart, long rangeEnd, String hashValueAlgorithm, String hashValueBase64Encoded) throws StorageSystemException {
		return retrieveWithURLString(retrievalURL, RetrievalRequestParameter.builder().setRangeStart(rangeStart).setRangeEnd(rangeEnd).setHashValueAlgorithm(hashValueAlgorithm).setHashValueBase64Encoded(hashValueBase64Encoded).build());
	}

	/**
	 * Returns an open stream result. The caller must read it to the end or close it, or the pooled
	 * connection stays in use.
	 */
	public RetrievalResult retrieveWithURLString(String retrievalURL, final RetrievalRequestParameter retrievalRequestParameter) throws StorageSystemException {
		Header rangeHeader = null;
		// A value of -1 means a bound is not set. Start 100 with no end gives "bytes=100-"; no
		// start with end 499 gives "bytes=-499", the final 499 bytes; both give "bytes=100-499".
		// With neither bound set, no Range header is sent.
		if (retrievalRequestParameter.getRangeStart() > -1 || retrievalRequestParameter.getRangeEnd() > -1) {
			StringBuilder sb = new StringBuilder("bytes=");
			if (retrievalRequestParameter.getRangeStart() > -1) {
				sb.append(retrievalRequestParameter.getRangeStart());
			}
			sb.append('-');
			if (retrievalRequestParameter.getRangeEnd() > -1) {
				sb.append(retrievalRequestParameter.getRangeEnd());
			}
			rangeHeader = new BasicHeader("Range", sb.toString());
		}
		return new RetrievalResultNonClosingHttpExecutor(retrievalRequestParameter).execute(getURI(retrievalURL), rangeHeader);
	}
	
	/**
	 * Always asks the server and never uses the cache. 404, a missing header or an empty header
	 * all give null.
	 */
	public String getHashAlgorithm(String ticket, String repositoryId) throws StorageSystemException {
		return new HttpExecutor<String>() {
			@Override
			public String handleResponse(HttpResponse httpResponse) throws IOException {
				String result = null;
				int status = httpResponse.getStatusLine().getStatusCode();
				switch(status) {
					case 200:
						Header header = httpResponse.getFirstHeader("archive.hash.algorithm");
						if (header != null && StringUtils.isNotEmpty(header.getValue())) {
							result = header.getValue();
						}
						break;
					case 404:
						break;
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateHashAlgorithmURL(baseURL, ticket, repositoryId)));
	}
	
	/**
	 * Any Content-Range header marks the result as partial, even if the value does not match the
	 * pattern. A "*" end or total is stored as -1; a start that is absent is left untouched.
	 */
	private void parseContentRangeString(RetrievalResult result, String contentRangeString) {
		if (contentRangeString != null) {
			result.setPartialContent(true);
			Matcher matcher = CONTENT_RANGE_PATTERN.matcher(contentRangeString);
			if (matcher.matches() && matcher.groupCount() == 4) {
				String startStr = matcher.group(2);
				String endStr = matcher.group(3);
				String totalStr = matcher.group(4);
				if (startStr != null) {
					result.setContentRangeStart(Long.parseLong(startStr));
				}
				if (endStr != null) {
					if ("*".equals(endStr)) {
						result.setContentRangeEnd(-1);
					}
					else
						result.setContentRangeEnd(Long.parseLong(endStr));
				}
				if (StringUtils.equals("*", totalStr)) {
					result.setContentRangeTotal(-1);
				}
				else
					result.setContentRangeTotal(Long.parseLong(totalStr));
			}
		}
	}
	
	/**
	 * Always throws. The message comes from the error.message header, or from the status reason
	 * phrase when that header is missing or empty. Known codes map to specific exception types;
	 * any other status ends in StorageSystemServerException.
	 */
	@SuppressWarnings("deprecation")
	private void handleError(HttpResponse httpResponse, URI uri) throws StorageSystemException {
		StatusLine statusLine = httpResponse.getStatusLine();
		int status = statusLine.getStatusCode();
				
		String statusText = null;
		Header errorMessageHeader = httpResponse.getFirstHeader("error.message");
		if (errorMessageHeader != null && StringUtils.isNotEmpty(errorMessageHeader.getValue())) {
			statusText = errorMessageHeader.getValue();
		}
		if (StringUtils.isEmpty(statusText)) {
			statusText = statusLine.getReasonPhrase();
		}
		
		switch (status) {
			case 403: {
				throw new NoPermissionException(status, statusText);
			}
			// The 404 exception uses the requested URI and locale and ignores the status text.
			case 404: {
				throw new StorageSystemNotFoundException(status, configuration.getLocale(), uri);
			}
			case 416: {
				throw new RequestedRangeIsNotSatisfiableException(status, statusText);
			}
			case 501: {
				throw new NotImplementedException(status, statusText);
			}
			case 521: {
				throw new CustomerNotFoundException(status, statusText);
			}
			case 522: {
				throw new RepositoryNotFoundException(status, statusText);
			}
			case 526: {
				throw new ContentBlobNotFoundException(status, statusText);
			}
			case 527: {
				throw new TicketValidationException(status, statusText);
			}
			case 528: {
				throw new OperationIsNotSupportedException(status, statusText);
			}
			case 529: {
				throw new NoValidStorageSystemIdentifierException(status, statusText);
			}
			case 531: {
				throw new NoContentException(status, statusText);
			}
			case 535: {
				throw new RetentionPeriodTooLongExcetion(status, statusText);
			}
			case 540: {
				throw new ContentLengthDoesNotMatchException(status, statusText);
			}
			case 541: {
				throw new TicketExpiredException(status, statusText);
			}
			case 542: {
				throw new StorageSystemTimeoutException(status, statusText);
			}
			// The retention.date header is parsed as an HTTP date when present; otherwise the
			// exception carries a null date.
			case 543: {
				Date retentionDate = null;
				Header header = httpResponse.getFirstHeader("retention.date");
				if (header != null && StringUtils.isNotEmpty(header.getValue())) {
					String dateValueStr = header.getValue();
					retentionDate = DateUtils.parseDate(dateValueStr);
				}
				throw new RetentionPeriodNotExpiredException(status, statusText, retentionDate);
			}
			case 554: {
				throw new DuplicatExternalKeyException(status, statusText);
			}
			// Both codes map to the same exception type.
			case 555: 
			case 558 :{
				throw new CachingIsNotConfiguredException(status, statusText);
			}
			case 556: {
				throw new IllegalFDEException(status, statusText);
			}
			case 566:{
				throw new IllegalExternalBlobIdException(status, statusText);
			}
			case 567:{
				throw new DuplicateExternalBlobIdException(status, statusText);
			}
			case 570:{
				throw new StorageAdapterTypeIsNoLongerSupportedException(status, statusText);
			}
			case 571:{
				throw new DataValidationException(status, statusText);
			}
			// Server-side hash mismatch. The exception includes the server's algorithm and value
			// only when both headers are present.
			case 572:{
				Header hashValueHeader = httpResponse.getFirstHeader("archive.hash.value");
				Header hashAlgorithmHeader = httpResponse.getFirstHeader("archive.hash.algorithm");
				if (hashValueHeader != null && hashAlgorithmHeader != null) {
					throw new DataValidationException(status, statusText, hashAlgorithmHeader.getValue(), hashValueHeader.getValue());					
				}
				else
					throw new DataValidationException(status, statusText);
			}
		}
		throw new StorageSystemServerException(status, statusText, uri.toString(), configuration.getLocale());
	}
	
	/**
	 * The returned iterator reads the streamed response and owns the connection, so the caller
	 * must drain or close it.
	 */
	public Iterator<ReplicationResponse> retrieveReplicationResponses(String ticket, String csbContentRepositoryId, String csbReplicationPolicyId, String csbTargetDataStoreId) throws StorageSystemException {
		try {
			URI httpURL = new URI(StorageSystemRequestGenerator.generateReplicationResponsesURL(baseURL, ticket, csbContentRepositoryId, csbReplicationPolicyId, csbTargetDataStoreId));
			return (Iterator<ReplicationResponse>) retrieveAsyncResponses(httpURL, AsyncAction.REPLICATE);
		} catch (URISyntaxException e) {
			throw new StorageSystemException(e);
		}
	}

	public Iterator<DeletionResponse> retrieveDeletionResponses(String ticket, String csbContentRepositoryId) throws StorageSystemException {
		try {
			URI httpURL = new URI(StorageSystemRequestGenerator.generateDeletionResponsesURL(baseURL, ticket, csbContentRepositoryId));
			return (Iterator<DeletionResponse>) retrieveAsyncResponses(httpURL, AsyncAction.DELETE);
		} catch (URISyntaxException e) {
			throw new StorageSystemException(e);
		}
	}
	
	/**
	 * The choice of parser follows the action: REPLICATE uses the replication parser and every
	 * other value the deletion parser. The cast in each caller relies on that choice matching the
	 * action it passes.
	 */
	private Iterator<? extends AsyncResponse> retrieveAsyncResponses(URI httpURL, AsyncAction asyncAction) throws StorageSystemException {
		return new NonClosingHttpExecutor<Iterator<? extends AsyncResponse>>()
		{
			@Override
			public Iterator<? extends AsyncResponse> handleResponse(HttpResponse httpResponse) throws IOException {
				Iterator<? extends AsyncResponse> result = null;
				switch (httpResponse.getStatusLine().getStatusCode()) {
					case 200:
						try {
							// The wrapper holds the HttpGet and the response, so the iterator can
							// release the connection when it is done.
							result = asyncAction == AsyncAction.REPLICATE ? new ReplicationResponseStreamIterator(configuration.getLocale(), new HttpMethodInputStreamWrapper(getHttpGet(), httpResponse)) : new DeletionResponseStreamIterator(configuration.getLocale(), new HttpMethodInputStreamWrapper(getHttpGet(), httpResponse));
						} catch (XMLStreamException | DatatypeConfigurationException e) {
							throw new ClientProtocolException(e);
						}
						break;
					default:
						try {
							handleError(httpResponse, httpURL);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
						break;
				}
				return result;
			}
		}.execute(httpURL);
	}

	/**
	 * Reads the result from response headers only; no body is read. Missing numeric headers become
	 * -1 and missing flags become false.
	 */
	private static ArchiveResult parseArchiveResult(HttpResponse httpMethod) {
		String id = getHeaderValue(httpMethod, "archive.id");
		long size = getLongHeaderValue(httpMethod, "archive.size");
		long splitSize = getLongHeaderValue(httpMethod, "archive.split.size");
		String base64HashValue = getHeaderValue(httpMethod, "archive.hash.value");
		String hashAlgorithm = getHeaderValue(httpMethod, "archive.hash.algorithm");
		boolean compressed = getBooleanHeaderValue(httpMethod, "archive.compressed");
		boolean encrypted = getBooleanHeaderValue(httpMethod, "archive.encrypted");
		boolean singleInstanceHit = getBooleanHeaderValue(httpMethod, "archive.singleinstance.hit");
		
		return new ArchiveResult(id, size, splitSize, base64HashValue, hashAlgorithm, compressed, encrypted, singleInstanceHit);
	}

	/**
	 * A missing header gives -1. A non-numeric value throws NumberFormatException, which is not an
	 * IOException and so passes through execute unmapped.
	 */
	private static long getLongHeaderValue(HttpResponse httpMethod, String headerName) {
		Header header = httpMethod.getFirstHeader(headerName);	
		return header != null ? Long.parseLong(header.getValue()) : -1;
	}

	/**
	 * True only for the value "true", ignoring case; any other or missing value is false.
	 */
	private static boolean getBooleanHeaderValue(HttpResponse httpMethod, String headerName) {		
		Header header = httpMethod.getFirstHeader(headerName);
		return header != null && header.getValue() != null && "true".equalsIgnoreCase(header.getValue());
	}
	
	/**
	 * Returns the cached algorithm when one is present. Otherwise it asks the server and caches
	 * the answer, including a "none" answer as the sentinel. Two threads missing at the same time
	 * may both query the server, and the later put replaces the earlier one.
	 */
	private String getHashAlgorithmFromCache(String ticket, String repositoryId) throws StorageSystemException {
		String hashAlgorithm = null;
		CacheKey key = new CacheKey(ticket, repositoryId);
		String hashAlgorithmInCache = hashAlgorithmCache.get(key);
		if (hashAlgorithmInCache != null) {
			// A cached sentinel means the server reported no algorithm, so null is returned
			// without a request.
			if (StringUtils.equals(NO_HASH_ALGORITHM_DETERMINED, hashAlgorithmInCache)) {
				hashAlgorithm = null;
			}
			else {
				hashAlgorithm = hashAlgorithmInCache;
			}
		}
		else {
			hashAlgorithm = getHashAlgorithm(ticket, repositoryId);
			String hashAlgorithmValueInCache = StringUtils.isEmpty(hashAlgorithm) ? NO_HASH_ALGORITHM_DETERMINED : hashAlgorithm;
			// Expiry is now plus the configured lifetime. With a lifetime of 60000 ms, a key
			// stored at time T is evicted by the first timer tick at or after T+60000.
			key.setTimestamp(System.currentTimeMillis() + configuration.getHashAlgorithmCacheLifeTime());
			hashAlgorithmCache.put(key, hashAlgorithmValueInCache);
		}
		
		return hashAlgorithm;
	}
	
	/**
	 * Same read-through caching as the hash algorithm, but it stores the boolean directly, since
	 * false is a valid value to cache.
	 */
	private boolean getContentCompressionOnPostFromCache(String ticket, String repositoryId) throws StorageSystemException {
		CacheKey key = new CacheKey(ticket, repositoryId);
		Boolean cachedSupportsCompressionOnPost = compressionOnPostCache.get(key);
		if (cachedSupportsCompressionOnPost != null) {
			return cachedSupportsCompressionOnPost;
		}
		else {
			boolean supportsCompressionOnPost = supportsCompressionOnArchive(ticket, repositoryId);
			key.setTimestamp(System.currentTimeMillis() + configuration.getCompressionOnPostCacheLifeTime());
			compressionOnPostCache.put(key, supportsCompressionOnPost);
			return supportsCompressionOnPost;
		}
	}
	
	/**
	 * 404 and a missing header both mean no support; otherwise the header is parsed as a boolean,
	 * so any value other than "true" gives false.
	 */
	private boolean supportsCompressionOnArchive(String ticket, String repositoryId) throws StorageSystemException {
		return new HttpExecutor<Boolean>() {
			@Override
			public Boolean handleResponse(HttpResponse httpResponse) throws IOException {
				Boolean result = Boolean.FALSE;
				int status = httpResponse.getStatusLine().getStatusCode();
				switch(status) {
					case 200:
						Header header = httpResponse.getFirstHeader("supports.compression.on.archive");
						if (header != null && StringUtils.isNotEmpty(header.getValue())) {
							result = Boolean.parseBoolean(header.getValue());
						}
						break;
					case 404:
						result = Boolean.FALSE;
						break;
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateSupportsCompressionOnArchive(baseURL, ticket, repositoryId)));
	}

	/**
	 * The lookup key has no timestamp, but it still removes the stored entry because equality
	 * ignores the timestamp.
	 */
	private void removeHashAlgorithmFromCache(String ticket, String repositoryId) {
		CacheKey key = new CacheKey(ticket, repositoryId);
		hashAlgorithmCache.remove(key);
	}
	
	public SednaStorageSystemClientConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Sent as a GET with the date in the retention.date header in HTTP date format; only status
	 * 200 counts as success.
	 */
	public void setRetentionDate(String ticket, String repositoryId, String id, Date retentionDate) throws StorageSystemException {
		String retentionDateStr = DateUtils.formatDate(retentionDate);
		Header retentionDateHeader = new BasicHeader("retention.date", retentionDateStr);
		new HttpVoidExecutor().execute(getURI(StorageSystemRequestGenerator.generateSetRetentionDateURL(baseURL, ticket, repositoryId, id)), retentionDateHeader);	
	}
	
	/**
	 * 404 and a missing or empty header both give null; a present value is parsed as an HTTP date.
	 */
	public Date getRetentionDate(String ticket, String repositoryId, String id) throws StorageSystemException {
		return new HttpExecutor<Date>() {
			@Override
			public Date handleResponse(HttpResponse httpResponse) throws IOException {
				Date result = null;
				switch(httpResponse.getStatusLine().getStatusCode()) {
					case 200: {
						Header header = httpResponse.getFirstHeader("retention.date");
						if (header != null && StringUtils.isNotEmpty(header.getValue())) {
							String dateValueStr = header.getValue();
							result = DateUtils.parseDate(dateValueStr);
						}
						break;
					}
					case 404: {
						break;
					}
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateGetRetentionDateURL(baseURL, ticket, repositoryId, id)));
	}
	
	/**
	 * The response identifiers are put into the URL; replication acknowledgements also carry the
	 * instance date as a header.
	 */
	public void acknowledgeReplicationResponse(String ticket, ReplicationResponse replicationResponse) throws StorageSystemException {
		try {
			URI httpURL = new URI(StorageSystemRequestGenerator.generateAcknowledgeReplicationResponseURL(baseURL, ticket, replicationResponse.getCsbContentRepositoryId(), replicationResponse.getCsbReplicationPolicyId(), replicationResponse.getCsbTargetDatastoreId(), replicationResponse.getCsbReplicationRuleId()));
			acknowledgeAsyncResponse(httpURL, AsyncAction.REPLICATE, replicationResponse);
		} catch (URISyntaxException e) {
			throw new StorageSystemException(e);
		}
	}

	public void acknowledgeDeletionResponse(String ticket, DeletionResponse deletionResponse) throws StorageSystemException {
		try {
			URI httpURL = new URI(StorageSystemRequestGenerator.generateAcknowledgeDeletionResponseURL(baseURL, ticket, deletionResponse.getCsbContentRepositoryId(), deletionResponse.getCsbPartitionId(), deletionResponse.getCsbDeletionRuleId()));
			acknowledgeAsyncResponse(httpURL, AsyncAction.DELETE, deletionResponse);
		} catch (URISyntaxException e) {
			throw new StorageSystemException(e);
		}
	}
	
	/**
	 * For REPLICATE the response must be a ReplicationResponse, because it is cast to read the
	 * instance date. Deletions send no extra header.
	 */
	private void acknowledgeAsyncResponse(URI httpURL, AsyncAction asyncAction, AsyncResponse response) throws StorageSystemException {
		Header instanceDateHeader = null;
		if (asyncAction.equals(AsyncAction.REPLICATE)) {
			instanceDateHeader = new BasicHeader("instance.date", DateUtils.formatDate(((ReplicationResponse)response).getCsbInstanceDate()));
		}
		new HttpVoidExecutor().execute(httpURL, instanceDateHeader);		
	}

	/**
	 * Shuts down the connection pool first, then stops the cleanup task and its timer thread. The
	 * timer field is null afterwards.
	 */
	@Override
	public void close() throws IOException {
		httpClient.close();
		// cancel returns true only if the task was still scheduled to run.
		boolean canceled = timerTask.cancel();
		if (canceled && LOG.isDebugEnabled()) {
			LOG.debug("Canceled hash algorithm cleanup task.");
		}
		// purge drops cancelled tasks from the timer queue before the timer itself is cancelled.
		this.cacheCleanupDaemon.purge();
		try {
			this.cacheCleanupDaemon.cancel();
		}
		catch (IllegalStateException e) {
			LOG.error("Exception in timer cancellation.", e);
		}
		this.cacheCleanupDaemon = null;
	}
	
	/**
	 * The header value must match a RetentionProtectionMode constant name exactly, or valueOf
	 * throws IllegalArgumentException. A missing or empty header gives null.
	 */
	public RetentionProtectionMode getDefaultRetentionProtectionMode(String ticket, String repositoryId) throws StorageSystemException {
		return new HttpExecutor<RetentionProtectionMode>() {
			@Override
			public RetentionProtectionMode handleResponse(HttpResponse httpResponse) throws IOException {
				RetentionProtectionMode result = null;
				switch(httpResponse.getStatusLine().getStatusCode()) {
					case 200: {
						Header header = httpResponse.getFirstHeader("default.retention.protection.mode");
						if (header != null && StringUtils.isNotEmpty(header.getValue())) {
							String enumStr = header.getValue();
							result = RetentionProtectionMode.valueOf(enumStr);
						}
						break;
					}
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.getDefaultRetentionProtectionModeURL(baseURL, ticket, repositoryId)));
	}

	public RetentionProtectionMode getRetentionProtectionMode(String ticket, String repositoryId, String locator) throws StorageSystemException {
		return new HttpExecutor<RetentionProtectionMode>() {
			@Override
			public RetentionProtectionMode handleResponse(HttpResponse httpResponse) throws IOException {
				RetentionProtectionMode result = null;
				switch(httpResponse.getStatusLine().getStatusCode()) {
					case 200: {
						Header header = httpResponse.getFirstHeader("retention.protection.mode");
						if (header != null && StringUtils.isNotEmpty(header.getValue())) {
							String enumStr = header.getValue();
							result = RetentionProtectionMode.valueOf(enumStr);
						}
						break;
					}
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.getRetentionProtectionModeURL(baseURL, ticket, repositoryId, locator)));
	}

	/**
	 * Both values are read from headers and may be null when absent; the result object is created
	 * for every 200 response.
	 */
	public StorageAdapterInfo getStorageAdapterMetatype(String ticket, String repositoryId) throws StorageSystemException {
		return new HttpExecutor<StorageAdapterInfo>() {
			@Override
			public StorageAdapterInfo handleResponse(HttpResponse httpResponse) throws IOException {
				StorageAdapterInfo result = null;
				switch(httpResponse.getStatusLine().getStatusCode()) {
					case 200: {
						String storageAdapterMetaType = getHeaderValue(httpResponse, "storage.adapter.metatype");
						String storageAdapterSubType = getHeaderValue(httpResponse, "storage.apapter.subtype");
						result = new StorageAdapterInfo(storageAdapterMetaType, storageAdapterSubType);
						break;
					}
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateGetStorageAdapterMetatypeURL(baseURL, ticket, repositoryId)));
	}
	

	/**
	 * The server compares the given algorithm and value with the stored blob; a mismatch comes
	 * back as an error status and is thrown by handleError.
	 */
	public void validateHashValue(String ticket, String repositoryId, String locator, String hashAlgorithm, String hashValue) throws StorageSystemException {
		Collection<Header> headers = new ArrayList<Header>(2);
		headers.add(new BasicHeader("archive.hash.algorithm", hashAlgorithm));
		headers.add(new BasicHeader("archive.hash.value", hashValue));
		
		new HttpVoidExecutor().execute(getURI(StorageSystemRequestGenerator.getValidateHashURL(baseURL, ticket, repositoryId, locator)), headers);
	}
	
	/**
	 * Like a retrieval, the result owns the open connection. The hash check is always passed to
	 * the stream wrapper, since no range is requested here, and Content-Range is not parsed.
	 */
	public RetrievalResult cache(final String ticket, final String contentObjectId, final String sourceURL, final String hashAlgorithm, final String hashValueBase64Encoded) throws StorageSystemException {
		return new NonClosingHttpExecutor<RetrievalResult>() {
			@Override
			public RetrievalResult handleResponse(HttpResponse httpResponse) throws IOException {
				RetrievalResult result = null;
				switch (httpResponse.getStatusLine().getStatusCode()) {
					case 200:
					case 206:
						long contentLength = httpResponse.getEntity().getContentLength();
						
						Header contentTypeHeader = httpResponse.getEntity().getContentType();
						String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : null;

						String fdeString = getHeaderValue(httpResponse, "archive.fde");
						byte[] fde = FDEUtil.decodeFDE(fdeString);
						
						byte[] hashValue = null;
						// The expected hash is given Base64-encoded; an invalid encoding throws
						// IllegalArgumentException from the decoder.
						if (StringUtils.isNotEmpty(hashValueBase64Encoded)) {
							hashValue = Base64.getDecoder().decode(hashValueBase64Encoded);
						}

						String archiveDateStr = getHeaderValue(httpResponse, "archive.date");
						Date archiveDate = StringUtils.isNotEmpty(archiveDateStr) ? DateUtils.parseDate(archiveDateStr) : null;
						
						try {
							result = new RetrievalResult(new HttpMethodInputStreamWrapper(getHttpGet(), httpResponse, hashAlgorithm, hashValue), contentLength, contentType, fde, archiveDate);
						} catch (NoSuchAlgorithmException e) {
							throw new ClientProtocolException(e);
						}
						break;
					default:
						try {
							handleError(httpResponse, executorURI);
						} catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				
				return result;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateCacheURL(baseURL, ticket, contentObjectId, sourceURL, hashAlgorithm, hashValueBase64Encoded)));
	}
	
	/**
	 * Returns null when the header is missing, so callers must treat null as absent.
	 */
	@Nullable
	private static String getHeaderValue(HttpResponse httpResponse, String headerName) {
		Header fdeHeader = httpResponse.getFirstHeader(headerName);
		return fdeHeader != null ? fdeHeader.getValue() : null;
	}
	
	/**
	 * Routes through archive with a precomputed URL. The fixed repository id is used only as the
	 * cache key for hash algorithm and compression lookups.
	 */
	public ArchiveResult externalCachePut(String ticket, String type, String id, List<String> subIds, List<String> externalProperties, InputStream inputStream, long contentLength) throws StorageSystemException {
		String externalCachePutURLStr = StorageSystemRequestGenerator.externalCachePutURL(baseURL, ticket, type, id, subIds, externalProperties);
		return archive(ArchiveRequestParameter.builder().setTicket(ticket).setRepositoryId("CACHE_REPOSITORY").setInputStream(inputStream).setContentLength(contentLength).setArchiveURLStr(externalCachePutURLStr).build());
	}
	
	/**
	 * Both range bounds are -1, so no Range header is sent and the given hash is checked over the
	 * full content.
	 */
	public RetrievalResult externalCacheGet(String ticket, String type, String id, List<String> subIds, String hashAlgorithm, String base64EncodedHashValue) throws StorageSystemException {
		String externalCachePutURLStr = StorageSystemRequestGenerator.externalCacheGetURL(baseURL, ticket, type, id, subIds);
		return retrieveWithURLString(externalCachePutURLStr,
				RetrievalRequestParameter.builder().setRangeStart(-1L).setRangeEnd(-1L).setHashValueAlgorithm(hashAlgorithm).setHashValueBase64Encoded(base64EncodedHashValue).build());
	}

	/**
	 * Package-private accessors that let code in this package change the request config used by
	 * requests built from then on.
	 */
	RequestConfig getRequestConfig() {
		return requestConfig;
	}

	void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}
	
    /**
     * This operation reads all (or a chunk of all, depending on the repository type) content blob identifiers (locators) from the repository. 
     * If the repository type doesn't support the operation {@link OperationIsNotSupportedException} exception is thrown.
     * 
     * @param ticket The ticket to be used
     * @param repositoryId The repository id
     * @param lastId The last id (locator) is passed back if the client wants to get further ids. If this parameter is passed the returned list starts with the next id in the list behind the given one
     * @param maximumNumberOfLocators Optionally helps to reduce the maximum number of locators in the returned iterator.
     * 
     * @return An iterator over the locators.
     */
	public Iterator<BlobInfo> readAllIds(String ticket, String repositoryId, String lastId, Integer maximumNumberOfLocators) throws StorageSystemException {
        // The header list is empty, so no extra headers are added. The returned iterator owns the
        // open response and must be drained or closed to free the connection.
        String url = StorageSystemRequestGenerator.generateReadAllIDsURL(baseURL, ticket, repositoryId, lastId, maximumNumberOfLocators);
		List<Header> headers = new ArrayList<Header>();
		
    	return new NonClosingHttpExecutor<Iterator<BlobInfo>>() {
            @Override
            public Iterator<BlobInfo> handleResponse(HttpResponse httpResponse) throws IOException {
                switch (httpResponse.getStatusLine().getStatusCode()) {
                    case 200:
                    	// Returning inside the switch skips the trailing return; handleError
                    	// always throws for other statuses.
                    	return new BlobInfoIterator(new HttpMethodInputStreamWrapper(getHttpGet(), httpResponse));
                    default:
                        try {
                            handleError(httpResponse, executorURI);
                        }
                        catch (StorageSystemException e) {
                            throw new ClientProtocolException(e);
                        }
                }
                return null;
            }
        }.execute(getURI(url), headers);
    }

	public IDListType getIDTypeForIDListing(String ticket, String repositoryId) throws StorageSystemException {
    	return new HttpExecutor<IDListType>() {
            @Override
            public IDListType handleResponse(HttpResponse httpResponse) throws IOException {
                IDListType result = null;
                switch (httpResponse.getStatusLine().getStatusCode()) {
                    case 200: {
                    	Header listTypeHeader = httpResponse.getFirstHeader("id.list.type");
                    	if (listTypeHeader != null) {
                    		// A missing header gives null; a value that is not an IDListType
                    		// constant name makes valueOf throw IllegalArgumentException.
                    		result = IDListType.valueOf(listTypeHeader.getValue());
                    	}
                    	break;
                    }
                    default:
                        try {
                            handleError(httpResponse, executorURI);
                        }
                        catch (StorageSystemException e) {
                            throw new ClientProtocolException(e);
                        }
                       break;
                }
                return result;
            }
        }.execute(getURI(StorageSystemRequestGenerator.generateGetIDListTypeURL(baseURL, ticket, repositoryId)));
	}
	
	/**
	 * 200 gives true; any other status throws through handleError, so false is never actually
	 * returned.
	 */
	public boolean moveToTrash(String ticket, String repositoryId, String locator) throws StorageSystemException {
		return new HttpExecutor<Boolean>() {
			@Override
			public Boolean handleResponse(HttpResponse httpResponse) throws IOException {
				switch(httpResponse.getStatusLine().getStatusCode()) {
					case 200:
						return true;
					default:
						try {
							handleError(httpResponse, executorURI);
						}
						catch (StorageSystemException e) {
							throw new ClientProtocolException(e);
						}
				}
				return false;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateMoveToTrashURL(baseURL, ticket, repositoryId, locator)));
	}

	/**
	 * Only status 200 gives true. Every other status gives false, and no exception is mapped.
	 */
	public boolean restoreFromTrash(String ticket, String repositoryId, String locator) throws StorageSystemException {
		return new HttpExecutor<Boolean>() {
			@Override
			public Boolean handleResponse(HttpResponse httpResponse) {
				return httpResponse.getStatusLine().getStatusCode() == 200;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateRestoreFromTrashURL(baseURL, ticket, repositoryId, locator)));
	}

	/**
	 * The status code is not examined. The split size header is read from any response, and a
	 * missing or blank header gives -1.
	 */
	public long getSystemSplitSize(String ticket, String repositoryId) throws StorageSystemException {
		return new HttpExecutor<Long>() {
			@Override
			public Long handleResponse(HttpResponse response) {
				String splitSizeStr = getHeaderValue(response, "archive.split.size");
				if (StringUtils.isNotBlank(splitSizeStr)) {
					return Long.valueOf(splitSizeStr);
				}
				return -1L;
			}
		}.execute(getURI(StorageSystemRequestGenerator.generateSplitSizeURL(baseURL, ticket, repositoryId)));
	}

	/**
	 * Clears only the hash algorithm cache, so every ticket and repository queries the server
	 * again on next use. The compression cache is kept.
	 */
	public void invalidateHashAlgorithmCaches() {
		hashAlgorithmCache.clear();
	}

	public URL getBaseURL() {
		return baseURL;
	}

   /**
    * A missing or blank header gives -1; a non-numeric value throws NumberFormatException from
    * parseInt.
    */
   public int getInitialRetentionPeriodInDays(String ticket, String repositoryId) throws StorageSystemException {
       return new HttpExecutor<Integer>() {
           @Override
           public Integer handleResponse(HttpResponse httpResponse) throws IOException {
               int result = -1;
               switch(httpResponse.getStatusLine().getStatusCode()) {
                   case 200: {
                       Header header = httpResponse.getFirstHeader("initial.retention.period.in.days");
                       if (header != null && StringUtils.isNotBlank(header.getValue())) {
                           String numericString = header.getValue();
                           result = Integer.parseInt(numericString);
                       }
                       break;
                   }
                   default:
                       try {
                           handleError(httpResponse, executorURI);
                       }
                       catch (StorageSystemException e) {
                           throw new ClientProtocolException(e);
                       }
               }
               return result;
           }
       }.execute(getURI(StorageSystemRequestGenerator.getDefaultRetentionProtectionModeURL(baseURL, ticket, repositoryId)));
   }
   
   /**
    * True only for a 200 response whose singleinstance.hit header parses as true.
    */
   public boolean hasSingleInstanceObject(@Nonnull String ticket, @Nonnull String repositoryId, @Nonnull String hashAlgorithm, @Nonnull String hashValue, long contentLength) throws StorageSystemException {
       return new HttpExecutor<Boolean>() {
           @Override
           public Boolean handleResponse(HttpResponse httpResponse) throws ClientProtocolException {
               switch(httpResponse.getStatusLine().getStatusCode()) {
                   case 200: {
                       Header header = httpResponse.getFirstHeader("archive.singleinstance.hit");
                       return header != null && Boolean.parseBoolean(header.getValue());
                   }
                   default:
                       try {
                           handleError(httpResponse, executorURI);
                       }
                       catch (StorageSystemException e) {
                           throw new ClientProtocolException(e);
                       }
               }
               return false;
           }
       }.execute(getURI(StorageSystemRequestGenerator.getHasSingleInstanceObjectURL(baseURL, ticket, repositoryId, hashAlgorithm, hashValue, contentLength)));
   }
   
   /**
    * Needs no request body. If the repository has no hash algorithm, false is returned without a
    * lookup request. Otherwise the file is hashed locally and only its hash and length are sent.
    */
   public boolean hasSingleInstanceObject(@Nonnull String ticket, @Nonnull String repositoryId, @Nonnull File file) throws StorageSystemException {
       String hashAlgorithm = getHashAlgorithmFromCache(ticket, repositoryId);
       if (hashAlgorithm == null) {
           return false;
       }
       else {
           String hashValue = computeHashValue(file, hashAlgorithm);
           return hasSingleInstanceObject(ticket, repositoryId, hashAlgorithm, hashValue, file.length());
       }
   }
   
   /**
     * Convert an archived content object into another format.
    * @param ticket the ticket
    * @param repositoryId the id of the source repository
    * @param id the id of the content object
    * @param conversionInfo an optional information parameter
    * @param resourceId an optional resource id
    * @param resourceRepositoryId an optional resource repository id
    * @return the result of the conversion, if it was successful
    * @throws StorageSystemException
    */
    public RetrievalResult convert(@Nonnull String ticket, @Nonnull String repositoryId, @Nonnull String id, @Nullable String conversionInfo, @Nullable String resourceId, @Nullable String resourceRepositoryId) throws StorageSystemException
   {
      // Conversion result is fetched like a retrieval, so it is an open stream the caller must
      // close; no range or hash check is applied.
      String retrievalURl = StorageSystemRequestGenerator.generateConvertURL(baseURL, ticket, repositoryId, id, resourceId, resourceRepositoryId, true);
      return retrieveWithURLString(retrievalURl, RetrievalRequestParameter.builder().setTicket(ticket).setRepositoryId(repositoryId).setId(id).build());
     }

   /**
    * Builds the RetrievalResult for retrieve and the external cache get. It keeps the request
    * parameters so range and hash settings can be applied to the response.
    */
   private final class RetrievalResultNonClosingHttpExecutor extends NonClosingHttpExecutor<RetrievalResult> {
	  private final RetrievalRequestParameter retrievalRequestParameter;

	  private RetrievalResultNonClosingHttpExecutor(RetrievalRequestParameter retrievalRequestParameter) {
		 this.retrievalRequestParameter = retrievalRequestParameter;
	  }

	  @Override
	  public RetrievalResult handleResponse(HttpResponse httpResponse) throws IOException {
		 RetrievalResult result = null;
		 // 206 is accepted next to 200 because ranged requests return partial content.
		 switch (httpResponse.getStatusLine().getStatusCode()) {
		 case 200:
		 case 206:
			long contentLength = httpResponse.getEntity().getContentLength();

			Header contentTypeHeader = httpResponse.getEntity().getContentType();
			String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : null;

			// Read before the result exists and applied once it is built, so the partial-content
			// flag and range fields end up on the result.
			String contentRangeString = getHeaderValue(httpResponse, "Content-Range");

			String fdeString = getHeaderValue(httpResponse, "archive.fde");
			byte[] fde = FDEUtil.decodeFDE(fdeString);

			byte[] hashValue = null;
			if (StringUtils.isNotEmpty(retrievalRequestParameter.getHashValueBase64Encoded())) {
			   hashValue = Base64.getDecoder().decode(retrievalRequestParameter.getHashValueBase64Encoded());
			}

			String archiveDateStr = getHeaderValue(httpResponse, "archive.date");
			Date archiveDate = StringUtils.isNotEmpty(archiveDateStr) ? DateUtils.parseDate(archiveDateStr) : null;

			// A hash is checked only when neither range bound is set, since a partial body cannot
			// match the full-content hash. Start 0 with end -1 therefore disables the check.
			String hashAlgorithmToCheck = retrievalRequestParameter.getRangeEnd() < 0 && retrievalRequestParameter.getRangeStart() < 0 ? retrievalRequestParameter.getHashValueAlgorithm() : null;
			byte[] hashValueToCheck = retrievalRequestParameter.getRangeEnd() < 0 && retrievalRequestParameter.getRangeStart() < 0 ? hashValue : null;

			// The length header gives the property count n, and properties are read from headers
			// suffixed 0 to n-1. With n=2, headers ...property.0 and ...property.1 fill the array;
			// a missing one leaves null at its index.
			Header externalPropertyLengthHeader = httpResponse.getFirstHeader("external.cache.properties.length");
			String[] externalCacheProperties = null;
			if (externalPropertyLengthHeader != null) {
			   String value = externalPropertyLengthHeader.getValue();
			   if (StringUtils.isNotEmpty(value)) {
				  int numberOfExternalProperties = Integer.parseInt(value);
				  externalCacheProperties = new String[numberOfExternalProperties];
				  for (int i = 0; i < numberOfExternalProperties; i++) {
					 Header externalPropertyHeader = httpResponse.getFirstHeader("external.cache.property." + i);
					 if (externalPropertyHeader != null) {
						externalCacheProperties[i] = externalPropertyHeader.getValue();
					 }
				  }
			   }
			}

			// An unknown hash algorithm is found only when the wrapper is created. The connection
			// is then released explicitly before failing, since no result will own it.
			try {
			   result = new RetrievalResult(new HttpMethodInputStreamWrapper(getHttpGet(), httpResponse, hashAlgorithmToCheck, hashValueToCheck), contentLength, contentType, fde, archiveDate);
			} catch (NoSuchAlgorithmException e) {
			   // very unlikely but we close the connection to be on the safe side
			   getHttpGet().releaseConnection();
			   throw new ClientProtocolException(e);
			}
			result.setExternalCacheProperties(externalCacheProperties);
			parseContentRangeString(result, contentRangeString);
			break;
		 // For error statuses the connection is released in finally, because this executor does
		 // not release it and handleError always throws.
		 default:
			try {
			   handleError(httpResponse, executorURI);
			} catch (StorageSystemException e) {
			   throw new ClientProtocolException(e);
			} finally {
			   getHttpGet().releaseConnection();
			}
		 }
		 return result;
	  }
   }
}
