package com.sytavia.sedna.client.bluelineimpl.imagingservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.imaging.ImagingServiceStandIn;

/**
 * The imaging service of a Blueline session against the stand-ins of the server and of the imaging
 * service: its version read, the session's imaging session opened on first use through the first
 * reachable node of a URL list and closed at logout; a connector refused without an imaging
 * service.
 */
class ImagingServiceJobsTest {

  @Test
  void opensAndClosesTheImagingSessionOfASession() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start(); ImagingServiceStandIn imaging = new ImagingServiceStandIn(0, "2.1.40")) {
      final Session session = (Session) blueline.login();
      assertThrows(SEDNABlueLineException.class, () -> ServImg.getImagingServiceConnectorInstance(session, null));

      session.setImagingServiceURL("http://127.0.0.1:1/imaging/;" + imaging.getBaseURL());
      assertEquals("2.1.40", session.getImagingServiceVersionInfo());
      final String id = session.getImagingServiceID();
      assertEquals(Set.of(id), imaging.getSessions());

      blueline.documentServer.logout(session);
      assertTrue(imaging.getSessions().isEmpty());
    }
  }
}
