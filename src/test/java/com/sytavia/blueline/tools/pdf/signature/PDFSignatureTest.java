/*
 * Signs a one-page PDF in memory with a freshly generated RSA key and a self-signed certificate,
 * then reads the signature back through the factory's reader and directly with PDFBox. The factory
 * builds the security, the signature description and the writer, and the writer streams the
 * unsigned bytes into a second buffer. Reading back checks the descriptive fields and the
 * certificate data, and that the widget rectangle and the CMS signing time made it into the file.
 * Nothing touches the disk and no state is shared.
 */
package com.sytavia.blueline.tools.pdf.signature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.signature.ISignerInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignature;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureSecurity;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.sst.signature.SignatureTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * A PDF signed with the factory's PDFBox signature classes and the signature read back: signer
 * name, reason, location and certificate data, a visible signature widget on the page, the signing
 * time in the CMS signature; a PDF that cannot be read is refused.
 */
class PDFSignatureTest {

  @Test
  void signsAPdfAndReadsTheSignatureBack() throws Exception {
    final KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // Issuer and subject are the same name, so the certificate is self-signed; the serial 4711
    // must come back from getSerialNumber as a decimal string, and the validity starts at epoch 0.
    final X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
        new X500Name("CN=Jane Doe,O=Example"), BigInteger.valueOf(4711), new Date(0L), new Date(4102444800000L),
        new X500Name("CN=Jane Doe,O=Example"), keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    try (PDDocument document = new PDDocument()) {
      document.addPage(new PDPage());
      document.save(pdf);
    }

    final SEDNABluelineAdapterFactory factory = SEDNABluelineAdapterFactory.getInstance();
    final IPDFSignatureSecurity security = factory.createPDFSignatureSecurity(new X509Certificate[] {certificate}, keys.getPrivate());
    // Page 0 gets a rectangle whose third value is read as the width: the assertion below finds a
    // page annotation 200 wide, not 150.
    final IPDFSignature signature = factory.createPDFSignature(
        factory.createPDFSignatureInformationBuilder("Jane Doe").setReason("Approved").setLocation("Berlin").build(), 0,
        factory.createPDFRectangle(50, 50, 200, 60));
    final ByteArrayOutputStream signed = new ByteArrayOutputStream();
    // The writer reads the unsigned PDF from the stream and writes the signed copy into the second
    // buffer; the first argument is null here.
    factory.createPDFSignatureWriter(null, signature, security).sign(new ByteArrayInputStream(pdf.toByteArray()), signed);

    final List<IPDFSignatureInformation> read = factory.createPDFSignatureReader(signed.toByteArray()).getSignatures();
    // Exactly one signature is found, the one just added.
    assertEquals(1, read.size());
    assertEquals("Jane Doe", read.get(0).getName());
    assertEquals("Approved", read.get(0).getReason());
    assertEquals("Berlin", read.get(0).getLocation());
    assertNotNull(read.get(0).getSignDate());
    final ISignerInformation signer = read.get(0).getSigner();
    assertEquals("Jane Doe", signer.getSubjectCN());
    assertEquals("4711", signer.getSerialNumber());
    // The hash algorithm is reported by its name alone, as SHA256, without the key type.
    assertEquals("SHA256", signer.getHashAlgorithm());

    try (PDDocument document = Loader.loadPDF(signed.toByteArray())) {
      final PDSignature pdSignature = document.getLastSignatureDictionary();
      // getContents needs the whole signed file to cut out the Contents bytes, the CMS blob that
      // the signing time is read from.
      final byte[] cms = pdSignature.getContents(signed.toByteArray());
      assertNotNull(SignatureTools.getCreationDateFromSignature(cms));
      assertTrue(document.getPage(0).getAnnotations().stream().anyMatch(a -> a.getRectangle().getWidth() == 200f));
    }

    // Three arbitrary bytes are no PDF, so creating the reader already fails with the SEDNA
    // exception.
    assertThrows(SEDNABlueLineException.class, () -> factory.createPDFSignatureReader(new byte[] {1, 2, 3}));
  }
}
