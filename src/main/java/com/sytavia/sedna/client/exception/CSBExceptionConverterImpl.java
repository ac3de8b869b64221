/*
 * Converts client-side exceptions into the CSB exception hierarchy and throws the result. Every
 * public entry point funnels into throwICSBExceptionInstanceOnly, which asks
 * getICSBExceptionInstance for a converted instance. That instance is either the input itself,
 * when it already implements ICSBException, or a new exception chosen by the string error type of
 * a ServiceException. New instances get localized messages copied from any SednaWSException found
 * in the cause chain. When no conversion exists, a ClientRuntimeException carrying the original
 * message and cause is thrown instead. The overloads taking one to six allowed classes let callers
 * keep the checked types they name and wrap every other CSBException in a CSBRuntimeException.
 */
package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.client.fipsservice.csbexceptions.AdministrationServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.AgentExecutionServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ApplicationMetaDataServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ApplicationServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.AuditTrailServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.CSBException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.CSBRuntimeException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ChartEmptyResultException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ConfigurationServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.CounterServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.CreationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.DMNServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.DocumentServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ElementNotExistsException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.EventServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.FreezeException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.FullTextServerLookupException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.FullTextServerRemoteException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.FullTextServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ICSBException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.IllegalEmptyValueException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.IllegalEnumValueException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.IllegalNullValueException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.InitServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.InstanceServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.InvalidSessionException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.KeyViolationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.LicenseServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.LicenseViolationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.LockServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.LoginException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.LookupException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ModificationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NoPermissionException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NoSharingException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotAllowedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotInitializedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotSupportedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotVersionableException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotYetImplementedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotificationServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectIsLockedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectIsNotLockedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectLockFailedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectLockReleaseFailedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.OrgaServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ParseException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.PasswordConstraintException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.PersistenceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ProcessInstanceLockedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ProcessInstanceNotExistsException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.PropertyReadOnlyException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.QueryTimedOutException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.RelationshipServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ReplicationServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ReportingChartException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ReportingChartRuntimeException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ReportingServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.RetentionServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SchedulingServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SchemaServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SearchServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SecurityBaseException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SecurityServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SessionException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SessionServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.StaleObjectException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SystemEventNotConfiguredException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SystemEventPersistenceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.SystemEventServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.TransactionException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.TransferServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.UniqueViolationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.UnknownHostException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.UnknownObjectException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ValueOutOfRangeException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.WorkflowServiceException;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides methods to convert {@link ClientException} to {@link CSBException}.
 */
public class CSBExceptionConverterImpl implements CSBExceptionConverter {
	
	/**
	 * The only shared state in the class; the static helpers use it for the fatal log on a
	 * mismatched conversion and for warnings about unmapped or incomplete error types.
	 */
	private static final Log LOGGER = LogFactory.getLog(CSBExceptionConverterImpl.class);

	/**
	 * Converts and always throws. Any CSBException produced by the single-argument conversion is
	 * rethrown unchanged when allowed is non-null and matches its runtime class; every other
	 * CSBException is wrapped in a CSBRuntimeException, so callers only see the checked type they
	 * named.
	 */
	@Override
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:HiddenFieldCheck"})
	public <E extends CSBException> void throwCSBOrRuntimeException(ClientException clientException, Class<E> allowed)
			throws CSBRuntimeException, E {
		try {
			// This call never returns normally, because the single-argument form ends in a throw
			// on every path. Exceptions that are not CSBException instances pass through the catch
			// below untouched.
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			// isAssignableFrom on the runtime class makes this a subtype test. For example,
			// allowed = CSBException.class matches every caught exception and nothing gets
			// wrapped, while a null allowed matches nothing.
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			// Reached both for a null allowed and for a converted exception whose class lies
			// outside allowed.
			throw new CSBRuntimeException(e);
		}
	}

	/**
	 * Same contract as the one-class form, but two slots are tested in turn and each null slot is
	 * skipped. Every match rethrows the same object, so the slot order never changes the result;
	 * only whether any slot matches matters.
	 */
	@Override
	public <E extends CSBException, F extends CSBException> void throwCSBOrRuntimeException(
			ClientException clientException, Class<E> allowed, Class<F> allowed2) throws CSBRuntimeException, E, F {
		try {
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed2) && (allowed2.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			// Reached only when neither non-null slot is a supertype of the caught class, e.g.
			// both slots null.
			throw new CSBRuntimeException(e);
		}		
	}

	/**
	 * Three-slot form of the same filter: the caught CSBException is rethrown if any non-null slot
	 * is its class or a supertype of it, and wrapped otherwise.
	 */
	@Override
	public <E extends CSBException, F extends CSBException, G extends CSBException> void throwCSBOrRuntimeException(
			ClientException clientException, Class<E> allowed, Class<F> allowed2, Class<G> allowed3)
			throws CSBRuntimeException, E, F, G {
		try {
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed2) && (allowed2.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed3) && (allowed3.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			throw new CSBRuntimeException(e);
		}		
	}

	/**
	 * Four-slot form of the same filter; passing null for unused slots makes it behave like a
	 * smaller overload.
	 */
	@Override
	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException> void throwCSBOrRuntimeException(
			ClientException clientException, Class<E> allowed, Class<F> allowed2, Class<G> allowed3, Class<H> allowed4)
			throws CSBRuntimeException, E, F, G, H {
		try {
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed2) && (allowed2.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed3) && (allowed3.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed4) && (allowed4.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			throw new CSBRuntimeException(e);
		}		
	}

	/**
	 * Five-slot form of the same filter; the matching rule is identical and only the number of
	 * declared checked types grows.
	 */
	@Override
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:HiddenFieldCheck"})
	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException, I extends CSBException> void throwCSBOrRuntimeException(
			ClientException clientException, Class<E> allowed, Class<F> allowed2, Class<G> allowed3, Class<H> allowed4,
			Class<I> allowed5) throws CSBRuntimeException, E, F, G, H, I {
		try {
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed2) && (allowed2.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed3) && (allowed3.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed4) && (allowed4.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed5) && (allowed5.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			throw new CSBRuntimeException(e);
		}		
	}

	/**
	 * Six-slot form, the largest offered; callers needing more checked types must pick a common
	 * supertype as one of the slots.
	 */
	@Override
	@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:HiddenFieldCheck"})
	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException, I extends CSBException, K extends CSBException> void throwCSBOrRuntimeException(
			ClientException clientException, Class<E> allowed, Class<F> allowed2, Class<G> allowed3, Class<H> allowed4,
			Class<I> allowed5, Class<K> allowed6) throws CSBRuntimeException, E, F, G, H, I, K {
		try {
			throwCSBOrRuntimeException(clientException);
		} catch (CSBException e) {
			if ((null != allowed) && (allowed.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed2) && (allowed2.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed3) && (allowed3.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed4) && (allowed4.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed5) && (allowed5.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			if ((null != allowed6) && (allowed6.isAssignableFrom(e.getClass()))) {
				throw e;
			}
			// All six tests failed, so the checked exception is turned into an unchecked one.
			throw new CSBRuntimeException(e);
		}		
	}

	/**
	 * If feasible convert a {@link ClientException} to a {@link ICSBException}. Otherwise convert to {@link ClientRuntimeException}.
	 * 
	 * @param clientException
	 * @throws CSBException
	 * @throws CSBRuntimeException
	 */
	@SuppressWarnings({"squid:S1160", "squid:RedundantThrowsDeclarationCheck"}) 
	public void throwCSBOrRuntimeException(ClientException clientException) throws CSBException, CSBRuntimeException {		
		// Throws when a conversion exists; a normal return means getICSBExceptionInstance produced
		// null.
		throwICSBExceptionInstanceOnly(clientException);
		// Reached for input that is neither an ICSBException nor a mapped ServiceException. That
		// covers null or blank error types, non-ServiceException input, unmapped types and SednaWS
		// without an error code. With assertions enabled, an unmapped type raises AssertionError
		// earlier instead.
		throw new ClientRuntimeException(clientException.getMessage(), clientException);
	}
	
	/**
	 * If feasible convert a {@link ClientException} to a {@link ICSBException}. Otherwise convert to {@link ClientRuntimeException}.
	 * 
	 * @param clientException
	 * @throws CSBRuntimeException if {@link ClientException} is a {@link ICSBException}
	 * @throws ClientRuntimeException if a valid conversion to a {@link ICSBException} is not available
	 */
	public void throwCSBRuntimeOrClientRuntimeException(ClientException clientException) throws CSBRuntimeException, ClientRuntimeException {
		// Unlike throwCSBOrRuntimeException, this variant never lets a checked CSBException
		// escape.
		try {
			throwICSBExceptionInstanceOnly(clientException);
		} catch (CSBException e) {
			// Converted checked exceptions become unchecked here; a CSBRuntimeException from the
			// helper is not caught and propagates as is.
			throw new CSBRuntimeException(e);
		}
		// Same fallback as the checked variant: the original message is reused and the input is
		// kept as cause.
		throw new ClientRuntimeException(clientException.getMessage(), clientException);
	}
	
	
	/**
	 * If there is a {@link #getICSBExceptionInstance(com.sytavia.sedna.client.exception.ClientException) matching ICSBException},
	 * throw that Exception.  
	 *
	 * @throws CSBException
	 * @throws CSBRuntimeException
	 */	
	private static void throwICSBExceptionInstanceOnly(ClientException clientException) throws CSBException, CSBRuntimeException {
		// A null result means no conversion was found, and this method then returns without
		// throwing.
		ICSBException exception = getICSBExceptionInstance(clientException);
		if (null != exception) {
			// ICSBException is checked against both concrete roots, because the hierarchy has a
			// checked and an unchecked branch.
			if (exception instanceof CSBException) {
				throw (CSBException) exception;
			} else if (exception instanceof CSBRuntimeException) {
				// This branch is taken, for instance, for the SednaWS error type, which maps to a
				// plain CSBRuntimeException.
				throw (CSBRuntimeException) exception;
			} else {
				// Any other ICSBException implementation is logged at fatal level with the client
				// exception attached and then rethrown inside a ClientRuntimeException.
				String msg = "coding error: getCSBExceptionByErrorType() provided an exception class '" + exception.getClass().getName() + "' for errorType = '" + clientException.getErrorType() + "'. But that's neither a CSBException nor a CSBRuntimeException";
				LOGGER.fatal(msg, clientException);
				throw new ClientRuntimeException(msg, (Exception) exception);
			}
		}	
	}
	
	/**
	 * Create an instance of a {@link ICSBException} subclass out of a {@link ClientException}.<br/>
	 * NOTE: This method does not <b>throw</b> the created exception, but PROVIDES it.
	 * 
	 * @param clientException
	 * @return an instance of a {@link ICSBException} or <code>null</code> if no 
	 * 				suitable conversion has been found
	 */
	@SuppressWarnings({"squid:HiddenFieldCheck", "squid:MethodCyclomaticComplexity", "squid:S1226"})
	private static ICSBException getICSBExceptionInstance(ClientException clientException) {
		// converted stays null on every path that finds no mapping; callers rely on null to mean
		// "no conversion".
		ICSBException converted = null;
		// Input that already implements ICSBException is returned unchanged and skips both the
		// error-type lookup and the localized-message copy below.
		if (clientException instanceof ICSBException) {
			converted = (ICSBException) clientException;
		} else if (null != clientException.getErrorType() && !"".equals(clientException.getErrorType().trim())) {
			// Only ServiceException input is mapped, since every constructor below takes one; any
			// other ClientException with an error type yields null.
			if (clientException instanceof ServiceException) {
				// This stays true only when a case assigned converted, so the block at the end can
				// call converted without a null check. Any branch that leaves converted null must
				// also clear this flag.
				boolean wsBased = true;
				// String switch cases compare with equals, so matching is exact and
				// case-sensitive: "login" does not hit the "Login" case. Each case wraps the same
				// ServiceException in the chosen type.
				switch (clientException.getErrorType()) {
					case "InitService":
						converted = new InitServiceException((ServiceException) clientException);
						break;
					case "InvalidSession":
						converted = new InvalidSessionException((ServiceException) clientException);
						break;
					case "Persistence":
						converted = new PersistenceException((ServiceException) clientException);
						break;
					case "Login":
						converted = new LoginException((ServiceException) clientException);
						break;
					case "ValueOutOfRange":
						converted = new ValueOutOfRangeException((ServiceException) clientException);
						break;
					case "UnknownObject":
						converted = new UnknownObjectException((ServiceException) clientException);
						break;
					case "NotInitialized":
						converted = new NotInitializedException((ServiceException) clientException);
						break;
					case "Session":
						converted = new SessionException((ServiceException) clientException);
						break;
					case "AgentExecutionService":
						converted = new AgentExecutionServiceException((ServiceException) clientException);
						break;
					case "AuditTrailService":
						converted = new AuditTrailServiceException((ServiceException) clientException);
						break;
					case "CounterService":
						converted = new CounterServiceException((ServiceException) clientException);
						break;
					case "DMNService":
						converted = new DMNServiceException((ServiceException) clientException);
						break;
					case "DocumentService":
						converted = new DocumentServiceException((ServiceException) clientException);
						break;
					case "EventService":
						converted = new EventServiceException((ServiceException) clientException);
						break;
					case "Freeze":
						converted = new FreezeException((ServiceException) clientException);
						break;
					case "FullTextServerLookup":
						converted = new FullTextServerLookupException((ServiceException) clientException);
						break;
					case "FullTextServerRemote":
						converted = new FullTextServerRemoteException((ServiceException) clientException);
						break;
					case "FullTextService":
						converted = new FullTextServiceException((ServiceException) clientException);
						break;
					case "NotificationService":
						converted = new NotificationServiceException((ServiceException) clientException);
						break;
					case "QueryTimedOut":
						converted = new QueryTimedOutException((ServiceException) clientException);
						break;
					case "InstanceService":
						converted = new InstanceServiceException((ServiceException) clientException);
						break;
					case "LicenseService":
						converted = new LicenseServiceException((ServiceException) clientException);
						break;
					case "Lookup":
						converted = new LookupException((ServiceException) clientException);
						break;
					case "RelationshipService":
						converted = new RelationshipServiceException((ServiceException) clientException);
						break;
					case "ReplicationService":
						converted = new ReplicationServiceException((ServiceException) clientException);
						break;
					case "ReportingChart":
						converted = new ReportingChartException((ServiceException) clientException);
						break;
					case "ReportingChartRuntime":
						converted = new ReportingChartRuntimeException((ServiceException) clientException);
						break;
					case "ReportingService":
						converted = new ReportingServiceException((ServiceException) clientException);
						break;
					case "RetentionService":
						converted = new RetentionServiceException((ServiceException) clientException);
						break;
					case "SecurityService":
						converted = new SecurityServiceException((ServiceException) clientException);
						break;
					case "SchedulingService":
						converted = new SchedulingServiceException((ServiceException) clientException);
						break;
					case "SessionService":
						converted = new SessionServiceException((ServiceException) clientException);
						break;
					case "SystemEventNotConfigured":
						converted = new SystemEventNotConfiguredException((ServiceException) clientException);
						break;
					case "SystemEventService":
						converted = new SystemEventServiceException((ServiceException) clientException);
						break;
					case "SystemEventPersistence":
						converted = new SystemEventPersistenceException((ServiceException) clientException);
						break;
					case "TransferService":
						converted = new TransferServiceException((ServiceException) clientException);
						break;
					case "ApplicationMetaDataService":
						converted = new ApplicationMetaDataServiceException((ServiceException) clientException);
						break;
					case "ChartEmptyResult":
						converted = new ChartEmptyResultException((ServiceException) clientException);
						break;
					case "Creation":
						converted = new CreationException((ServiceException) clientException);
						break;
					case "ElementNotExists":
					// Both error type spellings produce the same exception class.
					case "ElementNotFound":
						converted = new ElementNotExistsException((ServiceException) clientException);
						break;
					case "ApplicationService":
						converted = new ApplicationServiceException((ServiceException) clientException);
						break;
					case "ConfigurationService":
						converted = new ConfigurationServiceException((ServiceException) clientException);
						break;
					case "IllegalArgument":
						// Fully qualified, because the simple name would resolve to
						// java.lang.IllegalArgumentException, which java.lang makes visible
						// without any import.
						converted = new com.sytavia.sedna.client.fipsservice.csbexceptions.IllegalArgumentException((ServiceException) clientException);
						break;
					case "OrgaService":
						converted = new OrgaServiceException((ServiceException) clientException);
						break;
					case "SearchService":
						converted = new SearchServiceException((ServiceException) clientException);
						break;
					case "AdministrationService":
						converted = new AdministrationServiceException((ServiceException) clientException);
						break;
					case "LockService":
						converted = new LockServiceException((ServiceException) clientException);
						break;
					case "Modification":
						converted = new ModificationException((ServiceException) clientException);
						break;
					case "SchemaService":
						converted = new SchemaServiceException((ServiceException) clientException);
						break;
					case "SecurityBase":
						converted = new SecurityBaseException((ServiceException) clientException);
						break;
					case "WorkflowService":
						converted = new WorkflowServiceException((ServiceException) clientException);
						break;
					case "IllegalNullValue":
						converted = new IllegalNullValueException((ServiceException) clientException);
						break;
					case "UniqueViolation":
						converted = new UniqueViolationException((ServiceException) clientException);
						break;
					case "Transaction":
						converted = new TransactionException((ServiceException) clientException);
						break;
					case "NoSharing":
						converted = new NoSharingException((ServiceException) clientException);
						break;
					case "ObjectIsLocked":
						converted = new ObjectIsLockedException((ServiceException) clientException);
						break;
					case "ObjectIsNotLocked":
						converted = new ObjectIsNotLockedException((ServiceException) clientException);
						break;
					case "PropertyReadOnly":
						converted = new PropertyReadOnlyException((ServiceException) clientException);
						break;
					case "NoPermission":
						converted = new NoPermissionException((ServiceException) clientException); break;
					case "StaleObject":
					// Both error types map to StaleObjectException.
					case "ConcurrentModification":
						converted = new StaleObjectException((ServiceException) clientException); break;
					case "LicenseViolation":
						converted = new LicenseViolationException((ServiceException) clientException); break;
					case "KeyViolation":
						converted = new KeyViolationException((ServiceException) clientException); break;
					// ParseException here is the imported csbexceptions type, not
					// java.text.ParseException.
					case "Parse":
						converted = new ParseException((ServiceException) clientException); break;
					case "NotAllowed":
						converted = new NotAllowedException((ServiceException) clientException); break;
					// UnknownHostException here is the imported csbexceptions type, not
					// java.net.UnknownHostException.
					case "UnknownHost":
						converted = new UnknownHostException((ServiceException) clientException); break;
					case "NotVersionable":
						converted = new NotVersionableException((ServiceException) clientException); break;
					case "NotSupported":
						converted = new NotSupportedException((ServiceException) clientException); break;
					case "NotYetImplemented":
						converted = new NotYetImplementedException((ServiceException) clientException); break;
					case "ObjectLockFailed":
						converted = new ObjectLockFailedException((ServiceException) clientException); break;
					case "ObjectLockReleaseFailed":
						converted = new ObjectLockReleaseFailedException((ServiceException) clientException); break;
					case "IllegalEmptyValue":
						converted = new IllegalEmptyValueException((ServiceException) clientException); break;
					case "IllegalEnumValue":
						converted = new IllegalEnumValueException((ServiceException) clientException); break;
					case "ProcessInstanceNotExists":
						converted = new ProcessInstanceNotExistsException((ServiceException) clientException); break;
					case "ProcessInstanceLocked":
						converted = new ProcessInstanceLockedException((ServiceException) clientException); break;
					case "PasswordConstraint":
						converted = new PasswordConstraintException((ServiceException) clientException); break;
					case "SednaWS":
						// SednaWS is the one type whose conversion depends on more than the type
						// string: a null error code leaves converted null.
						if (null != clientException.getErrorCode()) {
							// The result is an unchecked CSBRuntimeException, which
							// throwICSBExceptionInstanceOnly later throws as unchecked.
							converted = new CSBRuntimeException((ServiceException) clientException);
						} else {
							LOGGER.warn("can't convert SednaWS to CSB exception because error code is NULL");
							// With no error code, converted stays null, so the caller ends up throwing
							// a ClientRuntimeException.
							wsBased = false;
						}
						break;
					// Unlisted error types land here; a warning naming the type is logged first.
					default:
						LOGGER.warn("missing conversion to CSB exception for errorType '" + clientException.getErrorType() + "'");
						// With assertions enabled (the -ea flag), this throws AssertionError and
						// stops the conversion. Otherwise execution continues and null is
						// returned.
						assert false;
						wsBased = false;
						break;
				}
				// False only on the SednaWS-without-code and default paths, where converted is
				// null.
				if (wsBased) {
					// The search starts at clientException itself and then follows its causes.
					SednaWSException wsException = extractSednaWSException(clientException);
					// Messages are copied only when a SednaWSException exists and its map is
					// non-null. Otherwise converted keeps whatever messages its constructor gave
					// it.
					if ((null != wsException) && (null != wsException.getLocalizedMessages())) {
						// The target map is sized from the source map, since each source entry
						// yields at most one entry.
						Map<Locale, String> msgs = SERCollectionUtils.newHashMap(wsException.getLocalizedMessages().size());
						// convert from <language tag,message> to <locale,message>
						for (Map.Entry<String, String> entry : wsException.getLocalizedMessages().entrySet()) {
							// Keys arrive as language tags, e.g. "de-CH" becomes the Locale for
							// German in Switzerland. Two tags that yield equal Locales keep only
							// the entry seen later in iteration order.
							msgs.put(Locale.forLanguageTag(entry.getKey()), entry.getValue());
						}
						// Replaces the converted exception's localized messages; an empty source
						// map results in an empty map being set.
						converted.setLocalizedMessages(msgs);
					}
				}
			}
		}
		// Null unless one of the branches above assigned a conversion.
		return converted;
	}

	/**
	 * Returns the nearest SednaWSException in the chain: first e itself, then its cause, and so
	 * on, recursing one level per cause.
	 */
	private static SednaWSException extractSednaWSException(Throwable e) {
		// A match on the starting throwable itself ends the search at once.
		if (e instanceof SednaWSException) {
			return (SednaWSException) e;
		} else if (null != e.getCause()) {
			if (e.getCause() instanceof SednaWSException) {
				return (SednaWSException) e.getCause();
			}
			// Each recursive call examines the cause and then that cause's own cause, so any depth
			// is reached.
			return extractSednaWSException(e.getCause());
		}
		// Reached when the chain ends without a SednaWSException; the caller then skips the
		// localized-message copy.
		return null;
	}

}
