/*
 * Tests SednaVersionImpl, which reads the build's "sedna-version" resource and parses
 * pipe-separated encoded versions; a release compares greater than its own SNAPSHOT.
 */
package de.sytavia.doxis4.commons.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SednaVersionImplTest {

  @Test
  void readsTheVersionResourceOfThisBuild() {
    SednaVersionImpl version = new SednaVersionImpl("sedna-version");
    // The encoded form "1|0|0|0|SNAPSHOT" is shown as "1.0-SNAPSHOT".
    assertEquals("1|0|0|0|SNAPSHOT", version.getEncodedRepresentation());
    assertEquals("1.0-SNAPSHOT", version.getVersion());
    assertTrue(version.isSnapshot());
    assertTrue(version.getTimestamp() > 0);
  }

  @Test
  void aReleaseIsNewerThanItsSnapshot() {
    // Here the encoded form is passed in directly, so the null first argument names no resource.
    SednaVersionImpl release = new SednaVersionImpl(null, "1|0|0|0");
    SednaVersionImpl snapshot = new SednaVersionImpl(null, "1|0|0|0|SNAPSHOT");
    assertTrue(release.compareTo(snapshot) > 0);
    assertTrue(snapshot.compareTo(release) < 0);
  }
}
