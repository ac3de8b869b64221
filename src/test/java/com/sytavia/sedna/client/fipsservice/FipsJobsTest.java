/*
 * Reaches the FIPS service by casting the session to SEDNASessionBean, and each call passes 'fips'
 * as its first argument. The first test uses a bare server. The other two use StandInArchive,
 * which supplies a session, an invoice type with a customer attribute, a repository, a data store
 * and an invoice helper. Migrated objects are handed over as transfer DTOs, taken from client
 * model objects through SednaObjectImpl.getDTO.
 */
package com.sytavia.sedna.client.fipsservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ObjectIsLockedException;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ParseException;
import com.sytavia.sedna.client.model.CustomerStatus;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.reportingservice.StandInArchive;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The FIPS jobs of the client against the stand-in server: the status of the customer, and CQL
 * queries validated (a malformed one refused as a parse error); a migrated document created with
 * the instance date of its first version and read back through the document service, and deletion
 * rules of a repository created and found; migrated versions of a document that another session
 * locked refused as locked.
 */
class FipsJobsTest {

  @Test
  void readsTheCustomerStatusAndValidatesQueries() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final FipsService fips = ((SEDNASessionBean) session).getFipsService();
      // The customer comes from the server's own settings, and the status read back for it is
      // ACTIVE.
      assertEquals(CustomerStatus.ACTIVE, fips.getCustomerStatus("fips", standIn.settings.getCustomer()));
      fips.validateQuery("fips", "SELECT * FROM INV WHERE amount > 100");
      // A statement that ends after the operator is refused with ParseException, while the
      // complete one returns normally.
      assertThrows(ParseException.class, () -> fips.validateQuery("fips", "SELECT * FROM INV WHERE amount >"));
    }
  }

  @Test
  void createsAMigratedDocumentAndDeletionRules() throws Exception {
    try (StandInArchive archive = new StandInArchive()) {
      final FipsService fips = ((SEDNASessionBean) archive.session).getFipsService();
      // A fixed past instance date, distinct from the now used as the draft's date, so the
      // read-back shows that the service applied the given date to the first version.
      final Date firstInstance = new GregorianCalendar(2001, Calendar.MARCH, 1).getTime();
      final Document draft = archive.session.getDocumentFactory().createDocument(archive.invoice, archive.repository, new Date(), false,
          ReleaseStatus.RELEASED, List.of(archive.session.getDocumentFactory().createAttribute(archive.customer, "Miller")));
      // The draft never goes through the document service; its DTO goes straight to
      // createMigratedDocument, and the regular document service then reads the result by id.
      final String id = fips.createMigratedDocument("fips", ((SednaObjectImpl<?>) draft).getDTO(), firstInstance).getSednaId();
      final Document read = archive.session.getDocumentService().findDocument(id, archive.repository.getSednaId(), false, true, null, null);
      assertEquals(firstInstance, read.getCurrentVersion().getInstanceDate());

      // Rules are created for the repository and data store with one locator; findDeletionRules
      // returns plain objects, which are cast to DeletionRuleData to read the locator.
      fips.createDeletionRules("fips", archive.repository.getSednaId(), archive.dataStore.getSednaId(), firstInstance, List.of("blob-1"));
      assertEquals(List.of("blob-1"), fips.findDeletionRules("fips", archive.repository.getSednaId()).stream()
          .map(rule -> ((DeletionRuleData) rule).getLocatorString()).collect(Collectors.toList()));
    }
  }

  @Test
  void refusesMigratedVersionsOfADocumentLockedByAnotherSessionAsLocked() throws Exception {
    // Two sessions on one server, the archive's and other, closed in reverse order by
    // try-with-resources.
    try (StandInArchive archive = new StandInArchive(); SEDNASession other = archive.standIn.login(null)) {
      final String id = archive.invoice("Miller", 10, null).getSednaId();
      final Document invoice = archive.session.getDocumentService().findDocument(id, archive.repository.getSednaId(), false, true, null, null);
      // The other session holds a whole-document write lock, so the archive session's migration
      // call on that document must fail with ObjectIsLockedException specifically.
      other.getLockService().lockObject(other.getDocumentFactory().createLock(id, archive.repository.getSednaId(), "DOCUMENT", null, false,
          LockGranularity.WHOLE, LockType.WRITE));
      // The array holds the current version's DTO, read by the archive's session before the lock
      // was taken.
      final DocumentVersionData[] versions = {(DocumentVersionData) ((SednaObjectImpl<?>) invoice.getCurrentVersion()).getDTO()};
      assertThrows(ObjectIsLockedException.class, () -> ((SEDNASessionBean) archive.session).getFipsService()
          .addMigratedDocumentVersions("fips", versions, false, null, null, null, false));
    }
  }
}
