/*
 * Checks that BluelineProperties reads INI text (keys placed before any section, comment lines,
 * trailing comments, lines without "=") and a pipe-separated init string, and that BLConfig.init
 * builds from the converted properties a configuration stored under the server key it returns.
 * BLConfig holds its configurations statically, so they outlive a single test. The once-only
 * defaults in the setup method are what BLConfig.getArchiv(null) answers later.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.serac.bluelineimpl.config.BLConfig;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the Blueline start rests on: the properties in INI form and as init string, and the
 * configuration BLConfig reads from them.
 */
class BluelinePropertiesTest {

  /**
   * Runs once before any test, so the configuration built in
   * configurationComesFromTheSectionsWithDefaults is never the one the null key answers, and
   * getArchiv(null) there yields the default 40.
   */
  @BeforeAll
  static void defaultsFirst() {
    // the JVM's first configuration answers the null key: let that be one of defaults only
    BLConfig.init(new BluelineProperties().convertToItaProperties());
  }

  /**
   * The text is encoded as UTF-8 and read through the stream constructor, the same path a
   * properties file takes.
   */
  private static BluelineProperties ini(String text) {
    return new BluelineProperties(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void readsIniSectionsKeysAndComments() {
    // The first line has no section, a padded "=" and a trailing "#" comment. The fifth line has
    // no "=" and adds no key.
    final BluelineProperties properties = ini("SeratioPort = 9090 # before any section\n"
        + "# a comment line\n"
        + "[Archiv]\n"
        + "DefaultHitLimit=25\n"
        + "not a property line\n"
        + "[Doxis4]\n"
        + "com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy = SESSION_CACHE_USERLEVEL\n");
    // The key from before any section lands in "global" as "9090", trimmed and with the comment
    // cut off. Both section and key are matched ignoring case.
    assertEquals("9090", properties.getProperty("global", "SERATIOPORT"));
    assertEquals("25", properties.getProperty("ARCHIV", "defaulthitlimit"));
    // [Doxis4] keys keep their case, the ones of other sections are matched ignoring it
    assertEquals(List.of("com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy"), properties.getSectionKeys("Doxis4"));
    // In that section only the exact spelling finds the key, so a lowercased one gives null.
    assertNull(properties.getProperty("Doxis4", "com.sytavia.sedna.clientimpl.cache.sessioncachestrategy"));
    // Keys of other sections come back lowercased, and the line without "=" left nothing behind.
    assertEquals(List.of("defaulthitlimit"), properties.getSectionKeys("Archiv"));
  }

  @Test
  void readsTheInitString() {
    // Tokens are positional: archive server, Seratio server, archive port, Seratio port, system
    // database name. The sixth token is read by none of these keys.
    final BluelineProperties properties = new BluelineProperties("archive|seratio|8081|8082|sys|ignored");
    assertEquals("archive", properties.getProperty("Global", "ArchivServerName"));
    assertEquals("seratio", properties.getProperty("Global", "SeratioServerName"));
    assertEquals("8081", properties.getProperty("Global", "ArchivPort"));
    assertEquals("8082", properties.getProperty("Global", "SeratioPort"));
    assertEquals("sys", properties.getProperty("Global", "SysDBName"));
    // empty tokens are skipped, so four values are too few
    assertThrows(IllegalArgumentException.class, () -> new BluelineProperties("a||b|c|d"));
  }

  @Test
  void configurationComesFromTheSectionsWithDefaults() {
    // The values are chosen to differ from the defaults (0 against 40), to test a numeric flag
    // ("1") and to test an unreadable one ("maybe").
    final BluelineProperties properties = ini("[Global]\nSeratioServerName=host\nSeratioPort=1\nTmpDir=/var/tmp/blueline\n"
        + "AutomaticRoleSelectionAtLogin=true\n[Archiv]\nMaxSizeDocIDQuery=0\nSQLValueEscaping=1\nCheckRatingItemValue=maybe\n"
        + "[Scripting]\nGetRawDataFile=Invoice number\n[Filter]\nPdfHostName=pdfhost\nPdfHostPort=4711\n");
    // The returned key is the lookup key for every BLConfig getter below.
    final String serverKey = BLConfig.init(properties.convertToItaProperties());
    // For SeratioServerName=host and SeratioPort=1 the key starts "host:1#".
    assertTrue(serverKey.startsWith("host:1#"));
    final BLConfig.Archiv archiv = BLConfig.getArchiv(serverKey);
    // An explicit 0 is kept rather than replaced by the default 40.
    assertEquals(0, archiv.getMaxSizeDocIDQuery());
    // "1" reads as true.
    assertTrue(archiv.isSQLValueEscaping());
    // an unreadable flag keeps the default, a missing value too
    assertEquals(false, archiv.isCheckRatingItemValue());
    assertEquals(40, BLConfig.getArchiv(null).getMaxSizeDocIDQuery());
    // Set under [Global] yet answered by the Archiv part of the configuration.
    assertTrue(archiv.isAutomaticRoleSelectionAtLogin());
    assertEquals("/var/tmp/blueline", BLConfig.getGlobal(serverKey).getTmpDir());
    // TaskSchedule is absent from the text, so -1 comes back.
    assertEquals(-1, BLConfig.getGlobal(serverKey).getTaskSchedule());
    // A [Scripting] entry maps the key GetRawDataFile to the descriptor name given as its value.
    assertEquals("Invoice number", BLConfig.getScripting(serverKey).getDescriptorName("GetRawDataFile"));
    // Setting PdfHostName alone is enough to turn the PDF host on.
    assertTrue(BLConfig.getConfigurationBundle(serverKey).getFilter().getExportFilter().getPdfFilter().usePDFHost());
    assertEquals(4711, BLConfig.getConfigurationBundle(serverKey).getFilter().getExportFilter().getPdfFilter().getPdfHostPort());
    // With no [OpenApi] section the listener array is empty, not null.
    assertEquals(0, BLConfig.getOpenApi(serverKey).getLoginListener().length);
    // A key never passed to init gives null, not the defaults.
    assertNull(BLConfig.getArchiv("unknown server"));
  }
}
