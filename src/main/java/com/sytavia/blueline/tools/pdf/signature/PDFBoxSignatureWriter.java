/*
 * Adds one digital signature to a PDF through PDFBox. sign loads the document, fills a PDSignature
 * with the name, reason and location of the signature information and the current time, and
 * registers createCMSSignature as the callback PDFBox runs while saveIncremental writes the
 * update. That callback signs the byte ranges it is handed, using the key and certificate chain of
 * the signature security. When the signature has a rectangle, createAppearance first draws the
 * template lines into a one-page PDF that PDFBox takes as the visible signature; without a
 * rectangle the signature is invisible.
 */
package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.signature.exceptions.SignatureException;
import com.sytavia.blueline.tools.pdfsignature.IPDFRectangle;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignature;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplate;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureSecurity;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signs PDFs with PDFBox: the signature is a detached CMS signature (adbe.pkcs7.detached, SHA-256
 * with the key's algorithm) carrying the certificate chain, added as an incremental update. With a
 * rectangle the signature is visible on its page and shows the lines of its appearance template;
 * dates there are formatted for the session's locale.
 */
public class PDFBoxSignatureWriter implements IPDFSignatureWriter {

	/**
	 * Read only for its locale when the date in the appearance is formatted; it may be null, and
	 * then the JVM default locale is used.
	 */
	private final ISession session;

	private final IPDFSignature signature;

	private final IPDFSignatureSecurity signatureSecurity;

	public PDFBoxSignatureWriter(ISession session, IPDFSignature signature, IPDFSignatureSecurity signatureSecurity) {
		this.session = session;
		this.signature = signature;
		this.signatureSecurity = signatureSecurity;
	}

	@Override
	public void sign(InputStream pdf, OutputStream signedPdf) {
		IPDFSignatureInformation info = signature.getSignatureInformation();
		// Taken once, so the signing time in the signature dictionary and the date drawn in the
		// appearance are the same instant.
		Calendar signDate = Calendar.getInstance();
		try (PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(pdf))) {
			PDSignature pdSignature = new PDSignature();
			pdSignature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			// Detached means the CMS does not carry the signed bytes, which matches the false
			// passed to generate in createCMSSignature.
			pdSignature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			pdSignature.setName(info.getName());
			pdSignature.setReason(info.getReason());
			pdSignature.setLocation(info.getLocation());
			pdSignature.setSignDate(signDate);
			try (SignatureOptions options = new SignatureOptions()) {
				// Reserves twice the library default for the encoded CMS, which holds the whole
				// certificate chain, so longer chains need more room.
				options.setPreferredSignatureSize(SignatureOptions.DEFAULT_SIGNATURE_SIZE * 2);
				if (signature.getRectangle() != null) {
					options.setVisualSignature(createAppearance(document, info, signDate));
					options.setPage(signature.getPage());
				}
				// createCMSSignature is not called here but during saveIncremental, with the byte
				// ranges of the updated file, so the options must stay open until the save ends;
				// that is why the save sits inside this try block.
				document.addSignature(pdSignature, this::createCMSSignature, options);
				document.saveIncremental(signedPdf);
			}
		}
		catch (IOException e) {
			// Only the message of the IOException is carried over; an unchecked SignatureException
			// from the certificate chain is not caught here.
			throw new SignatureException("Cannot sign the PDF: " + e.getMessage());
		}
	}

	private byte[] createCMSSignature(InputStream content) throws IOException {
		try {
			X509CertificateChain chain = new X509CertificateChain(signatureSecurity);
			// Builds the JCA algorithm name from the key: an "EC" key gives SHA256withECDSA, an
			// "RSA" key gives SHA256withRSA, and any other algorithm name is appended as it
			// stands.
			String algorithm = "SHA256with" + ("EC".equals(signatureSecurity.getPrivateKey().getAlgorithm()) ? "ECDSA" : signatureSecurity.getPrivateKey().getAlgorithm());
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder(algorithm).build(signatureSecurity.getPrivateKey()), chain.signer));
			generator.addCertificates(new JcaCertStore(chain.all));
			// All signed byte ranges are buffered in memory; false leaves that content out of the
			// CMS, and the returned DER encoding is what PDFBox writes into the reserved space.
			return generator.generate(new CMSProcessableByteArray(content.readAllBytes()), false).getEncoded();
		}
		catch (GeneralSecurityException | OperatorCreationException | CMSException e) {
			// Security and CMS failures become an IOException because that is what the PDFBox
			// callback may throw; sign then turns it into a SignatureException.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * A one-page document holding the signature field with its appearance, as PDFBox takes it for a
	 * visible signature.
	 */
	private InputStream createAppearance(PDDocument document, IPDFSignatureInformation info, Calendar signDate) throws IOException {
		IPDFRectangle rectangle = signature.getRectangle();
		IPDFSignatureAppearanceTemplate template = signature.getAppearanceTemplate() != null ? signature.getAppearanceTemplate()
				: PDFBoxSignatureAppearanceTemplate.getDefaultTemplate();
		String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				session != null ? session.getLocale() : Locale.getDefault()).format(signDate.getTime());
		try (PDDocument appearanceDocument = new PDDocument()) {
			// The page copies the media box of the target page, so the rectangle is placed in the
			// same coordinates as on that page; a page index outside the document fails here.
			PDPage page = new PDPage(document.getPage(signature.getPage()).getMediaBox());
			appearanceDocument.addPage(page);
			PDAcroForm acroForm = new PDAcroForm(appearanceDocument);
			appearanceDocument.getDocumentCatalog().setAcroForm(acroForm);
			PDSignatureField field = new PDSignatureField(acroForm);
			acroForm.setSignaturesExist(true);
			acroForm.setAppendOnly(true);
			acroForm.getCOSObject().setDirect(true);
			acroForm.getFields().add(field);
			PDAnnotationWidget widget = field.getWidgets().get(0);
			widget.setRectangle(new PDRectangle(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));
			page.getAnnotations().add(widget);

			PDFormXObject form = new PDFormXObject(new PDStream(appearanceDocument));
			form.setResources(new PDResources());
			form.setFormType(1);
			form.setBBox(new PDRectangle(rectangle.getWidth(), rectangle.getHeight()));
			PDAppearanceDictionary appearance = new PDAppearanceDictionary();
			appearance.getCOSObject().setDirect(true);
			PDAppearanceStream appearanceStream = new PDAppearanceStream(form.getCOSObject());
			appearance.setNormalAppearance(appearanceStream);
			widget.setAppearance(appearance);

			float fontSize = template.getFontSize();
			try (PDPageContentStream content = new PDPageContentStream(appearanceDocument, appearanceStream)) {
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), fontSize);
				content.setLeading(fontSize * 1.2f);
				// The first baseline sits one font size plus 2 units below the top and 2 units
				// from the left, and each following line drops by 1.2 times the font size: a box
				// 50 high with a 10 unit font starts at x 2, y 38, then y 26.
				content.newLineAtOffset(2, rectangle.getHeight() - fontSize - 2);
				for (String line : template.getTextLines()) {
					// Each of the four placeholders is replaced everywhere in the line, a null
					// value by an empty string; lines are not wrapped, and characters the standard
					// Helvetica font cannot encode make showText fail.
					content.showText(line.replace("{name}", text(info.getName())).replace("{reason}", text(info.getReason()))
							.replace("{location}", text(info.getLocation())).replace("{date}", date));
					content.newLine();
				}
				content.endText();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			appearanceDocument.save(out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	private static String text(String value) {
		return value != null ? value : "";
	}

	/**
	 * The chain of the signature security, the signer's certificate first.
	 */
	private static class X509CertificateChain {

		final java.security.cert.X509Certificate signer;

		final java.util.List<java.security.cert.X509Certificate> all;

		/**
		 * Fails with a SignatureException when the security has no chain or an empty one;
		 * otherwise the first element becomes the signer and all elements, signer included, go
		 * into the CMS certificate store.
		 */
		X509CertificateChain(IPDFSignatureSecurity security) {
			java.security.cert.X509Certificate[] chain = security.getCertificateChain();
			if (chain == null || chain.length == 0) {
				throw new SignatureException("No signer certificate");
			}
			this.signer = chain[0];
			this.all = Arrays.asList(chain);
		}
	}
}
