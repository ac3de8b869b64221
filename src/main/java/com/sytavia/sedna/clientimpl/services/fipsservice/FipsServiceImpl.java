/*
 * Forwards FIPS operations to a remote server through the session's communication handler, passing
 * a positional argument array that usually starts with the caller's ticket and the inherited
 * session identifier or XML. Returned data is turned into client model objects by the injected
 * document and scheduling converters, and a null reply gives null to the caller. Every failure is
 * caught, wrapped by the inherited logAndCreateServiceException, and, in all methods but one,
 * handed to exceptionConverter, which is expected to rethrow it as a checked type from the
 * method's throws clause or as an unchecked exception. The three converters are injected through
 * setters and share the session the superclass holds, so they must be set before any call that
 * uses them.
 */
package com.sytavia.sedna.clientimpl.services.fipsservice;

import com.sytavia.sedna.client.exception.CSBExceptionConverterImpl;
import com.sytavia.sedna.client.fipsservice.FipsService;
import com.sytavia.sedna.client.fipsservice.FipsServiceException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ModificationException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NoPermissionException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.NotAllowedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectIsLockedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectLockReleaseFailedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ParseException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.UniqueViolationException;
import com.sytavia.sedna.client.model.CustomerStatus;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.DocumentServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.FipsServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchedulingConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binds the generic base to FipsServiceException, so inherited helpers that build service
 * exceptions produce this type, and the constructor passes the matching class literal.
 */
public class FipsServiceImpl extends SEDNAService<FipsServiceException> implements FipsService {


    private static final Log LOGGER = LogFactory.getLog(FipsServiceImpl.class);
    /**
     * Message for the AssertionError after each exceptionConverter call; that call is expected
     * never to return normally, and the throw also lets the compiler accept the catch blocks of
     * methods that must return a value.
     */
    private static final String ASSERT_MSG = "we should never get here";

    /**
     * Used by most methods to map remote document and storage-locator data both ways; setSession
     * dereferences it, so it must be injected first.
     */
    private DocumentConverter documentConverter;
    /**
     * Used only by createTimeSlice to map the remote time-slice reply.
     */
    private SchedulingConverter schedulingConverter;
    /**
     * Used in every catch block except getCustomerStatus to turn a wrapped failure into a declared
     * checked exception or an unchecked one.
     */
    private CSBExceptionConverterImpl exceptionConverter;

    /**
     * Protected, so instances come from subclasses or same-package code; the class literal tells
     * the generic base which exception type it works with.
     */
    protected FipsServiceImpl() {
        super(FipsServiceException.class);
    }

    public void setDocumentConverter(DocumentConverter documentConverter) {
        this.documentConverter = documentConverter;
    }

    public void setSchedulingConverter(SchedulingConverter schedulingConverter) {
        this.schedulingConverter = schedulingConverter;
    }

    public void setExceptionConverter(CSBExceptionConverterImpl exceptionConverter) {
        this.exceptionConverter = exceptionConverter;
    }

    /**
     * Passes the session to both the superclass and documentConverter; if setDocumentConverter has
     * not been called yet, the second line throws NullPointerException after the superclass
     * already holds the session.
     */
    @Override
    public void setSession(final SEDNASessionBean session) {
        super.setSession(session);
        this.documentConverter.setSession(session);
    }

    /**
     * Returns this class's static logger, so logging done through the inherited helpers is filed
     * under FipsServiceImpl.
     */
    @Override
    protected Log getLogger() {
        return LOGGER;
    }

    /**
     * Factory the generic base uses to create the concrete exception type from a message and a
     * cause.
     */
    @Override
    protected FipsServiceException newServiceException(String exMsg, Throwable cause) {
        return new FipsServiceException(exMsg, cause);
    }

    /**
     * The whole check is delegated to the inherited requireServerMinimum4_00; nothing
     * FIPS-specific is tested here.
     */
    @Override
    public void checkIfCSBIsValid() throws FipsServiceException {
        requireServerMinimum4_00();
    }

    @Override
    public CustomerStatus getCustomerStatus(String fipsTicket, String customerID) throws FipsServiceException {
        try {
            // Unlike the other calls, the customer ID follows the ticket and session, and the
            // reply is the server-side CustomerStatus type, not converter data.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FipsServiceMapping.GET_CUSTOMER_STATUS, new Object[]{fipsTicket, super.getSessionIdOrXML(), customerID});
            // The instanceof test already rejects null; any reply of another type also yields
            // null, not an error.
            if (returnValue == null || !(returnValue instanceof com.sytavia.sedna.base.CustomerStatus)) {
                return null;
            }

            // Maps across by the text toString returns, so the client model must have a constant
            // with the same name; if it does not, the resulting exception lands in the catch
            // below.
            return CustomerStatus.valueOf(returnValue.toString());
        } catch (Exception e) {
            // The wrapped exception is thrown directly, with no exceptionConverter step, which
            // matches the single FipsServiceException in the throws clause.
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public Document createMigratedDocument(String fipsTicket, Object documentData,
                                           Date instanceDateOfFirstVersion) throws NotAllowedException, UniqueViolationException, NoPermissionException, ModificationException {
        try {
            Document document = null;
            // documentData is sent as-is, without any client-side conversion, and
            // instanceDateOfFirstVersion goes as the last positional argument.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.CREATE_MIGRATED_DOCUMENT, new Object[] {
                            fipsTicket, super.getSessionIdOrXML(), documentData, instanceDateOfFirstVersion });

            // A null reply gives null; any other reply must be something convertDocument accepts,
            // or its exception is wrapped below.
            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            // The same three steps end every converting catch block here: wrap and log, let the
            // converter throw one of the listed checked types or an unchecked one, and fall back
            // to AssertionError; each list matches the method's throws clause, so a new checked
            // exception has to be added to both.
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, UniqueViolationException.class, NoPermissionException.class, ModificationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public void addMigratedDocumentVersions(String fipsTicket, Object[] documentVersionData, boolean assingRetention,
                                            String retentionRuleId, Date baseRetentionDate, Date instanceDateOfBase,
                                            boolean assignDisposalHold) throws NotAllowedException,
            UniqueViolationException, NoPermissionException, ModificationException, ObjectIsLockedException {
        try {
            // The array is positional, so its order, including the assingRetention and
            // assignDisposalHold flags and the three retention values, forms the remote argument
            // list; reordering shifts every value after the change. The reply is ignored.
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.ADD_MIGRATED_DOCUMENT_VERSIONS, new Object[] { fipsTicket, super.getSessionIdOrXML(),
                            documentVersionData, assingRetention, retentionRuleId, baseRetentionDate, instanceDateOfBase,
                            assignDisposalHold });
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, UniqueViolationException.class, NoPermissionException.class,
                    ModificationException.class, ObjectIsLockedException.class);
            throw new AssertionError(ASSERT_MSG);
        }

    }

    @Override
    public Document createMigratedDocumentVersions(String fipsTicket, Object[] documentVersionData)
            throws NotAllowedException, UniqueViolationException, NoPermissionException, ModificationException, ObjectIsLockedException {
        try {
            Document document = null;
            // Same shape as createMigratedDocument but carries only the version array and also
            // allows ObjectIsLockedException through the converter.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.CREATE_MIGRATED_DOCUMENT_VERSIONS, new Object[] {
                            fipsTicket, super.getSessionIdOrXML(), documentVersionData });

            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, UniqueViolationException.class, NoPermissionException.class,
                    ModificationException.class, ObjectIsLockedException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document assignMigratedRetentionRule(String fipsTicket, String documentID, String archiveID,
                                                String retentionRuleId, Date baseRetentionDate, Date instanceDateOfBase) throws NoPermissionException,
            ModificationException, NotAllowedException {
        try {
            Document document = null;
            // Only IDs and retention values are sent; the updated document comes back and is
            // converted when not null.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.ASSIGN_MIGRATED_RETENTION_RULE, new Object[] { fipsTicket, super.getSessionIdOrXML(), documentID,
                            archiveID, retentionRuleId, baseRetentionDate, instanceDateOfBase });

            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document addDisposalHold(String fipsTicket, String documentId, String archiveId) throws NoPermissionException, NotAllowedException, ModificationException {
        try {
            Document document = null;
            // Sends just the two IDs after ticket and session; the converted reply shows the
            // document after the hold.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.ADD_DISPOSAL_HOLD, new Object[] { fipsTicket, super.getSessionIdOrXML(), documentId, archiveId });

            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<StorageLocator> addStorageLocators(String fipsTicket, String contentRepositoryID, Date instanceDate,
                                                  String persistentLocator, Set<Object> storageLocators) throws UniqueViolationException, ModificationException, NotAllowedException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.ADD_STORAGE_LOCATORS, new Object[] { fipsTicket, super.getSessionIdOrXML(), contentRepositoryID,
                            instanceDate, persistentLocator, storageLocators });

            // A null reply is passed on as null rather than as an empty set.
            if (returnValue == null) {
                return null;
            }
            // The reply may arrive as a Set or as an array; each shape has its own conversion
            // path, and elements are converted one by one with convertStorageLocator.
            if (returnValue instanceof Set) {
                Set<Object> datas = (Set<Object>) returnValue;
                // Sized from the reply, so the set is sized for its elements before the loop fills
                // it.
                Set<StorageLocator> returnedLocators = SERCollectionUtils.newHashSet(datas.size());
                for (Object data : datas) {
                    returnedLocators.add(this.documentConverter.convertStorageLocator(data));
                }
                return returnedLocators;
            } else if (returnValue instanceof Object[]) {
                // The array is converted to a list first; copying it into a HashSet drops locators
                // that are equal by StorageLocator's equals, so an array of three with two equal
                // entries gives a set of two.
                List<StorageLocator> returnedLocators = this.documentConverter.convertStorageLocators((Object[]) returnValue);
                return new HashSet<StorageLocator>(returnedLocators);
            }
            // Any other reply type gives null, the same as a null reply.
            return null;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, UniqueViolationException.class, ModificationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document createMigratedThirdPartyDocument(String fipsTicket, Document migratedDocument)
            throws NoPermissionException, NotAllowedException, UniqueViolationException, ModificationException {

        try {
            Document document = null;
            // we have to manually call prepareSave
            migratedDocument.prepareSave();
            // Unlike the other migration methods, this one takes a client Document and converts it
            // locally, after prepareSave, before sending; a null migratedDocument fails at
            // prepareSave and ends in the catch block as a wrapped failure.
            Object documentData = this.documentConverter.convertDocument(migratedDocument, true, true);
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.CREATE_MIGRATED_THIRD_PARTY_DOC, new Object[] { fipsTicket, super.getSessionIdOrXML(), documentData });

            if (returnValue != null) {
                document = this.documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class, UniqueViolationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document migrationChangeDocumentType(String fipsTicket, String documentId, String archiveId, String newDocumentTypeId, Map<String, Object> valuesToSet) throws NoPermissionException, NotAllowedException, ObjectIsLockedException, ModificationException {

        try {
            Document document = null;
            // valuesToSet goes over unchanged as the last argument; the reply is the document
            // under its new type.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    FipsServiceMapping.MIGRATION_CHANGE_DOCTYPE, new Object[] { fipsTicket, super.getSessionIdOrXML(), documentId, archiveId, newDocumentTypeId, valuesToSet });
            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class, ObjectIsLockedException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document createDocument(String fipsPermitTicket, Object documentData) throws NoPermissionException, NotAllowedException, ModificationException, UniqueViolationException {

        try {
            this.checkFipsTicket(fipsPermitTicket);
            Document document = null;
            Object returnValue;
            // The remote operation is picked by the runtime type of documentData:
            // DocumentWithAdditionalItemsData uses the additional-items create, anything else the
            // plain create.
            if(documentData instanceof DocumentWithAdditionalItemsData) {
                // These DocumentServiceMapping calls send only the session and the data, so the
                // permit ticket does not reach the server from this method.
                returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.CREATE_DOCUMENT_WITH_ADDITIONALITEMS, new Object[]{super.getSessionIdOrXML(), documentData});
            } else {
                returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.CREATEDOCUMENT, new Object[]{super.getSessionIdOrXML(), documentData});
            }
            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class, UniqueViolationException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public Document updateDocument(String fipsPermitTicket, Object documentData) throws NoPermissionException,
            NotAllowedException, ModificationException, UniqueViolationException, ObjectIsLockedException, ObjectLockReleaseFailedException {
        try {
            this.checkFipsTicket(fipsPermitTicket);
            Document document = null;
            Object returnValue;
            // Same type-based choice as createDocument, between the additional-items update and
            // the plain update; again the ticket is not in the arguments.
            if(documentData instanceof DocumentWithAdditionalItemsData) {
                returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.UPDATE_DOCUMENT_WITH_ADDITIONALITEMS, new Object[]{super.getSessionIdOrXML(), documentData});
            } else {
                returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.UPDATEDOCUMENT, new Object[]{super.getSessionIdOrXML(), documentData});
            }
            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            // The widest list in this class, also letting lock and lock-release failures through
            // as checked exceptions.
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class, ModificationException.class, UniqueViolationException.class, ObjectIsLockedException.class, ObjectLockReleaseFailedException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public TimeSlice createTimeSlice(String fipsPermitTicket, Object data) throws NoPermissionException, NotAllowedException {
        try {

            // The FipsServiceException thrown for wrong data is caught by this method's own catch
            // block, so it is logged, wrapped and passed through exceptionConverter like a remote
            // failure.
            if (!(data instanceof TimeSliceData)) {
                throw new FipsServiceException("illegal data format", null);
            } else {

                this.checkFipsTicket(fipsPermitTicket);

                // Unlike createDocument, this call forwards the permit ticket as the first
                // argument.
                Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FipsServiceMapping.CREATE_FIPS_TIMESLICE, new Object[] { fipsPermitTicket, super.getSessionIdOrXML(), data });

                if (returnValue == null) {
                    return null;
                }
                // The reply is mapped by schedulingConverter, not documentConverter.
                return schedulingConverter.convertTimeSlice(returnValue);
            }
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBOrRuntimeException(fe, NotAllowedException.class, NoPermissionException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public void createDeletionRules(final String fipsPermitTicket,
                                    final String contentRepositoryId,
                                    final String dataStoreId,
                                    final Date deletionDate,
                                    final List<String> locatorsToDelete) {
        try {
            this.checkFipsTicket(fipsPermitTicket);

            // The reply is ignored; success is the absence of an exception.
            getSession().
                    getCommunicationHandler().
                    invokeRemoteMethod(FipsServiceMapping.CREATE_DELETION_RULES, new Object[]
                            {fipsPermitTicket,
                                    super.getSessionIdOrXML(),
                                    contentRepositoryId,
                                    dataStoreId,
                                    deletionDate,
                                    locatorsToDelete});
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            // The method declares no checked exceptions, so the converter gets no list of checked
            // types to allow.
            exceptionConverter.throwCSBRuntimeOrClientRuntimeException(fe);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<Object> findDeletionRules(final String fipsPermitTicket, final String contentRepositoryId) {
        try {
            this.checkFipsTicket(fipsPermitTicket);
            Object returnValue = getSession().
                    getCommunicationHandler().
                    invokeRemoteMethod(FipsServiceMapping.FIND_DELETION_RULES, new Object[]
                            {fipsPermitTicket,
                                    super.getSessionIdOrXML(),
                                    contentRepositoryId});
            // A null reply is not a Set, so it takes the same path as an unexpected type.
            if (returnValue instanceof Set) {
                return (Set<Object>) returnValue;
            }
            // This RuntimeException is caught by the catch block below, so callers see it only
            // after wrapping and conversion.
            throw new RuntimeException("coversion to set has to be implemented");
        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            exceptionConverter.throwCSBRuntimeOrClientRuntimeException(fe);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    @Override
    public void validateQuery(final String fipsPermitTicket,
                              final String query) throws ParseException, NotAllowedException {
        try {
            this.checkFipsTicket(fipsPermitTicket);

            // Nothing is returned; a query that does not parse is reported only through the
            // exception path.
            getSession().
                    getCommunicationHandler().
                    invokeRemoteMethod(FipsServiceMapping.VALIDATE_QUERY, new Object[]
                            {fipsPermitTicket,
                                    super.getSessionIdOrXML(),
                                    query});

        } catch (Exception e) {
            FipsServiceException fe = logAndCreateServiceException(e);
            // ParseException is let through as a checked type alongside NotAllowedException,
            // matching the throws clause.
            exceptionConverter.throwCSBOrRuntimeException(fe, ParseException.class, NotAllowedException.class);
            throw new AssertionError(ASSERT_MSG);
        }
    }

    // no client-side ticket validation is performed
    private void checkFipsTicket(String fipsTicket) {
    }

}
