/*
 * Declares the client operations against the CSB: a liveness check, a customer status lookup,
 * document migration steps, regular document creation and update by query id, time slices,
 * deletion rules and query validation. The migration steps cover creating migrated documents and
 * versions, assigning retention rules, disposal holds, storage locators and document type changes.
 * createMigratedDocument returns a Document, while the later migration methods address documents
 * by an id-and-revision string. Many parameters are typed Object, so the accepted payload type is
 * left to the implementation. Only the first two methods declare FipsServiceException; the others
 * declare types from the csbexceptions package, except the deletion-rule methods, which declare
 * none.
 */
package com.sytavia.sedna.client.fipsservice;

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

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FipsService {

	/**
	 * This method checks only whether the CSB is still available or not. This is done by the CSB throwing an exception
	 * if it is not alive anymore.
	 * 
	 * @throws FipsServiceException
	 *             In case the CSB has thrown an exception
	 */
	public void checkIfCSBIsValid () throws FipsServiceException;

	public CustomerStatus getCustomerStatus ( String customerId, String databaseUrl ) throws FipsServiceException;

	public Document createMigratedDocument ( String userUuid, Object informationObject, Date now ) throws NotAllowedException, UniqueViolationException, NoPermissionException, ModificationException;

	/**
	 * Returns nothing, unlike createMigratedDocumentVersions, which takes the same id string and
	 * duplicates array and returns the resulting Document.
	 */
	public void addMigratedDocumentVersions ( String idAndRevision, Object[] duplicates, boolean addRevPrefix, String fullTextContent, Date file, Date edit, boolean v ) throws NotAllowedException, UniqueViolationException, NoPermissionException, ModificationException,
			ObjectIsLockedException;

	public Document createMigratedDocumentVersions ( String idAndRev, Object[] duplicates ) throws NotAllowedException, UniqueViolationException, NoPermissionException, ModificationException, ObjectIsLockedException;

	public Document assignMigratedRetentionRule ( String idAndRev, String legacyId, String category, String classification, Date validFrom, Date validTo ) throws NoPermissionException, ModificationException, NotAllowedException;

	public Document addDisposalHold ( String idAndRev, String holdContextName, String phaseName ) throws NoPermissionException, NotAllowedException, ModificationException;

	/**
	 * Returns a set of StorageLocators; locatorData is an untyped set whose element format is left
	 * to the implementation.
	 */
	public Set<StorageLocator> addStorageLocators ( String idAndRev, String name, Date createdOn, String createdBy, Set<Object> locatorData ) throws UniqueViolationException, ModificationException, NotAllowedException;

	public Document createMigratedThirdPartyDocument ( String identifier, Document document ) throws NoPermissionException, NotAllowedException, UniqueViolationException, ModificationException;

	public Document migrationChangeDocumentType ( String docIdAndRev, String newDocType, String classificationId, String oldDocuTypYyId, Map<String, Object> properties ) throws NoPermissionException, NotAllowedException, ObjectIsLockedException, ModificationException;

	public Document createDocument ( String queryId, Object infoObject ) throws NoPermissionException, NotAllowedException, ModificationException, UniqueViolationException;

	/**
	 * Declares two lock exceptions beyond those of createDocument: ObjectIsLockedException and
	 * ObjectLockReleaseFailedException.
	 */
	public Document updateDocument ( String queryId, Object infoObject ) throws NoPermissionException, NotAllowedException, ModificationException, UniqueViolationException, ObjectIsLockedException, ObjectLockReleaseFailedException;

	public TimeSlice createTimeSlice ( String docIdAndRev, Object dataObject ) throws NoPermissionException, NotAllowedException;

	/**
	 * Declares no exceptions, so any failure an implementation reports here must be unchecked.
	 */
	public void createDeletionRules ( String legacyId, String docIdAndRev, String docUuid, Date lastPerDate, List<String> deletionRuleList );

	/**
	 * Returns normally when the query is accepted; rejection surfaces as ParseException or
	 * NotAllowedException.
	 */
	public void validateQuery ( String cmsDks, String query ) throws ParseException, NotAllowedException;

	public Set<Object> findDeletionRules ( String lhaPermanent, String queryForLegacyId );

}
