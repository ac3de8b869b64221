package com.sytavia.sedna.client.administrationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.doxis4.shared.ValueContainer;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.junit.jupiter.api.Test;

/**
 * The administration jobs of the client against the stand-in server: the node id, the general
 * service configuration read and changed, MBean attributes set and read (directly and through the
 * MBean's methods), an attribute never set, a wrapped value of a class outside the JDK and the
 * product refused when read.
 */
class AdministrationJobsTest {

  @Test
  void readsAndChangesTheConfiguration() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final AdministrationService administration = ((SEDNASessionBean) session).getAdministrationService();
      assertNotNull(administration.getNodeId());
      assertEquals(administration.getNodeId(), administration.getNodeId());

      final GeneralServiceConfiguration configuration = administration.getGeneralServiceConfiguration();
      configuration.setJndiNameOfMailService("java:/Mail");
      assertEquals("java:/Mail", administration.updateGeneralServiceConfiguration(configuration).getJndiNameOfMailService());
      assertEquals("java:/Mail", administration.getGeneralServiceConfiguration().getJndiNameOfMailService());

      final String domain = "standin";
      administration.setMBeanAttribute(domain, "Sessions", "Timeout", 600);
      assertEquals(600, administration.getMBeanAttribute(domain, "Sessions", "Timeout"));
      assertEquals(Integer.valueOf(600), administration.<Integer>invokeMethodOnMBean(domain, "Sessions", "getTimeout"));
      administration.invokeMethodOnMBean(domain, "Sessions", "setTimeout", 900);
      assertEquals(900, administration.getMBeanAttribute(domain, "Sessions", "Timeout"));
      assertThrows(AdministrationServiceException.class, () -> administration.getMBeanAttribute(domain, "Sessions", "Unknown"));
    }
  }

  @Test
  void refusesToReadAWrappedValueOfAClassOutsideTheJdkAndTheProduct() {
    final ValueContainer container = new ValueContainer(ImmutablePair.of("from", "to"));
    assertThrows(IllegalStateException.class, container::getValue);
  }
}
