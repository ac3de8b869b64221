/*
 * Static helpers for the SEDNA client. They convert typed attribute values into string arrays for
 * transfer and map enum values between enum types by constant name. They also log exceptions at
 * debug level, compare the session's CSB server version, and walk exception causes for service
 * error codes. Further helpers capture stack traces, read client system properties, close sessions
 * and iterators without throwing, and look up content repositories across two services. Two
 * instance methods implement SEDNAUtils and the rest are static; the only shared fields are the
 * version constants, the logger and two collection factories used by the enum mappers.
 */
package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNAUtils;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.CloseableIterator;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.kernel.datetime.DateFormat;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.lang.Getter;
import de.sytavia.sst.shared.lang.LangUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SEDNAUtilsImpl  implements  SEDNAUtils  {
 
	/**
	 * Fixed (major, minor, patch) versions that callers can pass to compareCSBServerVersion to
	 * test what the connected server supports.
	 */
	public static final CsbServerVersion CSB_VERSION_2_3 = new CsbServerVersionImpl(2, 3, 0);  
	public static final CsbServerVersion CSB_VERSION_2_4 = new CsbServerVersionImpl(2, 4, 0);  
	public static final CsbServerVersion CSB_VERSION_3_0 = new CsbServerVersionImpl(3, 0, 0);  
	public static final CsbServerVersion CSB_VERSION_3_1 = new CsbServerVersionImpl(3, 1, 0);  
	public static final CsbServerVersion CSB_VERSION_3_1_1 = new CsbServerVersionImpl(3, 1, 1);  
	public static final CsbServerVersion CSB_VERSION_3_2 = new CsbServerVersionImpl(3, 2, 0);  
	public static final CsbServerVersion CSB_VERSION_3_2_2 = new CsbServerVersionImpl(3, 2, 2);
	public static final CsbServerVersion CSB_VERSION_3_3 = new CsbServerVersionImpl(3, 3, 0);  
	public static final CsbServerVersion CSB_VERSION_3_3_1 = new CsbServerVersionImpl(3, 3, 1);  
	public static final CsbServerVersion CSB_VERSION_3_4 = new CsbServerVersionImpl(3, 4, 0);  
	public static final CsbServerVersion CSB_VERSION_3_4_1 = new CsbServerVersionImpl(3, 4, 1);  
	public static final CsbServerVersion CSB_VERSION_3_4_2 = new CsbServerVersionImpl(3, 4, 2);  
	public static final CsbServerVersion CSB_VERSION_3_4_4 = new CsbServerVersionImpl(3, 4, 4);  
	public static final CsbServerVersion CSB_VERSION_4_0 = new CsbServerVersionImpl(4, 0, 0);  
	public static final CsbServerVersion CSB_VERSION_4_0_1 = new CsbServerVersionImpl(4, 0, 1);  
	public static final CsbServerVersion CSB_VERSION_4_0_2 = new CsbServerVersionImpl(4, 0, 2);  
	public static final CsbServerVersion CSB_VERSION_4_0_3 = new CsbServerVersionImpl(4, 0, 3);  
	public static final CsbServerVersion CSB_VERSION_4_1 = new CsbServerVersionImpl(4, 1, 0);  
	public static final CsbServerVersion CSB_VERSION_4_2 = new CsbServerVersionImpl(4, 2, 0);  

 
	
	private static final Log logger = LogFactory.getLog(SEDNAUtilsImpl.class);
	
	
	/**
	 * Conversion of a given attribute value to an internal transfer representation
	 *
	 */
	@Override
	public String[] convertAttributeValuesToInternalTransferRepresentation(List<Object> values, AttributeDataType attributeDataType) {
		// Each element is checked against the Java type the data type requires and turned into one
		// string at the same index. A mismatch, including a null element, throws
		// IllegalArgumentException with a localized message, and no partial array is returned.
		String[] result;
		
		// check for null values
		if (values == null) {
			// A null list gives a null array rather than an empty one, so callers must handle
			// both.
			return null;
		}

		result = new String[values.size()];
		

		// check all values 
		int i = 0;
		for (Object next : values) {
			// check the data type
			switch (attributeDataType) {
			// Both string variants pass the value through unchanged.
			case STRING:
			case STRING_FIXED:
				if (!(next instanceof String))
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.string"));
				result[i] = (String) next;
				break;
			case BOOL: // Conversion from boolean to string
				if (!(next instanceof Boolean))
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.boolean"));
				// Produces "true" or "false".
				result[i] = next.toString();
				break;
			case INTEGER: // Conversion from integer to string
				if (!(next instanceof Integer))
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.integer"));
				result[i] = next.toString();
				break;
			case LONGINTEGER: // Conversion from long to string
				if (!(next instanceof Long))
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.long"));
				result[i] = next.toString();
				break;
			case FLOATINGPOINT: // conversion from float to string
				// A Float is widened to double before formatting, so 0.1f becomes
				// "0.10000000149011612" rather than "0.1".
				if (next instanceof Float)
					result[i] = Double.toString(((Float)next).doubleValue());
				else  if (next instanceof Double)
					result[i] = Double.toString(((Double)next).doubleValue());
				else
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.float"));
				break;
			case BLOB: // conversion from blob to string
				if (!(next instanceof byte[]))
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.byte"));
				// Bytes are sent as Base64 text, for example the bytes 1, 2, 3 become "AQID".
				result[i] = new String(Base64.encodeBase64((byte[])next));
				break;
			// DATE and DATETIME differ only in the formatter used; both log the rejected value's
			// type before throwing.
			case DATE:
				if (next instanceof Date) {
					result[i] = String.valueOf(DateFormat.format((Date) next));
				} else {
					if (logger.isErrorEnabled()) {
						if (next == null) {
							logger.error("Validation of date has failed because value is null");
						} else {
							logger.error("Validation of date has failed because value is of type " + next.getClass().getName() + " and has value " + next.toString());
						}
					}
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.date"));
				}
				break;
			case DATETIME:
				if (next instanceof Date) {
	
					result[i] = String.valueOf(DateTimeFormat.format((Date) next));
				} else {
					if (logger.isErrorEnabled()) {
						if (next == null) {
							logger.error("Validation of date/time has failed because value is null");
						} else {
							logger.error("Validation of date/time has failed because value is of type " + next.getClass().getName() + " and has value " + next.toString());
						}
					}
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.date"));
				}
				break;
			case ENUMERATION:
				if (next instanceof EnumerationElement) {
					EnumerationElement element = (EnumerationElement) next;
					// An enumeration element is sent by its Sedna id, not by its display form.
					result[i] = element.getSednaId();
				} else {
					throw new IllegalArgumentException(ErrorMessages.getString("Validation.enumeration"));
				}
				break;
			case OBJECT: // conversion from object to string
				// Any object type is accepted here and sent as its toString() form.
				result[i] = next.toString(); 
				break;
			default:
				// Reached for data types that have no case above; the message names the type.
				throw new IllegalArgumentException(ErrorMessages.getMessage("Validation.dataTypeNotSupported", attributeDataType.toString()));
			}
			i++;
		}
		return result;
	}
	
	/**
	 * A null list gives null; otherwise the list is copied into a new array of exactly its size.
	 */
	public static String[] convertStringListToArray(List<String> list) {
		String[] result = null;
		if (null == list) {
			return result;
		}
		result = new String [list.size()];
		return list.toArray(result);
	}
	
	public static boolean isDevelopmentEnvironmentEnabled() {
	   // Only the exact, case-sensitive string "true" enables it; a missing property means false.
	   return "true".equals(System.getProperty("sedna.development.environment.enabled"));
	}
	
	/**
	 * Converts between two enum types that share constant names; Enum.valueOf throws
	 * IllegalArgumentException when the target type has no constant with that name.
	 */
	public static <T extends Enum<T>> T safeValueOf(Class<T> enumType, Enum<?> value) {
		if (value == null) {
			return null;
		}
		
		return Enum.valueOf(enumType, value.name());
	}
	
	/**
	 * The factory supplies the output collection, so one loop serves both sets and lists. A null
	 * element maps to a null entry, and a null input gives null rather than an empty collection.
	 */
	public static <T extends Enum<T>, C extends Collection<T>> C safeValueOf(Getter<C, RuntimeException> outputFactory, Class<T> enumType, Iterable<? extends Enum<?>> input) {
		if (input == null) {
			return null;
		}
		C output = outputFactory.get();
		
		for (Enum<?> value : input) {
			output.add(safeValueOf(enumType, value));
		}
		
		return output;
	}
	
	/**
	 * Raw-typed factories shared by every call; each get() returns a new collection, so no caller
	 * shares output with another.
	 */
	private final static Getter<Set, RuntimeException> SET_FACTORY = new Getter<Set, RuntimeException>() {
		@Override
		public Set get() throws RuntimeException {
			return new HashSet();
		}
	};
	public static <T extends Enum<T>> Set<T> safeSetValueOf(Class<T> enumType, Iterable<? extends Enum<?>> input) {
		return safeValueOf(SET_FACTORY, enumType, input);
	}
	
	public static <T extends Enum<T>> Set<T> safeSetValueOf(Class<T> enumType, Enum<?>[] input) {
		// Arrays are wrapped as lists so that the same iterable-based mapper can be reused, and a
		// null array is passed on as null.
		return safeValueOf(SET_FACTORY, enumType, input == null ? null : Arrays.asList(input));
	}
	
	private final static Getter<List, RuntimeException> LIST_FACTORY = new Getter<List, RuntimeException>() {
		@Override
		public List get() throws RuntimeException {
			return new ArrayList();
		}
	};
	
	public static <T extends Enum<T>> List<T> safeListValueOf(Class<T> enumType, Iterable<Enum<?>> input) {
		return safeValueOf(LIST_FACTORY, enumType, input);
	}
	
	public static <T extends Enum<T>> List<T> safeListValueOf(Class<T> enumType, Enum<?>[] input) {
		return safeValueOf(LIST_FACTORY, enumType, input == null ? null : Arrays.asList(input));
	}
	
	public static <T extends Enum<T>> List<T> safeListValueOf2(Class<T> enumType, Iterable<? extends Enum<?>> input) {
		return safeValueOf(LIST_FACTORY, enumType, input);
	}
	

	public static <T extends Enum<T>> T[] safeArrayValueOf(Class<T> enumType, Collection<? extends Enum<?>> input) {
		if (input == null) {
			return null;
		}
		// The array is created reflectively from the target enum class so that its runtime
		// component type is T, sized to the input, and filled in iteration order.
		T[] output = (T[])Array.newInstance(enumType, input.size());
		int index = 0;
		
		for (Enum<?> value : input) {
			output[index++] = Enum.valueOf(enumType, value.name());
		}
		
		return output;
	}
	
	public static String safeGetName(Enum<?> value) {
		return value == null ? null : value.name();
	}


	/**
	 * Prevent instantiation.
	 */
	protected SEDNAUtilsImpl() {
	}
	
	/**
	 * Delegates with a null format, so the throwable's own message becomes the log text.
	 */
	public static void logThrownException(Log log, Throwable throwable) {
		logThrownException(log, throwable, (String) null);
	}
	
	/**
	 * Builds the message only when debug logging is on. With a null format the throwable's message
	 * is used, and with no arguments the format is used as written. Otherwise the format is
	 * applied with printf, and for a SednaWSException each localized message keyed by the English
	 * language tag is appended in brackets, for example "Failed x[Not found]".
	 */
	public static void logThrownException(Log log, Throwable throwable, String logMessageFormat, Object... logMessageArgs) {
		assert throwable != null;

		if (log.isDebugEnabled()) {
			String logMessage = null;

			if (logMessageFormat == null) {
				logMessage = throwable.getMessage();
			} else if(logMessageArgs == null || logMessageArgs.length == 0) {
				logMessage = logMessageFormat;
			} else {
				try {
					try (StringWriter stringWriter = new StringWriter();
							PrintWriter writer = new PrintWriter(stringWriter)) {
						writer.printf(logMessageFormat, logMessageArgs);
						if (throwable instanceof SednaWSException) {
							SednaWSException wsException = (SednaWSException) throwable;
							if (null != wsException.getLocalizedMessages()) {
								String languageTag = Locale.ENGLISH.toLanguageTag();
								for (Map.Entry<String, String> entry : wsException.getLocalizedMessages().entrySet()) {
									if (languageTag.equals(entry.getKey())) {
										writer.write("[" + entry.getValue() + "]");
									}
								}
							}
						}

						// Read before the writers close, so the message is already set even if
						// closing reports an IOException.
						logMessage = stringWriter.toString();
					}
				} catch (IOException exception) {
					log.trace("io exception while closing string/print writer", exception);
				}
			}

			log.debug(logMessage, throwable);
		}
	}
	
	/**
	 * Unboxes each part, so a null part throws NullPointerException.
	 */
	public static CsbServerVersion newVersion(Integer major, Integer minor, Integer patch) {
		return new CsbServerVersionImpl(major.intValue(), minor.intValue(), patch.intValue());
	}
	
	/**
	 * Returns the session version compared with the given one (negative means older). An unknown
	 * server version is reported as -1, so version-gated callers treat it as older and skip newer
	 * features.
	 */
	public static int compareCSBServerVersion(SEDNASession session,CsbServerVersion version) {
		CsbServerVersion csbServerVersion = session.getCsbServerVersion();
		if (csbServerVersion == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not retrieve version from csb server ");
			}
			return -1;
		}
		else {
			return csbServerVersion.compareTo(version);
		}
	}
	
	/**
	 * Gets the Sedna ServiceException errorcode for the given Exception
	 * <br>
	 * when given exception does not refer to a ServiceException null is returned
	 * @param e exception
	 * @return serviceexception errorcode
	 */
	public static String getServiceExceptionErrorCode(Throwable e) {
		// Follows the cause chain from the given throwable and returns the error code of the first
		// ServiceException found. The walk stops on a null cause or on a cause identical to the
		// throwable just visited.
		Throwable eCurrent = e;
		Throwable eLast = null;
		
		// iterate over causes
		while (eCurrent != null && eCurrent != eLast) {
			if (eCurrent instanceof ServiceException) {
				return ((ServiceException)eCurrent).getErrorCode();
			}
			else {
				eLast = eCurrent;
				eCurrent = eCurrent.getCause();
			}
		}
			
		return null;
	}
	
 
	
	/**
	 * Returns the current stack trace of the caller
	 */
	public static String getStackTrace() {
        StringBuilder buf = new StringBuilder();
        // A cut of 3 drops the Thread.getStackTrace frame and this class's two helper frames on
        // this path, so output starts at the caller.
        getStackTrace(buf, 3);
        return buf.toString();
    }
	
	/**
	 * Appends the current stack trace of the caller
	 */
	public static void getStackTrace(Appendable buf) {
        // Uses the same cut of 3 as the StringBuilder variant, because this path also passes
        // through one public and one private frame.
        getStackTrace(buf, 3);
    }
	
    private static void getStackTrace(Appendable buf, int cut) {
        StackTraceElement elements[] = Thread.currentThread().getStackTrace();
        if (elements != null && elements.length > cut) {
            for (int i = cut; i < elements.length; i++) {
            	try {
            		// Each frame is written as a new line starting with a tab and "at", like a
            		// printed exception trace; an append failure is logged and the loop moves on
            		// to the next frame.
            		buf.append("\n\tat ").append(elements[i].toString());
            	}
            	catch( Exception e) {
            		logger.error(e, e);
            	}
            }
        }
    }
    
  public static boolean isCacheEnabled() {
      // Reads the client cache switch, passing true as the second argument.
      return LangUtils.getSystemProperty("com.sytavia.sedna.client.cache", true);
  }
    
  public static boolean isSessionCacheModeThreadLocalEnabled() {
      return LangUtils.getSystemProperty(SEDNAConstants.SESSION_CACHE_MODE_THREAD_LOCAL, true);
  }    
    
	public static boolean isProfileEnabled() {
     // Reads the profiling switch, passing false as the second argument.
     return LangUtils.getSystemProperty("com.sytavia.sedna.client.profile", false);
  }

 	/**
 	 * Always returns null so a caller can write session = closeQuietly(session). A session that is
 	 * already closed is left alone, and a failure while closing is logged as a warning, not
 	 * thrown.
 	 */
 	public static SEDNASession closeQuietly(SEDNASession session) {
      try {
         if (null != session && !session.isClosed()) {
            session.close();
         }
      }
      catch (Exception e) {
         logger.warn(e, e);
      }
      
      return null;
   }
 	
	public void checkPermission(SEDNASession session, String securityObjectTypeId, String permissionId) throws NoPermissionException {
	   // SecurityUtils checks only when the session is non-null and its bean reports that
	   // permissions are to be checked, and it throws NoPermissionException when the create
	   // permission is not granted.
	   SecurityUtils.checkPermissionInt(session, securityObjectTypeId, permissionId);
	}	

	
	/**
	 * Null is ignored, and a failure while closing is logged as a warning, not thrown.
	 */
	public static void closeQuietly(CloseableIterator<?> iter) {
	   try {
	      if (iter != null) {
	         iter.close();
	      }
	   }
	   catch (Exception e) {
	      logger.warn(e, e);
	   }
	}

   /**
    * Converts the given enum values into a set of their string representations
    * @param inEnumValues - enum values, may be <code>null</code> or empty
    * @return new string set, containing converted values
    **/
	public static Set<String> enumsToString(Set<? extends Enum<?>> inEnumValues) {
	   // Always returns a new mutable set, empty for null or empty input. Values are stored by
	   // toString(), which can differ from name() if an enum overrides it.
	   Set<String>stringValues = new HashSet<>();   
	      
	   if(CollectionUtils.isNotEmpty(inEnumValues)) {
	      for(Enum<?> value : inEnumValues) {  
	         stringValues.add(value.toString());
	      }
	   }
	   
	   return stringValues;
	}

	
	/** Returns the <code>ContentRepository</code> with the given ID.
	 * @param repositoryId the repository id being looked for
	 * @return the <code>ContentRepository</code>
	 *         with the given ID or <code>null</code> if there is no repository with that ID.
	 * @throws ServiceException 
	 */
	public static ContentRepository findContentRepository(SEDNASession session, String repositoryId) throws ServiceException {
		// An empty or null id returns null without querying either service.
		if (StringUtils.isEmpty(repositoryId)) {
			return null;
		}
		
		ContentRepository result = null;
		// The storage service is asked first; workflow runtime repositories are searched only when
		// it finds nothing.
		result = session.getStorageService().findContentRepository(repositoryId);
		if (null != result) {
			return result;
		}

		result = session.getBpmService().findWorkflowRuntimeRepository(repositoryId);
		if (null != result) {
			return result;
		}
		
		return null;
	}
}
