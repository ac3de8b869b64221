/*
 * Tests LicenseEvaluationImpl on a licence built in memory for product dx4.csb. The tests cover
 * the signature check, the check that the licence covers the evaluating product, and the feature
 * checks for presence, expiry and numeric limit. The feature checks run on a licence parsed
 * without validation.
 */
package de.sytavia.doxis4.licenseevaluation;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sytavia.doxis4.licenseevaluation.LicenseInfo.FeatureExeedType;

import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseEvaluationTest
{
  /**
   * Evaluator for the product that the licence's only entry names.
   */
  private static final LicenseEvaluation CSB = new LicenseEvaluationImpl(LicenseProductId.DOXIS4_CSB);

  /**
   * Builds the licence XML with one dx4.csb entry and two features: an unlimited one expiring
   * 20240630, and one limited to 100 with tolerance 10. The signature value is inserted unchanged.
   */
  private static byte[] licence(String signature)
  {
    return ("<licenses customer=\"ACME\" id=\"1\" creation_date=\"20240101120000\">"
        + "<license id=\"2\" product=\"dx4.csb\" issue_date=\"20240101120000\"><features>"
        + "<feature feature-id=\"dx4.csb.usage\" id=\"3\" limit-type=\"UNLIMITED\" expiration=\"20240630\"/>"
        + "<feature feature-id=\"dx4.csb.fulltext\" id=\"4\" limit=\"100\" limit-type=\"LIMITED\" tolerance=\"10\"/>"
        + "</features><signature value=\"" + signature + "\"/></license></licenses>").getBytes(UTF_8);
  }

  @Test
  void refusesALicenceNotSignedByTheEmbeddedKey(@TempDir Path dumpDir) throws Exception
  {
    // a correct signature of the licence, made with a key other than the embedded one
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    Signature signer = Signature.getInstance(LicenseSignatureValidator.SIGNATURE_ALGORITHM);
    signer.initSign(generator.generateKeyPair().getPrivate());
    // The signed data is the hash string of the same licence, taken from a copy with an empty
    // signature because the signature is not yet known.
    signer.update(new LicenseParser(licence("")).getLicenseInfo().toHashString(LicenseProductId.DOXIS4_CSB, false).getBytes(UTF_8));
    byte[] blob = licence(Base64.getEncoder().encodeToString(signer.sign()));

    String tmpDir = System.getProperty("java.io.tmpdir");
    // The temp dir is redirected so the dump lands in the JUnit-managed directory; the finally
    // block restores it so later tests see the original value.
    System.setProperty("java.io.tmpdir", dumpDir.toString()); // the refused licence is dumped there
    try {
      assertEquals(LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
          assertThrows(LicenseEvaluationException.class, () -> CSB.licenseBlob2LicenseInfo(blob)).getErrorNo());
    } finally {
      System.setProperty("java.io.tmpdir", tmpDir);
    }
  }

  @Test
  void refusesALicenceWithoutAnEntryForTheProduct()
  {
    LicenseEvaluation fulltext = new LicenseEvaluationImpl(LicenseProductId.DOXIS4_FULLTEXT);
    // The evaluator for the fulltext product finds only a dx4.csb entry in the licence, so the
    // blob is refused with this code.
    assertEquals(LicenseEvaluationErrorCodes.LICENSE_FILE_DOES_NOT_CONTAIN_LICENSE_FOR_PRODUCT,
        assertThrows(LicenseEvaluationException.class, () -> fulltext.validateLicenseBlob(licence(""))).getErrorNo());
  }

  /** The checks that follow the signature, on a licence parsed without validation. */
  @Test
  void checksPresenceExpiryAndLimitsOfAFeature() throws Exception
  {
    LicenseInfo info = new LicenseParser(licence("")).getLicenseInfo();

    assertEquals(LicenseEvaluationErrorCodes.FEATURE_NOT_LICENSED, assertThrows(LicenseEvaluationException.class,
        () -> CSB.checkFeatureLicense(info, LicenseFeatureId.DX4_CSB_INSTALLATION_CLUSTER)).getErrorNo());

    // GregorianCalendar months count from 0. January 15 is OK, May 1 (60 days before June 30) is
    // about to expire, and July 1 is past the expiration 20240630.
    assertEquals(FeatureExeedType.OK, CSB.checkFeatureLicenseExpiration(info, LicenseFeatureId.DX4_CSB_USAGE,
        new GregorianCalendar(2024, 0, 15).getTime()));
    assertEquals(FeatureExeedType.ABOUT_TO_EXPIRE, CSB.checkFeatureLicenseExpiration(info, LicenseFeatureId.DX4_CSB_USAGE,
        new GregorianCalendar(2024, 4, 1).getTime()));
    assertEquals(LicenseEvaluationErrorCodes.FEATURE_EXPIRED, assertThrows(LicenseEvaluationException.class,
        () -> CSB.checkFeatureLicenseExpiration(info, LicenseFeatureId.DX4_CSB_USAGE, new GregorianCalendar(2024, 6, 1).getTime())).getErrorNo());

    // The limit 100 itself is within it; 110 is the limit plus the tolerance 10 and counts as
    // exceeded in tolerance; 111 goes past that and throws.
    assertEquals(FeatureExeedType.OK, CSB.checkFeatureLicenseLimits(info, LicenseFeatureId.DX4_CSB_FULLTEXT_CORE, 100, null));
    assertEquals(FeatureExeedType.EXCEEDED_IN_TOLERANCE, CSB.checkFeatureLicenseLimits(info, LicenseFeatureId.DX4_CSB_FULLTEXT_CORE, 110, null));
    assertEquals(LicenseEvaluationErrorCodes.FEATURE_EXCEEDS_LIMITS, assertThrows(LicenseEvaluationException.class,
        () -> CSB.checkFeatureLicenseLimits(info, LicenseFeatureId.DX4_CSB_FULLTEXT_CORE, 111, null)).getErrorNo());
  }
}
