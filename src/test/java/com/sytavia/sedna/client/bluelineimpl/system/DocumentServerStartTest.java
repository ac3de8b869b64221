package com.sytavia.sedna.client.bluelineimpl.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.openapi.IInitListener;

import de.serac.bluelineimpl.config.BLConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starting a document server: system properties named com.sytavia.blueline.Section.Key over the
 * given settings, and the init listeners of [OpenApi] told.
 */
class DocumentServerStartTest {

  /** Keeps the document servers it is told about. */
  public static final class RecordingInitListener implements IInitListener {
    static final List<IDocumentServer> servers = new ArrayList<>();

    @Override
    public void action(IDocumentServer documentServer) {
      servers.add(documentServer);
    }
  }

  @BeforeAll
  static void defaultsFirst() {
    // the JVM's first configuration answers the null key: let that be one of defaults only
    BLConfig.init(new BluelineProperties().convertToItaProperties());
  }

  @Test
  void systemPropertiesOverrideTheSettingsAndInitListenersAreTold() {
    System.setProperty("com.sytavia.blueline.Global.SysDBName", "archive");
    System.setProperty("com.sytavia.blueline.Archiv.DefaultHitLimit", "7");
    // a key of more than two parts is left out
    System.setProperty("com.sytavia.blueline.Archiv.Default.HitLimit", "8");
    try {
      final IProperties properties = ISERFactory.getCSBFactoryInstance().getPropertiesInstance();
      properties.setProperty("Global", "SysDBName", "system");
      properties.setProperty("OpenApi", "InitListener", RecordingInitListener.class.getName());
      final DocumentServer server = (DocumentServer) ISERFactory.getCSBFactoryInstance().getDocumentServerInstance(properties);
      try {
        assertEquals("archive", server.getServerProperties().getProperty("Global", "SysDBName"));
        assertEquals("localhost", server.getServerProperties().getProperty("Global", "ArchivServerName"));
        assertEquals(7, BLConfig.getArchiv(server.getServerKey()).getDefaultHitLimit());
        assertEquals(List.of(server), RecordingInitListener.servers);
      } finally {
        server.close();
      }
    } finally {
      System.clearProperty("com.sytavia.blueline.Global.SysDBName");
      System.clearProperty("com.sytavia.blueline.Archiv.DefaultHitLimit");
      System.clearProperty("com.sytavia.blueline.Archiv.Default.HitLimit");
    }
  }
}
