package com.sytavia.sedna.clientimpl.services;

import com.sytavia.sedna.client.exception.CommunicationTimeoutException;
import com.sytavia.sedna.client.exception.IllegalAttributeValueException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinitionProtectionLevel;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.comm.AbstractCommunicationHandler;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SessionServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.kernel.security.crypt.KeyTool;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Integer;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Long;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.ws.SednaWS;

import de.sytavia.doxis4.commons.NetworkUtils;
import de.sytavia.doxis4.commons.version.SednaVersion;
import de.sytavia.doxis4.commons.version.SednaVersionImpl;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.runtime.LimitedFixedFrequencyCallable;

import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nullable;
import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Base class for the client services.
 *
 * @param <E>
 *            the service exception type
 */
public abstract class SEDNAService<E extends ServiceException> implements SessionDependentBean {
	private static final Log logger = LogFactory.getLog(SEDNAService.class);

	private SEDNASessionBean session;

	private final Class<E> serviceExceptionType;

	/**
	 * defines the client API version.
	 */
	public static final SednaVersion API_VERSION = new SednaVersionImpl("sednaclient-api-version");

	/**
	 * Period in seconds between two queries of the local host address.
	 *
	 * The default is 3600 (60 minutes).
	 */
	private static final int LOCAL_HOST_QUERY_PERIOD = LangUtils.getSystemProperty("com.sytavia.sedna.client.localHostQueryPeriod", 3600);

	/**
	 * task calling <code>NetworkUtils.getValidInetAddress()</code> at most every <code>LOCAL_HOST_QUERY_PERIOD</code>.
	 */
	private static final LimitedFixedFrequencyCallable<InetAddress, Exception> GET_LOCAL_HOST = new LimitedFixedFrequencyCallable<InetAddress, Exception>(
			LOCAL_HOST_QUERY_PERIOD * 1000) {
		// The previous result and period are ignored, so every refresh performs a fresh lookup.
		// This instance is static and shared by every service, so the period limit applies across
		// the JVM.
		@Override
		protected InetAddress callAction(final long currentPeriod, final InetAddress previousResult) throws Exception {
			return NetworkUtils.getValidInetAddress();
		}
	};

	private ThreadPoolTaskExecutor taskExecutor;

	protected SEDNAService(final Class<E> serviceExceptionType) {
		super();
		this.serviceExceptionType = serviceExceptionType;
	}

	@Override
	public void setSession(final SEDNASessionBean session) {
		this.session = session;
	}

	public void setTaskExecutor(ThreadPoolTaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	/**
	 * Optional (may be null).
	 *
	 * @return the ThreadPoolTaskExecutor
	 */
	public ThreadPoolTaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public SEDNASessionBean getSession() {
		return this.session;
	}

	/**
	 * @throws E
	 * @return if both sessionId and sessionXML exists then are sessionID would be returned.
	 */
	public String getSessionIdOrXML() throws E {
		// Returns null when no session has been set.
		return this.session == null ? null : this.session.getSessionIdOrXML();
	}

	/**
	* If both sessionId and sessionXML exists then are sessionID would be returned.
	*
	* @param extendTransactionSeconds
	* @return
	* @throws E
	*/
	public String getSessionIdOrXML(final int extendTransactionSeconds) throws E {
		// Returns null when no session has been set. Otherwise the transaction extension is passed
		// on to the session.
		return this.session == null ? null : this.session.getSessionIdOrXML(extendTransactionSeconds);
	}

	/**
	 * Checks if the mandatory attributes are set and in case of missing attributes throws an IllegalAttributeValueException
	 *
	 * @param informationObjectType
	 * @param attributes
	 * @throws Exception
	 */
	protected void checkMandatoryAttributes(final InformationObjectType informationObjectType, final List<Attribute> attributes)
			throws Exception {
		if (informationObjectType == null) throw new IllegalAttributeValueException(ErrorMessages.getString("Model.informationObjectTypeNotSet"));

		List<AttributeDefinitionReference> attrDefReferences = informationObjectType.getAttributeDefinitionReferences();

		// Only mandatory attribute definitions with PUBLIC protection are enforced. The first
		// attribute with a matching sednaId decides, and any later duplicate is not looked at. A
		// matching attribute with null or no values counts as missing, the same as an absent one.
		for (AttributeDefinitionReference attrDefRef : attrDefReferences) {
			if (attrDefRef.isMandatory() && attrDefRef.getAttributeDefinition().getProtectionLevel() == AttributeDefinitionProtectionLevel.PUBLIC) {
				boolean mandatoryAttributeMissing = true;

				// A null attributes list raises NullPointerException as soon as any definition is
				// enforced.
				for (Attribute attribute : attributes) {
					if (attribute.getAttributeDefinition().getSednaId().equals(attrDefRef.getAttributeDefinitionId())) {
						List<Object> values = attribute.getUnconvertedValues();

						if (values == null || values.size() == 0) throw new IllegalAttributeValueException(ErrorMessages.getString("Model.mandatoryAttributeNotSet"));

						mandatoryAttributeMissing = false;

						break;
					}
				}

				if (mandatoryAttributeMissing)
					throw new IllegalAttributeValueException(ErrorMessages.getString("Model.mandatoryAttributeNotSet"));
			}
		}
	}

	/**
	 * Encrypts the given secret with the public key exported by the CSB and returns the result base64 encoded.
	 *
	 * @param str The unencrypted secret
	 *
	 * @return Returns the base64 encrypted string
	 *
	 * @throws Exception If the key or cipher mode could not be retrieved, the conversion to a proper public key failed,
	 * or the secret could not be encrypted.
	 */
	protected String encryptToBase64String(String str) throws Exception {
		if (null == str) return null;

		// Each call makes two remote calls, one to fetch the server's public key and one to fetch
		// the cipher mode. The key bytes are turned into an RSA PublicKey before use.
		String key = new String(org.apache.commons.codec.binary.Base64.encodeBase64((byte[])getSession().getCommunicationHandler().invokeRemoteMethod(
				SessionServiceMapping.GETPUBLICKEY, new Object[0])));
		PublicKey pubKey = KeyTool.createPublicKeyFromRawData(Base64.decodeBase64(key.getBytes()), "RSA");
		String ciphMode = (String)getSession().getCommunicationHandler().invokeRemoteMethod(
				SessionServiceMapping.GETCIPHERMODE, new Object[0]);

		Cipher cipher = Cipher.getInstance(ciphMode);
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);

		byte[] bytesToEncrypt = str.getBytes(StandardCharsets.UTF_8);
		// Each RSA block takes at most blockLength - 11 plaintext bytes, so longer input is split
		// and each chunk is encrypted as its own block. For example, 300 UTF-8 bytes with a
		// 256-byte block give maxTextLength 245 and 2 blocks, for 512 output bytes. An empty
		// string gives 0 blocks and an empty result.
		int blockLength = cipher.getOutputSize(0) <= 129 ? 128 : 256; //e.g. 128 for 1024 KeyGen, 256 for 2048 KeyGen
		int maxTextLength = blockLength - 11; //encrypted text = blockLength * x
		int blocks = bytesToEncrypt.length / maxTextLength;

		// Rounds the block count up so that a trailing partial chunk still gets its own block.
		if (blocks * maxTextLength < bytesToEncrypt.length) ++blocks;

		byte[] outputBytes = new byte[blockLength * blocks];

		// Each doFinal resets the cipher, so the same instance is reused for every chunk. Block k
		// is written at k * blockLength, giving fixed-size blocks that are concatenated before
		// Base64 encoding.
		for (int k = 0; k < blocks; ++k) {
			int offset = k * maxTextLength;
			//encrypt portions of the data
			cipher.doFinal(bytesToEncrypt, offset, Math.min(bytesToEncrypt.length - offset, maxTextLength), outputBytes, k * blockLength);
		}

		return Base64.encodeBase64String(outputBytes);
	}

	/**
	 * Generates and encrypts UTC timestamp ("yyyyMMddHHmmss") for the given time
	 * @param time
	 * @return the encrypted timestamp, or <code>null</code> if the given time lies in the future
	 * @throws Exception
	 */
	protected byte[] getEncryptedUTCTimestamp(long time) throws Exception {
		// A time in the future yields null instead of an encrypted value.
		if (time > System.currentTimeMillis())
			return null;

		String key = new String(org.apache.commons.codec.binary.Base64.encodeBase64((byte[])getSession().getCommunicationHandler().invokeRemoteMethod(
				SessionServiceMapping.GETPUBLICKEY, new Object[0])));
		PublicKey pubKey = KeyTool.createPublicKeyFromRawData(Base64.decodeBase64(key.getBytes()), "RSA");
		String ciphMode = (String)getSession().getCommunicationHandler().invokeRemoteMethod(
				SessionServiceMapping.GETCIPHERMODE, new Object[0]);

		// The 14-character timestamp is encrypted with a single doFinal, with no chunking. For
		// example, time 0 is formatted as "19700101000000" in UTC.
		Cipher ciph = Cipher.getInstance(ciphMode);

		ciph.init(Cipher.ENCRYPT_MODE, pubKey);
		// A new SimpleDateFormat is created per call because that class is not thread-safe. The
		// UTC zone keeps the result independent of the default JVM time zone.
		DateFormat utcDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return ciph.doFinal(utcDateFormat.format(new Date(time)).getBytes(StandardCharsets.UTF_8));
	}

	protected abstract Log getLogger();

	/**
	 * Logs the exception to the application logging platform.
	 *
	 * Forwards the method call to {@link SEDNAUtilsImpl#logThrownException(Log, Throwable, String, Object...)}.
	 *
	 * @param cause
	 *            the exception that is thrown.
	 * @param logMessageFormat
	 *            the log message text (may be <code>null</code>).
	 * @param arguments
	 *            the format string arguments (must have the correct quantity matching the count of format designators).
	 * @see String#format(String, Object...)
	 */
	protected void logThrownException(final Throwable cause, final String logMessageFormat, final Object... arguments) {
		SEDNAUtilsImpl.logThrownException(getLogger(), cause, logMessageFormat, arguments);
	}

	/**
	 * Logs the exception to the application logging platform.
	 *
	 * Forwards the method call to {@link #logThrownException(Throwable, String, Object...)}.
	 *
	 * @param cause
	 *            the exception that is thrown.
	 */
	protected void logThrownException(final Throwable cause) {
		logThrownException(cause, null);
	}

	/**
	 * Creates a new {@link ServiceException} instance with the given parameters.
	 *
	 * @param message
	 *            the exception message to use (may be <code>null</code>).
	 * @param cause
	 *            the causing exception/error/throwable (may be <code>null</code>).
	 * @return the new {@link ServiceException} instance.
	 */
	protected abstract E newServiceException(String message, Throwable cause);

	/**
	 * This method always throws, so calls to it end the calling path.
	 */
	protected void throwServerTooOld(final String currentLocationRequiredMinimumVersion) throws E {
		throw newServerTooOldException(currentLocationRequiredMinimumVersion);
	}

	/**
	 * A SessionServiceException from the version lookup is swallowed, so building a "server too
	 * old" exception cannot itself fail. A placeholder in angle brackets is used instead.
	 */
	private String currentServerVersionForLocalizedMessages() {
		try {
			CsbServerVersion serverVersion = session.getSessionService().getCsbServerVersion();
			if (null != serverVersion) return serverVersion.getVersionString();
		} catch (SessionServiceException e) {
			// swallow
		}
		return '<' + ErrorMessages.getString("Service.noCSBVersionAvailable") + '>';
	}

	protected E newServerTooOldException(final String currentLocationRequiredMinimumVersion) {
		return newServiceException(
				ErrorMessages.getMessage("Service.CSBVersionTooOld", currentServerVersionForLocalizedMessages(), currentLocationRequiredMinimumVersion),
				null);
	}

	protected E newServerTooOldException(final String service, final String requiredCsbVersion) {
		return newServiceException(
				ErrorMessages.getMessage("Service.CSBVersionTooOld2", service, currentServerVersionForLocalizedMessages(), requiredCsbVersion),
				null);
	}

	protected E newServerTooOldException(final String service, final String method, final String requiredCsbVersion) {
		return newServiceException(
				ErrorMessages.getMessage("Service.CSBVersionTooOld3", service, method, currentServerVersionForLocalizedMessages(), requiredCsbVersion),
				null);
	}

	/**
	 * Logs the exception to the application logging platform and creates a new {@link ServiceException} instance with the given parameters.
	 *
	 * @return the new {@link ServiceException} instance.
	 *
	 * @param cause
	 *            the cause.
	 *
	 * @see #logThrownException(Throwable, String, Object...)
	 * @see #newServiceException(String, Throwable)
	 */
	protected E logAndCreateServiceException(final Throwable cause) {
		return logAndCreateServiceException(cause, null);
	}

	/**
	 * The order of the checks matters. An exception already of the service type is returned
	 * unchanged. A CommunicationTimeoutException is thrown from here instead of being returned, so
	 * callers writing "throw logAndCreateServiceException(...)" may never receive a return value.
	 * Because it is thrown without a throws clause, it is necessarily unchecked. A null cause
	 * fails at getClass() when assertions are off.
	 */
	private E throwSpecialOrCreateServiceException(final Throwable cause) {
		if (serviceExceptionType.isAssignableFrom(cause.getClass())) {
			// pass through
			return (E)cause;
		} else if (cause instanceof CommunicationTimeoutException) {
			// pass through (do not wrap in service specific exception)
			throw (CommunicationTimeoutException)cause;
		} else if (cause instanceof UnknownHostException) {
			// Puts the host name from the exception message in quotes, so the wrapped message
			// reads as an unknown-host error.
			return newServiceException("Unknown host \"" + cause.getMessage() + "\".", cause);
		} else {
			// wrap
			return newServiceException(cause.getMessage(), cause);
		}
	}

	/**
	 * Logs the exception to the application logging platform and creates a new {@link ServiceException} instance with the given parameters.
	 *
	 * @param cause
	 *            the cause (represents an unrecovered situation).
	 * @param logMessageFormat
	 *            the log message text (may be <code>null</code>).
	 * @param arguments
	 *            the format string arguments (must have the correct quantity matching the count of format designators).
	 * @return the new {@link ServiceException} instance.
	 * @throws AssertionError if assertions are enabled and the cause is <code>null</code>
	 *
	 * @see #logThrownException(Throwable, String, Object...)
	 * @see #newServiceException(String, Throwable)
	 * @see String#format(String, Object...)
	 */
	protected E logAndCreateServiceException(final Throwable cause, final String logMessageFormat, final Object... arguments) {
		assert cause != null;
		// Everything is logged before conversion, including exceptions that are passed through and
		// timeouts that are rethrown.
		logThrownException(cause, logMessageFormat, arguments);
		return throwSpecialOrCreateServiceException(cause);
	}

	/**
	 * Creates a new {@link ServiceException} instance with the given parameter similiar to {@link #logAndCreateServiceException(Throwable, String, Object...)}.
	 *
	 * @see #logAndCreateServiceException(Throwable, String, Object...)
	 * @param cause
	 *            the cause.
	 * @return the {@link ServiceException} instance.
	 */
	protected E createServiceException(final Throwable cause) {
		assert cause != null;
		return throwSpecialOrCreateServiceException(cause);
	}

	/**
	 * Converts the given (array-like) meta data map representation (follows the SEDNA original argument structure) to an easily useable java map.
	 *
	 * @param listRepresentation
	 * @return the map, or <code>null</code> if the given list is <code>null</code>
	 */
	protected Map<String, String> convertToStringMap(final List<MapEntry_String_String> listRepresentation) {
		Map<String, String> map = null;

		if (null != listRepresentation) {
			map = new HashMap<String, String>();
			// Null entries are skipped. For duplicate keys, the later entry overwrites the earlier
			// one.
			for (MapEntry_String_String entry : listRepresentation)
				if (null != entry) map.put(entry.getKey(), entry.getValue());
		}
		return map;
	}

	/**
	 * Converts the given parameter to a {@link List} of {@link MapEntry_String_String} elements. Used to convert Java maps to XMF data transfer objects.
	 * @param mapToConvert
	 *            the map to convert (may be <code>null</code>).
	 * @return the {@link List} instance, or <code>null</code> if the given map is <code>null</code>.
	 */
	@Nullable
	protected List<MapEntry_String_String> convertFromStringMap(@Nullable final Map<String, String> mapToConvert) {
		if (null == mapToConvert) return null;

		List<MapEntry_String_String> target = new ArrayList<MapEntry_String_String>(mapToConvert.size());

		for (Map.Entry<String, String> entry : mapToConvert.entrySet()) {
			MapEntry_String_String me = new MapEntry_String_String();

			me.setKey(entry.getKey());
			me.setValue(entry.getValue());
			target.add(me);
		}
		return target;
	}

	protected Map<String, Long> convertToLongMap(final List<MapEntry_String_Long> listRepresentation) {
		Map<String, Long> map = null;

		if (null != listRepresentation) {
			map = new HashMap<String, Long>();
			// Unlike convertToStringMap, entries are not null-checked here. Duplicate keys keep
			// the last value.
			for (MapEntry_String_Long entry : listRepresentation)
				map.put(entry.getKey(), entry.getValue());
		}
		return map;
	}

	/**
	 * Transforms the given (array-like) data transfer object to a fast lookup Java collection.
	 * @param list
	 * @return the set without <code>null</code> elements, or <code>null</code> if the given list is <code>null</code>
	 * @param <O> the element type
	 */
	protected <O> Set<O> convert(final List<O> list) {
		if (list == null) return null;
		// Duplicates collapse, list order is lost, and null is removed, so an empty list or one
		// containing only null gives an empty set.
		Set<O> set = new HashSet<O>(list);
		set.remove(null);
		return set;
	}

	/**
	 * Transforms the given collection to an array with the given componentType.
	 * @param componentType the array component type
	 * @param collection
	 * @return a array with the given type; <code>null</code> if the passed collection is <code>null</code> or the componentType is <code>null</code>
	 * @param <O> the element type
	 */
	protected <O> O[] convert(final Class<O> componentType, final Collection<O> collection) {
		if (collection == null || componentType == null) return null;
		// The array is sized to the collection, so toArray fills this array instead of allocating
		// a new one.
		@SuppressWarnings("unchecked")
		final O[] array = (O[])Array.newInstance(componentType, collection.size());
		return collection.toArray(array);
	}

	/**
	 * Finds all IDs returned by the given service method.
	 *
	 * @param requestServiceMethod
	 *            the service method to invoke.
	 * @return the set of IDs.
	 * @throws E
	 *             if a problem occurs while invoking remote method.
	 */
	protected Set<String> findAllIdsByServiceMethod(final ServiceMethod requestServiceMethod) throws E {
		Set<String> ids = null;

		try {
			final SEDNASessionBean session = getSession();

			@SuppressWarnings("unchecked")
			final List<String> resultIds =
					(List<String>)session.getCommunicationHandler().invokeRemoteMethod(requestServiceMethod, new Object[] { getSessionIdOrXML() });
			// A null result from the remote method yields null, not an empty set.
			ids = convert(resultIds);
		} catch (Exception e) {
			throw logAndCreateServiceException(e, " -> %s(...)", requestServiceMethod);
		}

		return ids;
	}

	/**
	 * Finds all objects that were created or modified after the given <code>modificationDate</code>.
	 *
	 * @param requestServiceMethod
	 *            the service method to invoke.
	 * @param modificationDate
	 *            the date that the last search was successful
	 * @return the {@link LastDeletionDateContainer} created from the remote method's return value.
	 * @throws E
	 *             if a problem occurs while invoking remote method.
	 */
	protected <MODOB, RETVAL> LastDeletionDateContainer<MODOB> findNewerByServiceMethod(final ServiceMethod requestServiceMethod,
			final Date modificationDate) throws E {
		try {
			final SEDNASessionBean session = getSession();
			RETVAL retVal = (RETVAL)session.getCommunicationHandler().invokeRemoteMethod(requestServiceMethod,
					new Object[] { getSessionIdOrXML(), modificationDate });

			// Exceptions from building the container are also caught below and are logged and
			// wrapped like remote failures.
			return createLastDeletionDateContainer(requestServiceMethod, retVal);

		} catch (Exception e) {
			throw logAndCreateServiceException(e, " -> %s(...)", requestServiceMethod);
		}
	}

	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(final ServiceMethod requestServiceMethod, final Object retVal) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	/**
	 * Transforms the given java map to an array-like representation that follows the SEDNA original structure.
	 *
	 * @param mapToConvert
	 *            the map to convert (may be <code>null</code>).
	 * @return the {@link List} instance, or <code>null</code> if the given map is <code>null</code>.
	 */
	protected List<MapEntry_String_Long> convertFromLongMap(final Map<String, Long> mapToConvert) {
		if (null == mapToConvert) return null;

		List<MapEntry_String_Long> target = new ArrayList<MapEntry_String_Long>(mapToConvert.size());
		for (Map.Entry<String, Long> entry : mapToConvert.entrySet()) {
			MapEntry_String_Long me = new MapEntry_String_Long();

			me.setKey(entry.getKey());
			me.setValue(entry.getValue());
			target.add(me);
		}
		return target;
	}

	/**
	 * Transforms the given java map to an array-like representation that follows the SEDNA original structure.
	 *
	 * @param mapToConvert
	 *            the map to convert (may be <code>null</code>).
	 * @return the {@link List} instance, or <code>null</code> if the given map is <code>null</code>.
	 */
	protected List<MapEntry_String_Integer> convertFromIntegerMap(final Map<String, Integer> mapToConvert) {
		if (null == mapToConvert) return null;

		List<MapEntry_String_Integer> target = new ArrayList<MapEntry_String_Integer>(mapToConvert.size());
		for (Map.Entry<String, Integer> entry : mapToConvert.entrySet()) {
			MapEntry_String_Integer me = new MapEntry_String_Integer();

			me.setKey(entry.getKey());
			me.setValue(entry.getValue());
			target.add(me);
		}
		return target;
	}

	/**
	 * Calls the remote method represented by the called service method using the given argument list.
	 *
	 * @param method
	 *            the service method.
	 * @param parameters
	 *            the parameters of the remote method.
	 * @return the return value of the remote method.
	 * @param <T> the return type
	 * @throws E
	 *             if a problem occurs while invoking remote method.
	 */
	protected <T> T callService(final ServiceMethod method, final Object... parameters) throws E {
		try {
			// The cast is unchecked because of erasure. A wrong result type therefore fails with
			// ClassCastException at the caller's assignment, outside this catch block.
			@SuppressWarnings("unchecked")
			final T result = (T)getSession().getCommunicationHandler().invokeRemoteMethod(method, parameters);
			return result;
		} catch (Exception e) {
			throw logAndCreateServiceException(e, " -> %s(...)", method.toString());
		}
	}

	/**
	 * Calls the remote method represented by the called service method using the given argument list.
	 *
	 * @param method
	 *            the service method.
	 * @param parameters
	 *            the parameters of the remote method.
	 * @throws E
	 *             if a problem occurs while invoking remote method.
	 */
	protected void callVoidService(final ServiceMethod method, final Object... parameters) throws E {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(method, parameters);
		} catch (Exception e) {
			throw logAndCreateServiceException(e, " -> %s(...)", method.toString());
		}
	}

	/**
	 * A limit of zero or below uses the session's socket timeout for the method's timeout type.
	 * Otherwise the socket waits 20 seconds longer than the search, so the server can finish
	 * first. For example, 30 gives 50.
	 */
	static protected int computeSocketTimeout(final SEDNASessionBean session, final ServiceMethod method, final int searchTimeLimitInSec) {
		if (searchTimeLimitInSec <= 0) {
			return session.getSocketTimeout(method.timeoutType);
		}
		// wait 20 seconds longer than the search time limit
		return searchTimeLimitInSec + 20;
	}

	/**
	 * Read once at class load from a system property, defaulting to 2. A non-numeric value makes
	 * Integer.parseInt throw and class initialization fail.
	 */
	static protected int TRANSACTION_EXTENSION_TIME =
			Integer.parseInt(System.getProperty("com.sytavia.sedna.clientimpl.services.SEDNAService.TRANSACTION_EXTENSION_TIME", "2"));

	/**
	 * Method for performing search queries against CSB SessionBean/service methods. It takes care of setting set the socket timeout properly (if a set) and
	 * calls the remote method represented by the called search method using the given argument list.
	 *
	 * @param method
	 *            the service method.
	 * @param searchTimeLimitInSec
	 *            the search time limit in seconds or <= 0 for no timeout
	 * @param remoteMethodParams
	 *            the parameters of the remote method.
	 * @return the return value of the remote method.
	 * @throws ServerException
	 *             if a problem occurs while invoking remote method.
	 */
	protected <T> T invokeSearch(final ServiceMethod method, final int searchTimeLimitInSec, final Object... remoteMethodParams) throws ServerException {
		// Unlike callService, this method does not catch or wrap exceptions. The computed socket
		// timeout is passed as an extra argument ahead of the remote parameters.
		final SEDNASessionBean session = getSession();
		int socketTimeout = computeSocketTimeout(session, method, searchTimeLimitInSec);
		@SuppressWarnings("unchecked")
		final T response = (T)session.getCommunicationHandler().invokeRemoteMethod(method, Integer.valueOf(socketTimeout), remoteMethodParams);
		return response;
	}

	/**
	 * Creates a new web service instance.
	 *
	 * @param serviceType
	 *            the type of the web service.
	 * @return the new {@link SednaWS} instance.
	 */
	protected <S extends SednaWS> S newWebService(final Class<S> serviceType) {
		// The communication handler is supplied lazily, so it is resolved from the session when
		// the web service needs it, not at creation.
		return AbstractCommunicationHandler.newWebService(serviceType, () -> getSession().getCommunicationHandler());
	}

	/**
	 * Encrypted xml—string with information about client
	 *
	 * @param clientImplementationId
	 *            the client implementation ID
	 *
	 * @return Encrypted xml—string with information about client
	 *
	 * @throws Exception
	 *             if a problem occurs.
	 */
	protected synchronized String getEncryptedClientDetails(final String clientImplementationId) throws Exception {
		// Both overloads are synchronized on the same instance, so this reentrant delegation does
		// not block.
		return getEncryptedClientDetails(clientImplementationId, null, null, null);
	}

	/**
	 * Encrypted xml—string with information about client
	 *
	 * @param clientImplementationId
	 *            the client implementation ID
	 * @param clientToken
	 * @param clientIP
	 * @param clientFqdn
	 *            fully qualified domain name (canonical host name) of the client IP
	 *
	 * @return Encrypted xml—string with information about client
	 *
	 * @throws Exception
	 *             if a problem occurs.
	 */
	protected synchronized String getEncryptedClientDetails(@Nullable String clientImplementationId, @Nullable final String clientToken,
			@Nullable final String clientIP, @Nullable final String clientFqdn) throws Exception {
		// The details are built as a small XML document and then encrypted by
		// encryptToBase64String. The client ID, host name and token are XML-escaped before they
		// are inserted.
		String details = "<c cid=\"JAVA_API\">";

		// ClientImpl system property
		String valueOfClientImplEnvVariable = System.getProperty("csb.clientimpl.prop");

		/* 1. if the client string is blank we use the value of the system property */
		if (null != clientImplementationId) clientImplementationId = clientImplementationId.trim();
		if (StringUtils.isBlank(clientImplementationId)) {
			if (StringUtils.isNotBlank(valueOfClientImplEnvVariable)) {
				clientImplementationId = valueOfClientImplEnvVariable;
			}
			/*
			 * 2. if both values are set, we append the system property value and get client string
			 * + ' / ' + '<<system property>>'
			 */
		} else if (StringUtils.isNotBlank(valueOfClientImplEnvVariable)
				&& !clientImplementationId.contains(valueOfClientImplEnvVariable)) {
			clientImplementationId = clientImplementationId + " / " + valueOfClientImplEnvVariable;
		}

		if (StringUtils.isBlank(clientImplementationId)) {
			clientImplementationId = "csbjavaapi" + " " + API_VERSION.toString(false);
		} else if (!clientImplementationId.contains("csbjavaapi")) {
			/*
			 * If we get not blank client string as input parameter we add our string ('csbjavaapi' + version) to this
			 * string via '/', e.g.: '<<YOUR CLIENT ID>> / " + csbjavaapi.VERSION'
			 */
			clientImplementationId =
					clientImplementationId + " / " + "csbjavaapi" + " " + API_VERSION.toString(false);
		}

		details += "<t>" + StringEscapeUtils.escapeXml10(clientImplementationId) + "</t>";
		details += "<v mj=\"" + API_VERSION.getMajorVersion() + "\" mi=\"" + API_VERSION.getMinorVersion() + "\" p=\"" + API_VERSION.getPatch() + "\" q=\"" + API_VERSION.getQualifier()
				+ "\" b=\"" + API_VERSION.getBuildNumber() + "\" r=\"" + API_VERSION.getRevisionNumber() + "\"/>";

		// A caller-supplied IP must come with its FQDN and must pass InetAddressValidator;
		// otherwise a SessionServiceException with JAVAPI0008 is thrown. Only addresses the
		// validator accepted reach the unescaped <ip> element.
		if (StringUtils.isNotBlank(clientIP)) {
			if (StringUtils.isBlank(clientFqdn))
				throw new SessionServiceException(
						"If you provide the client IP you must provide the fully qualified domain name (canonical host name) for the IP address as well.",
						ErrorCode.JAVAPI0008);

			final InetAddressValidator addressValidator = InetAddressValidator.getInstance();

			if (!addressValidator.isValid(clientIP)) {
				throw new SessionServiceException("The provided client IP '" + clientIP + "' is not a valid InetAddress", ErrorCode.JAVAPI0008);
			}

			details += "<ip>" + clientIP + "</ip>";
			details += "<hn>" + StringEscapeUtils.escapeXml10(clientFqdn) + "</hn>";
		} else {
			// Without a caller-supplied IP, the shared, rate-limited local host lookup is used. If
			// it fails, the failure is only logged, and <ip> and <hn> are left out of the details.
			try {
				InetAddress localHost = GET_LOCAL_HOST.call();
				details += "<ip>" + localHost.getHostAddress() + "</ip>";
				details += "<hn>" + localHost.getCanonicalHostName() + "</hn>";
			} catch (Exception e) {
				logger.warn("retrieving the IP address received an exception", e);
			}
		}

		// The client token is added only when it is not blank.
		if (StringUtils.isNotBlank(clientToken)) {
			details += "<ct>" + StringEscapeUtils.escapeXml10(clientToken) + "</ct>";
		}

		details += "</c>";

		return this.encryptToBase64String(details);
	}

	/**
	 * Each check asks the session for the minimum version. The version string is used only in the
	 * error message.
	 */
	protected void requireServerMinimum3_01() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_1()) throwServerTooOld("03.01 P0");
	}

	protected void requireServerMinimum3_02() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_2()) throwServerTooOld("03.02 P0");
	}

	protected void requireServerMinimum3_03() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_3()) throwServerTooOld("03.03 P0");
	}

	protected void requireServerMinimum3_04() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_4()) throwServerTooOld("03.04 P0");
	}

	protected void requireServerMinimum3_04_P1() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_4_1()) throwServerTooOld("03.04 P1");
	}

	protected void requireServerMinimum3_04_P2() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_4_2()) throwServerTooOld("03.04 P2");
	}

	protected void requireServerMinimum3_04_P4() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_3_4_4()) throwServerTooOld("03.04 P4");
	}

	protected void requireServerMinimum4_00() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_4_0()) throwServerTooOld("04.00 P0");
	}

	protected void requireServerMinimum4_00_P1() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_4_0_1()) throwServerTooOld("04.00 P1");
	}

	protected void requireServerMinimum4_01() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_4_1()) throwServerTooOld("04.01 P0");
	}

	protected void requireServerMinimum4_02() throws E {
		final SEDNASessionBean session = getSession();

		if (!session.isServerVersionGreaterOrEqual_4_2()) throwServerTooOld("04.02 P0");
	}

	/**
	 * Converts a Set of {@link Identifiable}s into a Set of sedna IDs.
	 *
	 * @param input a set of {@link Identifiable} objects (may be <code>null</code>), e.g. {@link InformationObjectType}s.
	 * @return the identifiable's IDs.
	 */
	public Set<String> convertToIdSet(final Set<? extends Identifiable> input) {
		// A null input gives an empty set, not null. Identifiables that share an ID collapse to
		// one entry.
		final Set<String> result = new HashSet<String>();
		if (input != null) {
			for (Identifiable identifiable : input) {
				result.add(identifiable.getSednaId());
			}
		}
		return result;
	}
}
