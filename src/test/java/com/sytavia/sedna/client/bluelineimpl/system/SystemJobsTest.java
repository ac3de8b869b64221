package com.sytavia.sedna.client.bluelineimpl.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline start jobs against the stand-in server.
 */
class SystemJobsTest {
  private static BluelineFixture blueline;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  @Test
  void connectsAndListsTheSystems() {
    final ISystem[] systems = blueline.documentServer.getSystems();
    assertEquals(List.of(blueline.settings.getCustomer()), Arrays.stream(systems).map(ISystem::getName).collect(Collectors.toList()));
  }

  @Test
  void logsInAndOut() {
    final ISession session = blueline.login();
    assertTrue(session.isValid());
    blueline.documentServer.logout(session);
  }
}
